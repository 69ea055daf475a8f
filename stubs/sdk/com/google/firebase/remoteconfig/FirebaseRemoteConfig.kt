// Stand-in for the remote config SDK (com.google.firebase.remoteconfig), which no served registry
// has. It replaces fetchAndActivate() and getString() as utils/RemoteConfigUtils.kt calls them. There
// is no server: every key keeps its default value, and a fetch activates nothing new.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig internal constructor() {

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = DEFAULT_VALUE_FOR_STRING

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""

        internal val instance by lazy { FirebaseRemoteConfig() }
    }
}
