package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout

import kotlin.math.abs

/**
 * A layout view that detects vertical swipes and calls listeners that can be used to
 * perform some action based on that.
 *
 * [IndexOutOfBoundsException]s thrown while dispatching a touch event to the children are
 * caught and logged in [dispatchTouchEvent]; the event is then reported as not handled.
 */
class SwipeDetectorView @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrSet, defStyle) {

    private var viewConfig: ViewConfiguration = ViewConfiguration.get(context)

    private var downX: Float = 0f
    private var downY: Float = 0f

    private var swiping = false

    private var swipeHandled = false

    /**
     * A swipe down listener, called once per gesture when a downward swipe is detected
     */
    var onSwipedDown: (() -> Unit)? = null
    /**
     * A swipe up listener, called once per gesture when an upward swipe is detected
     */
    var onSwipedUp: (() -> Unit)? = null

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // Runs before super.dispatchTouchEvent, so swipes are seen even when a child consumes the
        // event.
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> onActionDown(motionEvent)
            MotionEvent.ACTION_MOVE -> onActionMove(motionEvent)
            // swipeHandled is reset only here, so each gesture can fire at most one listener call.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> swipeHandled = false
        }
        try {
            return super.dispatchTouchEvent(motionEvent)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("SwipeDetectorView", e.localizedMessage, e)
            return false
        }
    }

    private fun onActionDown(motionEvent: MotionEvent) {
        downX = motionEvent.x
        downY = motionEvent.y

        swiping = false
    }

    private fun onActionMove(motionEvent: MotionEvent) {
        val x = motionEvent.x
        val y = motionEvent.y
        if (isVerticalSwiping(x, y)) {
            onVerticalSwiping(y)
        } else {
            swiping = false
        }
    }

    /**
     * Vertical when half the vertical distance beats the horizontal one, e.g. dy=50, dx=20 gives
     * 25 > 20; with dx=30 it does not.
     */
    private fun isVerticalSwiping(x: Float, y: Float) =
        abs(y - downY) / 2 > abs(x - downX)

    private fun onVerticalSwiping(y: Float) {
        // Also requires the vertical travel to exceed the system touch slop, so small jitters
        // never trigger a listener.
        if (!swipeHandled && abs(y - downY) > viewConfig.scaledTouchSlop) {
            swipeHandled = true
            swiping = true

            val deltaY = y - downY
            // Screen y grows downward, so a positive delta means the finger moved down.
            if (deltaY > 0) {
                onSwipedDown?.invoke()
            } else {
                onSwipedUp?.invoke()
            }
        }
    }
}
