package com.mibemex.mobile.utils

import android.os.Parcelable

/**
 * The CREATOR of a Parcelable class. Kotlin code cannot name the CREATOR field that @Parcelize
 * generates, so it is read from the class.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> parcelableCreator(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
