/*
 * Defines a file-private constant that sets the first page index to zero.
 */
package com.mibemex.mobile.utils.paging

private const val START_PAGE_INDEX = 0
