/*
 * Hands values from onChanged over to get through a blocking queue, so get blocks its caller until
 * a value has arrived.
 */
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

    /**
     * Stands in for null, which LinkedBlockingQueue does not accept; get turns it back into null.
     */
    private object NullValue

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        data.put(t ?: NullValue as T)
    }

    @Suppress("UNCHECKED_CAST")
    fun get(): T = data.take().let { if (it === NullValue) null as T else it }
}
