/*
 * Gives Kodein a runtime token for the FiltersRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.FiltersRepository
import org.kodein.di.TypeReference

class FiltersRepositoryTypeRef : TypeReference<FiltersRepository>()
