/*
 * View type codes ProductAdapter uses to tell product rows from the personal training row.
 */
@file:JvmName("ProductViewHolderKt")

package com.mibemex.mobile.presentation.screen.products

const val ITEM_TYPE_PRODUCT = 1
const val ITEM_TYPE_PERSONAL_TRAINING = 2
