package com.mibemex.mobile.utils.livedata

import androidx.lifecycle.Observer

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Zapewnia realizację obserwatora oraz pobieranie jednej
 * wartości.
 */
class SynchronousObserver<T> : Observer<T> {

    private val data: BlockingQueue<T> = LinkedBlockingQueue<T>()

    override fun onChanged(t: T) {
        data.put(t)
    }

    /**
     * Blocks until a value arrives; each call takes one queued value.
     */
    fun get(): T = data.take()
}
