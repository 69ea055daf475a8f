/*
 * Contract for uploading an avatar file and observing the request's outcome as LiveData.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import java.io.File

interface AddAvatarInteractor {
    fun addAvatar(file: File): LiveData<Resource<Void>>
}
