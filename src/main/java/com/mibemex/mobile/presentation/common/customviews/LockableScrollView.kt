/*
 * A nested scroll view whose scrolling can be switched off through scrollingEnabled. When it is
 * false, onInterceptTouchEvent never claims a gesture and ACTION_DOWN is reported as unhandled, so
 * the view does not begin scrolling and touches stay with its children. Every ACTION_UP also runs
 * performClick, which always returns true, so click handling and accessibility still see the tap.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class LockableScrollView @JvmOverloads constructor(
  context: Context,
  attrSet: AttributeSet? = null,
  defStyle: Int = 0
) : NestedScrollView(context, attrSet, defStyle) {

  var scrollingEnabled = true

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
    return when (motionEvent.action) {
      MotionEvent.ACTION_DOWN -> {
        if (scrollingEnabled)
          super.onTouchEvent(motionEvent)
        else
          false
      }
      MotionEvent.ACTION_UP -> {
        performClick()
        super.onTouchEvent(motionEvent)
      }
      else -> super.onTouchEvent(motionEvent)
    }
  }

  override fun performClick(): Boolean {
    super.performClick()
    return true
  }

  override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
    return if (scrollingEnabled)
      super.onInterceptTouchEvent(motionEvent)
    else
      false
  }
}
