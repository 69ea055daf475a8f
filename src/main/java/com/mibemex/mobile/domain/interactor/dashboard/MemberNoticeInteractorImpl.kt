/*
 * Implements the notice contract by converting the Api's notice call into LiveData through the
 * createLiveData extension.
 */
package com.mibemex.mobile.domain.interactor.dashboard

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.MemberNoticeResponseDto
import com.mibemex.mobile.data.api.utils.createLiveData

class MemberNoticeInteractorImpl(private val api: Api) : MemberNoticeInteractor{
    override fun getNotice(): LiveData<Resource<MemberNoticeResponseDto>> {
        // No caching or mapping is done here, so each call starts a new request stream.
        return api.getNotice().createLiveData()
    }
}
