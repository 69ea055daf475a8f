// Stand-in for the remote config SDK's Kotlin extension (com.google.firebase.remoteconfig.ktx.remoteConfig),
// which no served registry has. It replaces the remoteConfig property as utils/RemoteConfigUtils.kt reads it.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.instance
