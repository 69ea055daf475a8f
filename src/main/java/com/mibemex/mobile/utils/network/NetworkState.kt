/*
 * Tracks whether the device is online and over which transport, and publishes the result as a
 * NetworkConnection through connection. register must be called first with the Application. On API
 * 24 and later it installs a default-network callback, and below that it installs a connectivity
 * broadcast receiver; every event re-runs updateConnectionState. That method checks
 * connectedOverWiFi before connected, so Wi-Fi or Ethernet wins over MOBILE, and posts the outcome
 * to a DistinctMediatorLiveData. The first read of connection also runs one update, so observers
 * get an initial state.
 */
package com.mibemex.mobile.utils.network

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData

import com.mibemex.mobile.domain.livedata.DistinctMediatorLiveData

/**
 * Dostarcza informacji na temat stanu sieci.
 */
object NetworkState {

    private var registeredContext: Application? = null

    /**
     * Every property that reaches ConnectivityManager goes through this getter, so reading
     * connected, connectedOverWiFi or connection before register throws IllegalStateException.
     */
    private val context: Application
        get() =
            registeredContext ?: throw IllegalStateException("NetworkState is not registered!")

    private val manager: ConnectivityManager
        get() = context.getSystemService(Application.CONNECTIVITY_SERVICE) as ConnectivityManager

    internal val mutableConnection = DistinctMediatorLiveData<NetworkConnection>()

    /**
     * Stan łączności z Internetem.
     */
    val connection: LiveData<NetworkConnection> by lazy {
        // The lazy block runs once, on first access, and posts the current state so the LiveData
        // holds a value before any network event arrives; this also requires register to have run.
        mutableConnection.also { updateConnectionState() }
    }

    /**
     * Indetyfikuje stan połączenia z Internetem.
     * - true jeśli urządzenie ma połączenie z Internetem
     * - false jeśli nie ma.
     */
    val connected: Boolean
        get() {
            // Below API 23 the NetworkInfo path is used because activeNetwork is not available
            // there; from 23 on, a network counts only if it reports the internet capability.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val activeNetwork = manager.activeNetworkInfo

                (activeNetwork != null
                        && activeNetwork.isConnectedOrConnecting)
            } else {
                val connection = manager.getNetworkCapabilities(manager.activeNetwork)
                connection != null
                        && connection.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }

    /**
     * Indetyfikuje stan połączenia poprzez Wi-Fi lub kablowe.
     * - true jeśli aktywne połączenie odbywa się przez Wi-Fi lub Ethernet
     * - false jeśli nie.
     */
    val connectedOverWiFi: Boolean
        get() {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val wifiNetwork = manager.activeNetworkInfo

                ((wifiNetwork != null
                        && wifiNetwork.type == ConnectivityManager.TYPE_WIFI)
                        || (wifiNetwork != null
                        && wifiNetwork.type == ConnectivityManager.TYPE_ETHERNET))
            } else {
                val wifiNetwork = manager.getNetworkCapabilities(manager.activeNetwork)
                (wifiNetwork != null
                        && wifiNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        || (wifiNetwork != null
                        && wifiNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            }
        }

    /**
     * Rejestrowanie klasy komunikującej się ze stanem Internetu.
     * @param context Kontekst Aplikacji do rejestracji.
     */
    fun register(context: Application) {
        registeredContext = context

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerCallbacks()
        } else {
            registerReceiver()
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun registerCallbacks() {
        // All four callbacks recompute the state from the current active network and ignore the
        // Network and capabilities passed in.
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                updateConnectionState()
            }

            override fun onAvailable(network: Network) {
                updateConnectionState()
            }

            override fun onUnavailable() {
                updateConnectionState()
            }

            override fun onLost(network: Network) {
                updateConnectionState()
            }
        })
    }

    private fun registerReceiver() {
        val filters = IntentFilter().also {
            it.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // Wi-Fi state changes are received as well as general connectivity changes, and either
            // intent only triggers a recompute.
            it.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateConnectionState()
            }
        }
        context.registerReceiver(receiver, filters)
    }

    /**
     * For example, if the active network is Wi-Fi, connectedOverWiFi is true and WIFI is posted;
     * if only mobile data is up, the check falls through to connected and yields MOBILE; with
     * neither, the result is NONE.
     */
    internal fun updateConnectionState() {
        val result = when {
            connectedOverWiFi -> NetworkConnection.WIFI
            connected -> NetworkConnection.MOBILE
            else -> NetworkConnection.NONE
        }
        // postValue can be called from any thread, and observers receive the value on the main
        // thread.
        mutableConnection.postValue(result)
    }
}
