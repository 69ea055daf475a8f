/*
 * A TypeReference subclass that carries the FiltersRepository type to Kodein at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.FiltersRepository
import org.kodein.di.TypeReference

class SingletonFiltersRepositoryTypeRef : TypeReference<FiltersRepository>()
