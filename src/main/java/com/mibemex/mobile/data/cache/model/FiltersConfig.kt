/*
 * Carries one flag, initialFilters, which is true unless the caller passes otherwise.
 */
package com.mibemex.mobile.data.cache.model

class FiltersConfig(val initialFilters: Boolean = true)
