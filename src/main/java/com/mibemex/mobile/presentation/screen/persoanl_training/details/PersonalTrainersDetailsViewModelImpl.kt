/*
 * Backs the trainer details screen by delegating each call to an injected collaborator:
 * GetInstructorInteractor loads the instructor, ProductsRepository supplies packages, courses,
 * selected packages and member club ids, and ErrorHandler receives errors. Only the three mutable
 * properties are state kept here, and instructorId ties the instructor and course lookups
 * together.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.ActiveClass
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.domain.GetInstructorInteractor
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.PendingUiActionState

class PersonalTrainersDetailsViewModelImpl(
    private val getInstructorInteractor: GetInstructorInteractor,
    private val errorHandler: ErrorHandler,
    private val productsRepository: ProductsRepository
) : ViewModel(), PersonalTrainersDetailsViewModel {

    /**
     * Starts at 0 and is passed on unchecked, so the screen must assign the real id first.
     */
    override var instructorId: Long = 0
    override var longAboutText: Boolean = false
    override var scrollToTrainingPacks: PendingUiActionState = PendingUiActionState.NOT_SET

    override fun getInstructor(): LiveData<Resource<TrainerDto>> {
        return getInstructorInteractor.getInstructor(instructorId)
    }

    override fun addSelectedTrainingPackage(trainingPackage: TrainingPackage, onPackageDuplicated: () -> Unit) {
        productsRepository.addSelectedTrainingPackage(trainingPackage, onPackageDuplicated)
    }

    override fun getCourses(): LiveData<Resource<List<ActiveClass>>> =
        productsRepository.getCourses(instructorId)

    override fun handleError(error: Error) {
        errorHandler.handle(error)
    }

    /**
     * True when none of the member's club ids appear in productClubIds. For example, member clubs
     * [1, 2] with product clubs [3] filter to an empty list and give true, while [2, 3] keeps 2
     * and gives false. An empty member club list always gives true.
     */
    override fun isProductNotRelatedWithPass(productClubIds: List<Long>): Boolean {
        return productsRepository.getMemberClubIds().filter { productClubIds.contains(it) }.isEmpty()
    }

    /**
     * Needs the TrainerDto itself rather than instructorId, such as the one delivered by
     * getInstructor.
     */
    override fun getTrainingPackages(instructor: TrainerDto): LiveData<Resource<List<TrainingPackage>>> {
        return productsRepository.getTrainingPackages(instructor)
    }
}
