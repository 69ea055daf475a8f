/*
 * Item view type ids. JvmName keeps the Java facade class named PassViewHolderKt.
 */
@file:JvmName("PassViewHolderKt")

package com.mibemex.mobile.presentation.screen.passes.pass_selection

const val ITEM_TYPE_PASS_HEADER = 1
const val ITEM_TYPE_PASS = 2
const val ITEM_TYPE_BESTSELLER = 3
