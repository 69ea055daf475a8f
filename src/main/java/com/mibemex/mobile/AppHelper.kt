/*
 * Holds the init hook that App.onCreate calls; its body is empty.
 */
package com.mibemex.mobile

object AppHelper {
    fun init() {

    }
}
