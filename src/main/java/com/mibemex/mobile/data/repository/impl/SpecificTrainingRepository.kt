/*
 * Fetches all active trainings of one trainer and keeps only the entry whose memberTrainingId
 * matches, so data holds a single training.
 */
package com.mibemex.mobile.data.repository.impl

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.domain.livedata.utils.map
import retrofit2.Call

class SpecificTrainingRepository(
        private val api: Api,
        private val trainerId: Long,
        private val memberTrainingId: Long
) : SimpleMappingApiRepository<TrainingDto, List<TrainingDto>>() {

    override fun createCall(): Call<List<TrainingDto>> =
            api.getActiveTrainingsOfInstructor(trainerId)

    /**
     * Errors are forwarded without data; a successful list with no match gives null data, which
     * leaves the earlier mirrored value in place.
     */
    override fun LiveData<Resource<List<TrainingDto>>>.mapLiveData(): LiveData<Resource<TrainingDto>> = map {
        when {
            it.error != null -> Resource(null, it.error)
            else -> {
                val dataMapped = it.data?.extractSingleTraining(memberTrainingId)
                Resource(dataMapped, null)
            }
        }
    }

    /**
     * When several entries share the id, the first one in list order wins.
     */
    private fun List<TrainingDto>.extractSingleTraining(memberTrainingId: Long): TrainingDto? {
        return firstOrNull { it.memberTrainingId == memberTrainingId }
    }
}
