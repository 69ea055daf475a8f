package com.mibemex.mobile.utils.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

object KeyboardVisibilityEvent {

    /**
     * Share of the root view's height that the covered bottom part must exceed before it counts
     * as a shown keyboard rather than a navigation bar.
     */
    private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15

    /**
     * Reports the keyboard's state whenever it shows, hides or changes height, starting with the
     * state at the next layout pass. The keyboard height is the part of the window it covers.
     */
    fun registerEventListener(activity: Activity, listener: (KeyboardState) -> Unit): Unregistrar {
        val contentView = activity.findViewById<View>(android.R.id.content)
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var lastState: KeyboardState? = null

            override fun onGlobalLayout() {
                val visibleFrame = Rect()
                contentView.getWindowVisibleDisplayFrame(visibleFrame)
                val rootHeight = contentView.rootView.height
                val coveredHeight = rootHeight - visibleFrame.bottom
                val state = if (coveredHeight > rootHeight * KEYBOARD_MIN_HEIGHT_RATIO) {
                    KeyboardState(true, coveredHeight)
                } else {
                    KeyboardState(false, 0)
                }
                if (state != lastState) {
                    lastState = state
                    listener(state)
                }
            }
        }
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        return object : Unregistrar {
            override fun unregister() {
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        }
    }
}
