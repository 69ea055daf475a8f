package com.mibemex.mobile.domain.bitmap

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decodes bitmaps into bitmaps taken from GlideBitmapPool instead of allocating new ones.
 */
object GlideBitmapFactory {

    /** Throws when the file cannot be decoded. */
    fun decodeFile(pathName: String): Bitmap = decode { options -> BitmapFactory.decodeFile(pathName, options) }!!

    /** Null when the resource is not a bitmap image (for example a vector drawable). */
    fun decodeResource(res: Resources, id: Int): Bitmap? =
        decode { options -> BitmapFactory.decodeResource(res, id, options) }

    private fun decode(decoder: (BitmapFactory.Options) -> Bitmap?): Bitmap? {
        // The first pass reads only the size, so a pooled bitmap of that size can be handed in.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decoder(options)
        options.inJustDecodeBounds = false
        options.inMutable = true
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inBitmap = GlideBitmapPool.getDirtyBitmap(
                options.outWidth, options.outHeight, options.inPreferredConfig
            )
        }
        return try {
            decoder(options)
        } catch (e: IllegalArgumentException) {
            // The pooled bitmap did not fit the decoded image: decode into a new one.
            options.inBitmap = null
            decoder(options)
        }
    }
}
