/*
 * Uploads an avatar by wrapping the file as a multipart part named "avatar", sending it with a
 * plain-text description body, and turning the Api call into observable LiveData.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.api.utils.makeMultipartPart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.io.File

class AddAvatarInteractorImpl(private val api: Api) : AddAvatarInteractor {

    override fun addAvatar(file: File): LiveData<Resource<Void>> {
        val descriptionString = ""
        val description: RequestBody =
            RequestBody.create("text/plain".toMediaTypeOrNull(), descriptionString)
        // If makeMultipartPart returns null, the !! throws NullPointerException here and the Api
        // call is never made.
        return api.addAvatar(
            makeMultipartPart("avatar", file)!!,
            description
        ).createLiveData()
    }
}
