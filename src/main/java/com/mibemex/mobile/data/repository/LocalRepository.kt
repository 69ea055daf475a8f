/*
 * A contract for repositories whose data is available only as a LiveData from createLiveData.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData

interface LocalRepository<T> {
    fun createLiveData(): LiveData<T>
}
