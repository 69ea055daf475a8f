/*
 * Single-change write helpers: each opens an editor, makes one edit and calls apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.mibemex.mobile.data.preferences.utils

import android.content.SharedPreferences

/**
 * Under the Editor contract, a null value acts like removing the key.
 */
internal fun SharedPreferences.putString(
    key: String,
    value: String?,
) = edit().putString(key, value).apply()

internal fun SharedPreferences.putBoolean(
    key: String,
    value: Boolean,
) = edit().putBoolean(key, value).apply()

internal fun SharedPreferences.putLong(
    key: String,
    value: Long,
) = edit().putLong(key, value).apply()

internal fun SharedPreferences.putInt(
    key: String,
    value: Int,
) = edit().putInt(key, value).apply()

internal fun SharedPreferences.remove(key: String) = edit().remove(key).apply()
