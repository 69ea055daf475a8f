/*
 * Implements the view model by passing through the repository's status-change signal and the
 * interactor's pass list.
 */
package com.mibemex.mobile.presentation.screen.profile.passes

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.domain.interactor.passes.MePassInteractor

class ProfilePassesViewModelImpl(
    private val myPassInteractor: MePassInteractor,
    passesRepository: PassesRepository
) : ViewModel(), ProfilePassesViewModel {

    override val passesStatusChanged: LiveData<Unit> = passesRepository.passesStatusChanged

    /**
     * This is a getter, so each read calls myPassInteractor.get() again, and every fetchPasses
     * works on whatever that call returns.
     */
    override val passes: LiveData<Resource<List<PassDto>>>
        get() = myPassInteractor.get()
}
