/*
 * Contract the instructor screen reads: a paged trainer list and its loading state as LiveData,
 * plus refresh and retry commands.
 */
package com.mibemex.mobile.presentation.screen.profile.instructor

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.utils.paging.LoadingState

interface ProfileInstructorViewModel {

    val instructorsLiveData: LiveData<PagedList<TrainerDto>>
    val loadingState: LiveData<LoadingState>

    fun refresh()

    fun retry()

}
