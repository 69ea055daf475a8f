package com.mibemex.mobile.domain.bitmap

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool

/**
 * App-wide bitmap pool backed by Glide's LruBitmapPool. Until initialize runs, bitmaps are
 * created anew and nothing is kept.
 */
object GlideBitmapPool {

    private var bitmapPool: BitmapPool = BitmapPoolAdapter()

    /** maxSize is the pool's limit in bytes. */
    fun initialize(maxSize: Int) {
        bitmapPool = LruBitmapPool(maxSize.toLong())
    }

    /** A bitmap of the given size and config, cleared to transparent. */
    fun getBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        bitmapPool.get(width, height, config)

    /** Like getBitmap, but a reused bitmap keeps its old pixels; meant to be decoded into. */
    fun getDirtyBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        bitmapPool.getDirty(width, height, config)

    fun clearMemory() {
        bitmapPool.clearMemory()
    }
}
