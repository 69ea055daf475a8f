/*
 * Captures Repository of Club, kept apart from the list form by its type argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class ClubRepositoryTypeRef : TypeReference<Repository<Club>>()
