/*
 * Fetches and activates Firebase Remote Config, then reports through callbacks whether the remote
 * app version name is valid according to AppVersionUtils.
 */
package com.mibemex.mobile.utils

import androidx.fragment.app.Fragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

object RemoteConfigUtils {

    fun checkIfAppVersionValid(
        fragment: Fragment,
        validVersionCallback: (Boolean) -> Unit,
        errorCallback: (Exception) -> Unit
    ) {
        try {
            // Nothing runs and no callback fires while the fragment has no activity. The listener
            // is tied to that activity's lifecycle.
            fragment.activity?.let {
                val remoteConfig = Firebase.remoteConfig
                remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(it) { task ->
                        if (!task.isSuccessful) task.exception?.let { exception ->
                            errorCallback(exception)
                        } else {
                            val appVersionName = remoteConfig.getString(
                                RemoteConfigConsts.FIELD_KEY_APP_VERSION_NAME
                            )
                            validVersionCallback(AppVersionUtils.appVersionValid(appVersionName, it))
                        }
                    }
            }
        } catch (exception: Exception) {
            // Only exceptions thrown while starting the fetch reach this point; fetch failures
            // arrive through the task.
            errorCallback(exception)
        }
    }
}
