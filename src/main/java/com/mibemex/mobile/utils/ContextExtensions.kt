/*
 * Opens map directions and web pages from any Context. Maps navigation first targets the Google
 * Maps app and then a web directions URL. If either start throws, it falls back to navigateToUrl
 * with the Play Store listing. navigateToUrl and openBrowser both add a protocol prefix and
 * validate the URL before acting. navigateToUrl shows a Custom Tab and hands over to openBrowser
 * if that throws.
 */
package com.mibemex.mobile.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.util.Patterns
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.mibemex.mobile.R

/**
 * Play Store page for the maps app, opened only when starting navigation throws.
 */
private const val GOOGLE_MAPS_APP_URL = "https://play.google.com/store/apps/details?id=com.google.android.apps.maps"

private const val TAG = "n7.contextExt"

fun Context.navigateToGoogleMaps(latitude: Double?, longitude: Double?) {
    try {
        // A null coordinate is interpolated as the text "null", so the URI is still built.
        val mapIntent =
            Intent(Intent.ACTION_VIEW, "google.navigation:q=$latitude,$longitude".toUri())
        mapIntent.setPackage("com.google.android.apps.maps")
        // If no activity in the maps package handles the intent, the web directions URL goes to
        // whichever app handles it.
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        } else {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://www.google.com/maps/dir/?api=1&destination=$latitude,$longitude".toUri()
                )
            )
        }
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        navigateToUrl(GOOGLE_MAPS_APP_URL)
    }
}

fun Context.navigateToUrl(url: String) {
    val urlWithProtocolName = getUrlWithProtocolName(url)
    // An invalid URL returns silently, so nothing is opened.
    if (!validateUrl(urlWithProtocolName)) return

    val black = ContextCompat.getColor(this, R.color.black)
    try {
        val colorScheme = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(black)
            .setNavigationBarColor(black)
            .setNavigationBarDividerColor(black)
            .build()
        val intent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(colorScheme)
            .build()
        intent.launchUrl(this, urlWithProtocolName.toUri())
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        openBrowser(urlWithProtocolName)
    }

}

private fun getUrlWithProtocolName(url: String): String {
    return if (url.startsWith("http://") || url.startsWith("https://")) {
        url
    } else {
        "http://${url}"
    }
}

private fun validateUrl(url: String): Boolean {
    return Patterns.WEB_URL.matcher(url).matches()
}

/**
 * Helper Method to open the user's default web browser for a specific URL.
 */
fun Context.openBrowser(url: String) {
    val urlWithProtocolName = getUrlWithProtocolName(url)
    if (!validateUrl(urlWithProtocolName)) return
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(urlWithProtocolName)

    // Without a resolving activity, nothing is started and no error is reported.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}
