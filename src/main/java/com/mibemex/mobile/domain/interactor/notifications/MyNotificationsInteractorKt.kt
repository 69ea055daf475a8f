/*
 * Page size used when building the paged notification list.
 */
package com.mibemex.mobile.domain.interactor.notifications

internal const val PAGE_SIZE = 2
