/*
 * Leaves a reservation by passing its id to the API and returns the request's LiveData without
 * mapping its result.
 */
package com.mibemex.mobile.domain.interactor.course

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData

class LeaveCourseInteractorImpl(private val api: Api) : LeaveCourseInteractor {

    override fun leaveCourse(reservationId: Long): LiveData<Resource<Void>> =
        api.leaveCourse(reservationId).createLiveData()
}
