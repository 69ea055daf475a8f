/*
 * Stacks a fixed overlay drawable above each loaded drawable and returns both as a
 * LayerDrawableResource.
 */
package com.mibemex.mobile.utils.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource

import java.nio.ByteBuffer
import java.security.MessageDigest

class OverlayTransformation(val overlay: Drawable) : Transformation<Drawable> {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The cache key is the overlay's hashCode written as four bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(overlay.hashCode()).array())
    }

    override fun transform(context: Context, resource: Resource<Drawable>, outWidth: Int, outHeight: Int): Resource<Drawable> {
        // The loaded image is the bottom layer; outWidth and outHeight go unused.
        return LayerDrawableResource(LayerDrawable(arrayOf(resource.get(), overlay)))
    }
}
