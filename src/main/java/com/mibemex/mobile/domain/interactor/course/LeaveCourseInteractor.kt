/*
 * Declares leaving a reservation by its id, with a result that has no body.
 */
package com.mibemex.mobile.domain.interactor.course

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource

interface LeaveCourseInteractor {

    fun leaveCourse(reservationId: Long): LiveData<Resource<Void>>

}
