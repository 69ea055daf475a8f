/*
 * Holds a club's details and a paged list of that club's trainers, along with its loading state.
 * The constructor hands clubInformation and the private loader to MapsDetailsProxy, which is the
 * only way a load can start. Each load replaces the data feeding two MediatorLiveData, so
 * observers keep the same clubTrainers and trainersLoadingState objects across clubs.
 * retryTrainers acts on the most recent wrapper.
 */
package com.mibemex.mobile.presentation.screen.club

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.factory.AllInstructorsSourceFactory
import com.mibemex.mobile.maps.MapsDetailsProxy
import com.mibemex.mobile.utils.paging.LoadingState
import com.mibemex.mobile.utils.paging.PagedListWrapper
import com.mibemex.mobile.utils.paging.PagedListWrapperBuilder
import org.kodein.di.generic.factory
import org.kodein.di.generic.on

class ClubDetailsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val CAMERA_ZOOM_PLACE = 14.3f

        /**
         * Each trainer page asks the source for two items.
         */
        private const val CLUB_TRAINERS_PAGE_SIZE = 2
    }

    val clubInformation = MutableLiveData<Club>()

    private val _clubTrainers = MediatorLiveData<PagedList<TrainerDto>>()
    val clubTrainers: LiveData<PagedList<TrainerDto>> = _clubTrainers
    private val _trainersLoadingState = MediatorLiveData<LoadingState>()
    val trainersLoadingState: LiveData<LoadingState> = _trainersLoadingState

    /**
     * Kodein factory that builds a trainer source from a set of club ids. Here it always gets a
     * set with one id.
     */
    private val trainersDataFactory: (Set<Long>) -> AllInstructorsSourceFactory by dependencies.on(application).factory()
    private var clubTrainersPagedListLiveData: LiveData<PagedList<TrainerDto>>? = null
    private var trainersPagedListWrapper: PagedListWrapper<TrainerDto>? = null

    init {
        MapsDetailsProxy.clubDetailsMapInit(clubInformation, ::loadTrainersForClubId)
    }

    /**
     * The old sources must be detached before the fields are overwritten. Once overwritten, those
     * references are gone and the old club's list would keep pushing values into the mediators.
     */
    private fun loadTrainersForClubId(clubId: Long) {
        clubTrainersPagedListLiveData?.let { _clubTrainers.removeSource(it) }
        trainersPagedListWrapper?.loadingState?.let { _trainersLoadingState.removeSource(it) }

        // Example: clubId 7 gives a source for setOf(7) that loads pages of 2 trainers.
        val builder = PagedListWrapperBuilder(trainersDataFactory(setOf(clubId))).setPageSize(CLUB_TRAINERS_PAGE_SIZE)
        trainersPagedListWrapper = builder.build()
        _trainersLoadingState.addSource(trainersPagedListWrapper!!.loadingState) {
            _trainersLoadingState.value = it
        }
        clubTrainersPagedListLiveData = trainersPagedListWrapper!!.pagedList
        _clubTrainers.addSource(clubTrainersPagedListLiveData!!) {
            _clubTrainers.value = it
        }
    }

    /**
     * Returns null, and does nothing, until the first load has built a wrapper.
     */
    fun retryTrainers() = trainersPagedListWrapper?.retry()

}
