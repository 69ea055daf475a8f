/*
 * Refreshes trainers by id: each id makes one instructor call, and a trainer belongs to an id when
 * its id equals it.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.model.TrainerDto
import retrofit2.Call

class SelectableRefreshTrainersRepository(
        private val api: Api
) : SelectableRefreshApiRepository<TrainerDto, Long>() {

    override fun dataSelector(item: TrainerDto, crit: Long): Boolean = item.id == crit

    override fun createCall(crit: Long): Call<TrainerDto> = api.getInstructor(crit)
}
