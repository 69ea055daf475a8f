// Stand-in for the network time SDK (com.instacart.library.truetime), which no served registry has.
// It replaces its build()/withNtpHost()/withLoggingEnabled()/initialize(), isInitialized()
// and now() as the app calls them: initialize() asks the named NTP host through commons-net's
// NTPUDPClient and throws when it cannot; now() is the device clock corrected by the offset found.
package com.instacart.library.truetime

import android.util.Log
import java.io.IOException
import java.net.InetAddress
import java.util.Date
import org.apache.commons.net.ntp.NTPUDPClient

class TrueTime private constructor() {

    private var ntpHost = "1.us.pool.ntp.org"
    private var loggingEnabled = false

    fun withNtpHost(ntpHost: String): TrueTime = apply { this.ntpHost = ntpHost }

    fun withLoggingEnabled(isLoggingEnabled: Boolean): TrueTime =
        apply { loggingEnabled = isLoggingEnabled }

    @Throws(IOException::class)
    fun initialize() {
        val client = NTPUDPClient()
        client.setDefaultTimeout(CONNECTION_TIMEOUT_MILLIS)
        try {
            client.open()
            val info = client.getTime(InetAddress.getByName(ntpHost))
            info.computeDetails()
            val offset = info.offset ?: throw IOException("No clock offset from $ntpHost")
            clockOffsetMillis = offset
            if (loggingEnabled) Log.d(TAG, "Clock offset from $ntpHost: $offset ms")
        } finally {
            client.close()
        }
    }

    companion object {
        private const val TAG = "TrueTime"
        private const val CONNECTION_TIMEOUT_MILLIS = 30_000

        @Volatile
        private var clockOffsetMillis: Long? = null

        @JvmStatic
        fun build(): TrueTime = TrueTime()

        @JvmStatic
        fun isInitialized(): Boolean = clockOffsetMillis != null

        @JvmStatic
        fun now(): Date {
            val offset = clockOffsetMillis
                ?: throw IllegalStateException("You need to call init() on TrueTime at least once.")
            return Date(System.currentTimeMillis() + offset)
        }
    }
}
