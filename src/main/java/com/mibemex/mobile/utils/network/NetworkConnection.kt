package com.mibemex.mobile.utils.network

/**
 * Reprezentację stanu połączenia z Internetem.
 */
enum class NetworkConnection {
    /**
     * WIFI also covers Ethernet; MOBILE means any other connection with Internet.
     */
    NONE, WIFI, MOBILE
}
