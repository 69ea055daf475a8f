/*
 * Captures Repository of List of Club whole, so Kodein still sees the element type despite
 * erasure.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class ClubListRepositoryTypeRef : TypeReference<Repository<List<Club>>>()
