/*
 * Looks up one instructor by delegating to Api.getInstructor and turning its result into LiveData
 * with the createLiveData extension. It keeps no state of its own.
 */
package com.mibemex.mobile.domain

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.utils.createLiveData

class GetInstructorInteractorImpl(
    private val api: Api
) : GetInstructorInteractor {
    override fun getInstructor(instructorId: Long): LiveData<Resource<TrainerDto>> {
        return api.getInstructor(instructorId).createLiveData()
    }
}
