/*
 * Declares the contract for fetching the member notice as an observable Resource-wrapped response.
 */
package com.mibemex.mobile.domain.interactor.dashboard

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.MemberNoticeResponseDto

interface MemberNoticeInteractor{
    fun getNotice(): LiveData<Resource<MemberNoticeResponseDto>>
}
