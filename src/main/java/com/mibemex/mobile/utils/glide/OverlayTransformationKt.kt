/*
 * Adds overlay() to Drawable requests, which applies an OverlayTransformation for the given
 * drawable.
 */
@file:JvmName("OverlayTransformationKt")

package com.mibemex.mobile.utils.glide

import android.graphics.drawable.Drawable

import com.bumptech.glide.RequestBuilder

fun RequestBuilder<Drawable>.overlay(drawable: Drawable): RequestBuilder<Drawable> {
    return transform(Drawable::class.java, OverlayTransformation(drawable))
}
