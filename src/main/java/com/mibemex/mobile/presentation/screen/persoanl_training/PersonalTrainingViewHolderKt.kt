/*
 * These are view type codes, and the trainer adapter reports 2 for every row.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

const val ITEM_TYPE_PERSONAL_TRAING = 2
const val ITEM_TYPE_HEADER = 1
