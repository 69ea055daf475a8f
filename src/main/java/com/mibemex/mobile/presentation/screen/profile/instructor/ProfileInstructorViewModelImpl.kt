/*
 * Exposes instructors from MyInstructorsInteractor as a paged list with its loading state, both
 * read from one PagedListWrapper. The wrapper is fetched lazily, on first use of any member;
 * refresh invalidates it and retry passes on to its retry.
 */
package com.mibemex.mobile.presentation.screen.profile.instructor

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.domain.interactor.instructors.MyInstructorsInteractor
import com.mibemex.mobile.utils.paging.LoadingState
import com.mibemex.mobile.utils.paging.PagedListWrapper

class ProfileInstructorViewModelImpl(
    private val myInstructorsInteractor: MyInstructorsInteractor
) : ViewModel(), ProfileInstructorViewModel {

    /**
     * Fetched once, so both LiveData and both actions share this instance.
     */
    private val myInstructors: PagedListWrapper<TrainerDto> by lazy {
        myInstructorsInteractor.get()
    }

    override val instructorsLiveData: LiveData<PagedList<TrainerDto>> by lazy {
        myInstructors.pagedList
    }
    override val loadingState: LiveData<LoadingState> by lazy {
        myInstructors.loadingState
    }

    override fun refresh() {
        myInstructors.invalidate()
    }

    override fun retry() {
        myInstructors.retry()
    }

}
