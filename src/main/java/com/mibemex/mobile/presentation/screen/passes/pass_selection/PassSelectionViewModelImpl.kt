/*
 * Reads its selection state from PassesRepository and sends every pass response through the shared
 * error handler.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_selection

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.handleResource
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.presentation.common.base.BaseViewModel
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.ViewRouter

class PassSelectionViewModelImpl(viewRouter: ViewRouter,
                                 errorHandler: ErrorHandler,
                                 private val passesRepository: PassesRepository)
    : BaseViewModel(viewRouter, errorHandler), PassSelectionViewModel {

    /**
     * clubIds and mainClub are read once, when the view model is constructed, so later repository
     * changes are not seen here.
     */
    override val clubIds: Array<Long>? = passesRepository.getSelectedClubIds()

    /**
     * Each call starts a new repository request. Every emitted resource passes through
     * handleResource with the error handler before the fragment observes it.
     */
    override fun getPasses(clubIds: Array<Long>): LiveData<Resource<List<Pass>>> = passesRepository.getPasses(clubIds).map { resource ->
        resource.handleResource(errorHandler)
    }

    override val mainClub: Club? = passesRepository.getMainClub()

    override fun saveSelectedPass(selectedPass: Pass) = passesRepository.saveSelectedPass(selectedPass)
}
