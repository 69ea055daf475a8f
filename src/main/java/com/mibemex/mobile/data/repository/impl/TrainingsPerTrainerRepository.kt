/*
 * Loads the full list of active trainings for one trainer and stores it unmapped as the repository
 * data.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.model.TrainingDto
import retrofit2.Call

class TrainingsPerTrainerRepository(
        private val api: Api,
        private val trainerId: Long
) : SimpleApiRepository<List<TrainingDto>>() {

    override fun createCall(): Call<List<TrainingDto>> =
            api.getActiveTrainingsOfInstructor(trainerId)
}
