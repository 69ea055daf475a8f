package com.mibemex.mobile.utils

import android.content.Context

object AppVersionUtils {

    /**
     * True when the installed version is not older than [requiredVersionName] (dotted numbers,
     * e.g. "2.14.1"). An empty or unreadable required version never blocks the app.
     */
    fun appVersionValid(requiredVersionName: String, context: Context): Boolean {
        val required = requiredVersionName.toVersionNumbers() ?: return true
        val installed = context.packageManager
            .getPackageInfo(context.packageName, 0).versionName?.toVersionNumbers() ?: return true
        for (i in 0 until maxOf(required.size, installed.size)) {
            val difference = installed.getOrElse(i) { 0 } - required.getOrElse(i) { 0 }
            if (difference != 0) return difference > 0
        }
        return true
    }

    /** The leading numbers of a version name ("2.14.1-beta" gives 2, 14, 1), or null if none. */
    private fun String.toVersionNumbers(): List<Int>? =
        split('.').map { part -> part.takeWhile(Char::isDigit) }
            .takeWhile { it.isNotEmpty() }
            .map { it.toInt() }
            .takeIf { it.isNotEmpty() }
}
