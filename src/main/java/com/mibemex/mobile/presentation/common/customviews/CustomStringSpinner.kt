/*
 * Fixes CustomSpinner's item type to String, so callers still pass a converter, usually the
 * identity.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet

class CustomStringSpinner @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defStyle: Int = 0
) : CustomSpinner<String>(context, attrSet, defStyle)
