/*
 * Defines what the trainer details screen needs from its view model: load one instructor by
 * instructorId, then that trainer's training packages and courses, add a chosen package, check
 * club overlap and pass errors on.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.details

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.ActiveClass
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.utils.PendingUiActionState

interface PersonalTrainersDetailsViewModel {

    /**
     * The implementation reads this in getInstructor and getCourses, so it must be set before
     * either is called.
     */
    var instructorId: Long
    var longAboutText: Boolean
    var scrollToTrainingPacks: PendingUiActionState

    fun getInstructor(): LiveData<Resource<TrainerDto>>
    fun getTrainingPackages(instructor: TrainerDto): LiveData<Resource<List<TrainingPackage>>>
    fun addSelectedTrainingPackage(trainingPackage: TrainingPackage, onPackageDuplicated: () -> Unit)
    fun getCourses(): LiveData<Resource<List<ActiveClass>>>
    fun handleError(error: Error)
    fun isProductNotRelatedWithPass(productClubIds: List<Long>): Boolean
}
