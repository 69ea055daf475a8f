/*
 * Page size used when building the paged product-offer list.
 */
package com.mibemex.mobile.domain.interactor.products

internal const val PAGE_SIZE = 2
