/*
 * Contract for loading one club's class-schedule filters as an observable Resource stream.
 */
package com.mibemex.mobile.domain.interactor.schedule

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.ClassesFiltersResponse

interface GetClassesFiltersInteractor {
    fun getFilters(clubId: Long): LiveData<Resource<ClassesFiltersResponse>>
}
