package com.mibemex.mobile.domain

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto

/**
 * Declares fetching one instructor by id as observable LiveData holding a Resource of TrainerDto.
 */
interface GetInstructorInteractor {
    fun getInstructor(instructorId: Long): LiveData<Resource<TrainerDto>>
}
