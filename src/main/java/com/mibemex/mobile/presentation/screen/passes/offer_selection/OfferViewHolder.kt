/*
 * Item view-type codes that tell plain offer rows from super offer rows.
 */
package com.mibemex.mobile.presentation.screen.passes.offer_selection

const val ITEM_TYPE_OFFER = 1

const val ITEM_TYPE_SUPER_OFFER = 2
