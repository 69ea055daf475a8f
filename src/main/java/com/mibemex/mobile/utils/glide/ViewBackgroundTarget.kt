/*
 * Glide target that sets a view's background to the loaded drawable, or to the error or
 * placeholder drawable when the load fails or is cleared.
 */
package com.mibemex.mobile.utils.glide

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class ViewBackgroundTarget(view: View) : CustomViewTarget<View, Drawable>(view) {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        setBackgroundDrawable(errorDrawable)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        setBackgroundDrawable(placeholder)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        setBackgroundDrawable(resource)
    }

    private fun setBackgroundDrawable(drawable: Drawable?) {
        // A null drawable, such as a cleared load with no placeholder, removes the background
        // entirely.
        view.background = drawable
    }

}
