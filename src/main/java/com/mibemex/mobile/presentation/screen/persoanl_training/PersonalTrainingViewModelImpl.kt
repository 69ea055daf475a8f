/*
 * Keeps the filters for the trainer list and turns them into a paged request to the products
 * repository. Club and specialization filters are plain fields, so callers must set them before
 * calling getInstructors. Reassigning them afterwards does not change a list already returned. The
 * selected club and specialization ids come straight from the repositories' live data.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.utils.paging.LoadingState

class PersonalTrainingViewModelImpl(
    private val productsRepository: ProductsRepository,
    passesRepository: PassesRepository
) : ViewModel(), PersonalTrainingViewModel {

    override var clubId: Long? = null
    override var trainingSpecializationsIds: List<Long>? = null
    override var selectedClub: MutableLiveData<Club> = passesRepository.selectedClub
    override val loadingState = MutableLiveData<LoadingState>()
    override val trainingSpecializationsIdsLiveData = productsRepository.selectedSpecializationsIds

    override fun getInstructors(): LiveData<PagedList<TrainerDto>> {
        // A null club means no club filter; otherwise the id is wrapped in a one-element list, so
        // 5 becomes [5].
        val clubIds = if (clubId == null) {
            null
        } else {
            listOf(clubId!!)
        }
        // Each call builds a new request and returns only its paged list, sharing the same
        // loadingState.
        return productsRepository.getInstructors(clubIds, trainingSpecializationsIds, loadingState).pagedList
    }
}
