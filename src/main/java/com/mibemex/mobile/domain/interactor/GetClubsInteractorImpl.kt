/*
 * Serves clubs by handing the request straight to a ClubsSourceFactory and returning its LiveData
 * unchanged, with no mapping or caching of its own.
 */
package com.mibemex.mobile.domain.interactor

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.domain.factory.ClubsSourceFactory

class GetClubsInteractorImpl(private val dataSourceFactory: ClubsSourceFactory) :
    GetClubsInteractor {
    override fun getClubs(): LiveData<Resource<List<Club>>> {
        return dataSourceFactory.getClubs()
    }

}
