/*
 * Loads active trainings as DTOs, supplying the API's getMyActiveTrainings call to
 * SimpleApiRepository through createCall.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.model.TrainingDto

class MyActiveTrainingsRepository(
    private val api: Api
) : SimpleApiRepository<List<TrainingDto>>() {
    override fun createCall() = api.getMyActiveTrainings()
}
