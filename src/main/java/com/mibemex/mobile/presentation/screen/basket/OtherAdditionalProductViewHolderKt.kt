/*
 * View-type ids BasketAdapter uses to choose between its two row layouts.
 */
@file:JvmName("OtherAdditionalProductViewHolderKt")

package com.mibemex.mobile.presentation.screen.basket

const val ITEM_PERSONAL_TRAINING = 1

const val ITEM_OTHER = 2
