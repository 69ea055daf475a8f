package com.mibemex.mobile.presentation.screen.personal_trainers_purchase_process

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.base.ErrorHandler

/**
 * Supplies the trainers screen's state from a user session and two repositories. Purchasing mode
 * is fixed at construction from the session. The selected club is the passes repository's own
 * LiveData, and instructor lists per club come straight from the products repository. Errors are
 * handed to the injected handler.
 */
class PersonalTrainersViewModelImpl(
    passesRepository: PassesRepository,
    private val productsRepository: ProductsRepository,
    private val errorHandler: ErrorHandler,
    userSession: UserSession
) : ViewModel(), PersonalTrainersViewModel {

    /**
     * True when the session holds no auth data. It is read once, so later sign-ins do not change
     * it.
     */
    override val isPurchasingProcess: Boolean = userSession.authData == null

    /**
     * Each read returns a new MutableLiveData that has no value set.
     */
    override val instructors: LiveData<Resource<List<TrainerDto>>>
        get() = MutableLiveData()

    /**
     * Exposes the repository's own selectedClub instance, so observers see every change made to it
     * elsewhere.
     */
    override val mainClubLiveData: MutableLiveData<Club> = passesRepository.selectedClub

    override fun getInstructors(clubId: Long): List<TrainerDto?> =
        productsRepository.getInstructors(clubId)

    override fun handleError(error: Error) = errorHandler.handle(error)

}
