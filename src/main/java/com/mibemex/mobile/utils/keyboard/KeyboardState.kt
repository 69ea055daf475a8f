/*
 * Holds whether the keyboard is showing and how tall it is.
 */
package com.mibemex.mobile.utils.keyboard

data class KeyboardState(val keyboardVisible: Boolean, val keyboardHeight: Int)
