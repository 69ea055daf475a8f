/*
 * Records the PassesRepository type in a TypeReference subclass for Kodein to read.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

class SingletonPassesRepositoryTypeRef : TypeReference<PassesRepository>()
