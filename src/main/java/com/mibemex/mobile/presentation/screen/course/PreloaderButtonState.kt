package com.mibemex.mobile.presentation.screen.course

/**
 * Both display states of PreloaderButton, each paired with the integer its XML attribute uses to
 * select it.
 */
enum class PreloaderButtonState(val enumValue: Int) {
    STATE_BUTTON(0),
    STATE_PRELOADER(1)
}
