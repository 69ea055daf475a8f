/*
 * Defines a single-value store that can be read, replaced, cleared or observed as LiveData.
 */
package com.mibemex.mobile.data.cache

import androidx.lifecycle.LiveData

interface Cache<T> {

    val liveData: LiveData<T?>

    fun get(): T?

    fun put(data: T?)

    fun invalidate()

}
