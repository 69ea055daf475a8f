package com.mibemex.mobile.presentation.screen.personal_trainers_purchase_process

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.domain.error.Error

/**
 * Defines what the trainers screen reads from its state holder: a purchasing-mode flag, instructor
 * and selected-club streams, a synchronous per-club instructor lookup, and error forwarding.
 */
interface PersonalTrainersViewModel {

    val isPurchasingProcess: Boolean
    val instructors: LiveData<Resource<List<TrainerDto>>>
    val mainClubLiveData: LiveData<Club>

    fun getInstructors(clubId: Long): List<TrainerDto?>

    fun handleError(error: Error)
}
