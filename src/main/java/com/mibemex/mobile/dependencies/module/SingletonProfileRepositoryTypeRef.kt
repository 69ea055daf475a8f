/*
 * Gives Kodein the ProfileRepository type through a concrete TypeReference subclass at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.ProfileRepository
import org.kodein.di.TypeReference

class SingletonProfileRepositoryTypeRef : TypeReference<ProfileRepository>()
