/*
 * Lists trainers as TrainerDto, fetched through the API's getMyInstructors call returned by
 * createCall.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.model.TrainerDto

class MyTrainersRepository(
    private val api: Api
) : SimpleApiRepository<List<TrainerDto>>() {
    override fun createCall() = api.getMyInstructors()
}
