/*
 * Loads one trainer by the fixed trainerId through the instructor call, storing the response type
 * unmapped.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.model.TrainerDto
import retrofit2.Call

class SpecificTrainerRepository(
        private val api: Api,
        private val trainerId: Long
) : SimpleApiRepository<TrainerDto>() {

    override fun createCall(): Call<TrainerDto> = api.getInstructor(trainerId)
}
