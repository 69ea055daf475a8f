/*
 * Declares how callers obtain the list of clubs as LiveData of a Resource.
 */
package com.mibemex.mobile.domain.interactor

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Club

interface GetClubsInteractor {
    fun getClubs(): LiveData<Resource<List<Club>>>
}
