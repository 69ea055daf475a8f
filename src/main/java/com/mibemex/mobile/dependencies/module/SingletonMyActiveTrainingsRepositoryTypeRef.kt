/*
 * Captures the MyActiveTrainingsRepository type as a TypeReference so Kodein can read it at
 * runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.MyActiveTrainingsRepository
import org.kodein.di.TypeReference

class SingletonMyActiveTrainingsRepositoryTypeRef : TypeReference<MyActiveTrainingsRepository>()
