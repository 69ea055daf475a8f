/*
 * Glide target that shows the loaded, error or placeholder drawable as one compound drawable of a
 * TextView, on the side chosen by Direction. Every callback goes through setTextViewDrawable, so
 * the latest callback decides what is shown.
 */
package com.mibemex.mobile.utils.glide

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class TextViewTarget(val textView: TextView, val direction: Direction) :
    CustomViewTarget<TextView, Drawable>(textView) {

    enum class Direction {
        LEFT, TOP, RIGHT, BOTTOM, START, END
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        setTextViewDrawable(errorDrawable)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        setTextViewDrawable(placeholder)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        setTextViewDrawable(resource)
    }

    /**
     * Each branch passes null for the other three sides, so setting one side clears any compound
     * drawables already on the view.
     */
    private fun setTextViewDrawable(drawable: Drawable?) {
        when (direction) {
            Direction.LEFT -> textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            Direction.TOP -> textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            Direction.RIGHT -> textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            Direction.BOTTOM -> textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
            // START and END use the relative setter, so they follow the view's layout direction
            // instead of fixed left and right.
            Direction.START -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            Direction.END -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }
    }

}
