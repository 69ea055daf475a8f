package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container that holds a floating button (such as FabButtonWithText) and is shown or hidden as a
 * whole.
 */
class FabLayout @JvmOverloads constructor(
  context: Context,
  attrSet: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrSet, defStyle)
