/*
 * View types that getItemViewType returns: header for position 0, product for every other
 * position.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

const val ITEM_TYPE_HEADER = 1
const val ITEM_TYPE_PRODUCT = 2
