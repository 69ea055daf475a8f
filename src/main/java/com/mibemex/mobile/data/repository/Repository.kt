/*
 * Contract for a repository of one Local value: data exposes it, refresh yields just the fetch
 * error, and createLiveData streams Resources.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.domain.error.Error

interface Repository<Local> {

    val data: LiveData<Local>

    fun refresh(ignoreLifecycle: Boolean = false) : LiveData<Error?>

    fun createLiveData(forceRefresh: Boolean = false): LiveData<Resource<Local>>

}
