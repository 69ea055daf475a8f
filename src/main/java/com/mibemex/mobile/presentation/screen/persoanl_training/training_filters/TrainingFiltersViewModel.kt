/*
 * Defines what the filters fragment needs from its view model: a shared all-checked flag, an
 * observable resource of courses, a hook for the received list, and a save call for the edited
 * list.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.training_filters

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto

interface TrainingFiltersViewModel {
    var allSpecializationsChecked: Boolean
    val trainingSpecializations: LiveData<Resource<List<TrainerDto.Course>>>
    fun onTrainingSpecializationsReceived(specializations: List<TrainerDto.Course>)
    fun updateSpecializations(specializations: List<TrainerDto.Course>)
}
