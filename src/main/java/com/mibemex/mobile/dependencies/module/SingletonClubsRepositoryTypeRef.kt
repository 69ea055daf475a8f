/*
 * Gives Kodein the ClubsRepository type through a concrete TypeReference subclass read at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.ClubsRepository
import org.kodein.di.TypeReference

class SingletonClubsRepositoryTypeRef : TypeReference<ClubsRepository>()
