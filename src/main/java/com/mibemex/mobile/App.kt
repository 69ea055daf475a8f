/*
 * Application entry point that sets up libraries at process start and syncs the clock over NTP
 * with TrueTime. initializeTrueTime checks an in-progress flag and whether TrueTime is already
 * initialized, then runs the sync on a worker thread. If the sync fails,
 * handleTrueTimeInitializationError clears the flag and retries once with the pool host.
 */
package com.mibemex.mobile

import android.app.Application
import android.util.Log
import com.mibemex.mobile.domain.bitmap.GlideBitmapPool
import com.mibemex.mobile.utils.network.NetworkState
import com.instacart.library.truetime.TrueTime
import com.jakewharton.threetenabp.AndroidThreeTen
import java.util.concurrent.locks.ReentrantLock
import pl.przelewy24.p24lib.settings.SdkConfig

class App : Application() {

    /**
     * Guards writes to initializingTrueTimeInProgress, which both the main thread and the worker
     * thread update.
     */
    private val trueTimeReentrantLock = ReentrantLock()
    private var initializingTrueTimeInProgress = false

    override fun onCreate() {
        super.onCreate()

        GlideBitmapPool.initialize(10 * 1024 * 1024)
        SdkConfig.setCertificatePinningEnabled(true)

        AppHelper.init()
        NetworkState.register(this)

        AndroidThreeTen.init(this)
        // Runs last in onCreate and returns at once, because the clock sync continues on a worker
        // thread.
        initializeTrueTime()
    }

    /**
     * The default host is TEMPUS_HOST. Passing POOL_HOST means the error handler makes no further
     * fallback attempt.
     */
    fun initializeTrueTime(hostName: String = TEMPUS_HOST) {

        if (initializingTrueTimeInProgress) {
            Log.d(TAG, "TrueTime is already initializing.")
            return
        }

        try {
            if (TrueTime.isInitialized()) {
                Log.d(TAG, "TrueTime is already initialized.")
                return
            }
        } catch (e: Exception) {
            // If the check itself fails, the error is only logged and initialization goes ahead as
            // if TrueTime were not yet initialized.
            Log.e(TAG, e.localizedMessage, e)
        }

        // Set before the thread starts, so any call made while the sync runs returns at the flag
        // check instead of starting a second sync.
        setInitializingTrueTimeInProgress(true)

        try {
            // TrueTime.initialize() makes a blocking NTP network request, and Android does not
            // allow network access on the main thread.
            Thread {
                tryToInitializeTrueTime(hostName)

            }.start()

        } catch (exception: Exception) {
            // Reached only if creating or starting the thread throws. Errors inside the sync are
            // handled in tryToInitializeTrueTime.
            handleTrueTimeInitializationError(exception, hostName)
        }
    }

    private fun setInitializingTrueTimeInProgress(inProgress: Boolean) {
        trueTimeReentrantLock.lock()
        try {
            initializingTrueTimeInProgress = inProgress
        } finally {
            trueTimeReentrantLock.unlock()
        }
    }

    private fun tryToInitializeTrueTime(hostName: String) {
        Log.d(TAG, "Try to initialize TrueTime (host: $hostName).")

        try {
            TrueTime.build()
                .withNtpHost(hostName)
                .withLoggingEnabled(true)
                .initialize()

            // Cleared only after a successful sync. On failure the error handler clears it
            // instead.
            setInitializingTrueTimeInProgress(false)

            Log.d(TAG, "TrueTime initialized (host: $hostName).")

        } catch (exception: Exception) {
            handleTrueTimeInitializationError(exception, hostName)
        }
    }

    private fun handleTrueTimeInitializationError(exception: Exception, hostName: String) {
        Log.e(
            TAG,
            "TrueTime cannot be initialized (host: $hostName). Error details: ${exception.localizedMessage}",
            exception
        )

        // Must be cleared before the retry below, or initializeTrueTime would see the flag and
        // return without trying POOL_HOST.
        setInitializingTrueTimeInProgress(false)

        // Fall back to the public NTP pool when the primary host fails
        if (hostName == TEMPUS_HOST) {
            // The chain stops after one retry: if POOL_HOST also fails, it arrives here with a
            // host other than TEMPUS_HOST, so a default call makes at most two attempts.
            initializeTrueTime(POOL_HOST)
        }
    }

    companion object {
        private const val TAG = "n7.App"
        private const val TEMPUS_HOST = "tempus1.gum.gov.pl"
        private const val POOL_HOST = "pl.pool.ntp.org"
    }
}
