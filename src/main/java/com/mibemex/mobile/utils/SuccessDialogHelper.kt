/*
 * Shows a long toast from any Context, defaulting to the success string resource when no id is
 * given.
 */
package com.mibemex.mobile.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.mibemex.mobile.R

/**
 * Shows a success toast.
 */
fun Context.showSuccess(@StringRes text: Int = R.string.success) {
    Toast.makeText(this, getString(text), Toast.LENGTH_LONG).show()
}
