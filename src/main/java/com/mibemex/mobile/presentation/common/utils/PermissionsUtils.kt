/*
 * Checks Android runtime permissions on a Context, requests one from a Fragment, and reads the
 * result arrays the platform returns. Requests and result handling share one fixed request code,
 * so onRequestPermissionResult only reacts to requests sent through onPermissionNotGranted.
 */
package com.mibemex.mobile.presentation.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * A result carrying any other code is ignored by onRequestPermissionResult.
 */
private const val PERMISSIONS_REQUEST_CODE = 100

fun Context.hasFindLocationPermissions() =
    hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
            hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

fun Context.hasPermission(permissionName: String) =
    ActivityCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED

fun Fragment.onPermissionNotGranted(permissionName: String) =
    requestPermissions(arrayOf(permissionName), PERMISSIONS_REQUEST_CODE)

fun onRequestPermissionResult(
    requestCode: Int,
    grantResults: IntArray,
    onPermissionGranted: () -> Unit
) {
    // Only the first entry is checked, which fits the single-permission request; an empty array,
    // as for a cancelled request, or a denial runs nothing.
    if (requestCode == PERMISSIONS_REQUEST_CODE
        && grantResults.isNotEmpty()
        && grantResults[0] == PackageManager.PERMISSION_GRANTED
    )
        onPermissionGranted()
}

fun Context.permissionGranted(permissionName: String) =
    ContextCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED

fun permissionGranted(
    permissionName: String,
    permissions: Array<out String>,
    grantResults: IntArray
): Boolean {
    // True when permissionName appears at some index whose result at the same index is granted.
    return permissions.filterIndexed { index, permission ->
        permission == permissionName && grantResults[index] == PackageManager.PERMISSION_GRANTED
    }.firstOrNull() != null
}
