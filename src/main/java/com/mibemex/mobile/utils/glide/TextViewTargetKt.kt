/*
 * Adds into(textView, direction), which starts the load into a new TextViewTarget and returns that
 * target.
 */
@file:JvmName("TextViewTargetKt")

package com.mibemex.mobile.utils.glide

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.bumptech.glide.RequestBuilder

fun RequestBuilder<Drawable>.into(textView: TextView, direction: TextViewTarget.Direction): TextViewTarget {
    return into(TextViewTarget(textView, direction))
}
