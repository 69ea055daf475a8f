/*
 * Wraps a LayerDrawable as a Glide resource that is exposed as a plain Drawable and carries a
 * rough byte-size estimate.
 */
package com.mibemex.mobile.utils.glide

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

import com.bumptech.glide.load.resource.drawable.DrawableResource

import kotlin.math.max

internal class LayerDrawableResource(drawable: LayerDrawable) : DrawableResource<Drawable>(drawable) {
    override fun getResourceClass(): Class<Drawable> = Drawable::class.java

    // Rough estimate: 4 bytes per pixel, never below 1
    override fun getSize(): Int = max(1, drawable.intrinsicWidth * drawable.intrinsicHeight * 4)

    /**
     * No cleanup happens when Glide recycles this resource.
     */
    override fun recycle() {}
}
