package com.mibemex.mobile.utils.keyboard

/**
 * Handle of a registered keyboard visibility listener; unregister stops its callbacks.
 */
interface Unregistrar {
    fun unregister()
}
