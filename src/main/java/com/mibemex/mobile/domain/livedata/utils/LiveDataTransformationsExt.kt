/*
 * Shorthand extensions that delegate to Transformations.map and switchMap, so the call can be
 * chained on a LiveData.
 */
package com.mibemex.mobile.domain.livedata.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

fun <X, Y> LiveData<X>.map(func: (X) -> Y): LiveData<Y> = Transformations.map(this) { func(it) }

fun <X, Y> LiveData<X>.switchMap(func: (X) -> LiveData<Y>): LiveData<Y> =
    Transformations.switchMap(this) { func(it) }
