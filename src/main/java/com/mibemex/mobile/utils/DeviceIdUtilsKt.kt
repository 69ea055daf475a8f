/*
 * Builds a device identifier by turning the Secure ANDROID_ID into a name-based UUID from its
 * UTF-8 bytes, so the same ID always gives the same UUID. If the ID is null, equals
 * REF_ANDROID_ID, or reading it throws, a random UUID is returned instead, which then differs on
 * each call.
 */
@file:JvmName("DeviceIdUtilsKt")

package com.mibemex.mobile.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Log
import java.nio.charset.Charset
import java.util.UUID

@SuppressLint("HardwareIds")
internal fun retrieveDeviceId(context: Context): String {
    return try {
        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                .takeIf { it != REF_ANDROID_ID }
        when {
            androidId != null -> {
                toUuidString(androidId)
            }
            else -> getRandomUuid()
        }
    } catch (e: Exception) {
        Log.e("DeviceIdUtils", e.localizedMessage, e)
        getRandomUuid()
    }
}

private fun getRandomUuid(): String {
    return UUID.randomUUID().toString()
}

private fun toUuidString(androidId: String): String {
    return UUID.nameUUIDFromBytes(androidId.toByteArray(charset(CHARSET_NAME))).toString()
}

private const val REF_ANDROID_ID = "9774d56d682e549c"
private const val CHARSET_NAME = "utf8"
