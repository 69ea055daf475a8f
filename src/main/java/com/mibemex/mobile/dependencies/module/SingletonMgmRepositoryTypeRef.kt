/*
 * Gives Kodein the MgmRepository type as a value through TypeReference at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.MgmRepository
import org.kodein.di.TypeReference

class SingletonMgmRepositoryTypeRef : TypeReference<MgmRepository>()
