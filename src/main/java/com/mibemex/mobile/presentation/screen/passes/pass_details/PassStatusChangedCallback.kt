package com.mibemex.mobile.presentation.screen.passes.pass_details

/**
 * Singleton object, so every user shares this one stateless instance.
 */
object PassStatusChangedCallback : () -> Unit {
    override fun invoke() {
        // Default callback does nothing
    }
}
