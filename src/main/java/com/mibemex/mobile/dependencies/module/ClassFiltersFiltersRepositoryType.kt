/*
 * Type token capturing FiltersRepository, so Kodein can look it up generically.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.FiltersRepository
import org.kodein.di.TypeReference

internal object ClassFiltersFiltersRepositoryType : TypeReference<FiltersRepository>()
