/*
 * Adds intoBackgroundOf(view), which loads into a new ViewBackgroundTarget and returns that
 * target.
 */
@file:JvmName("ViewBackgroundTargetKt")

package com.mibemex.mobile.utils.glide

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.RequestBuilder

fun RequestBuilder<Drawable>.intoBackgroundOf(view: View): ViewBackgroundTarget {
    return into(ViewBackgroundTarget(view))
}
