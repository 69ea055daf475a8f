/*
 * Turns the API's club list call into LiveData of a Resource, with no paging or mapping.
 */
package com.mibemex.mobile.domain.factory

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.Club

class ClubsSourceFactory(

    private val api: Api

) {

    fun getClubs(): LiveData<Resource<List<Club>>> {
        return api.getClubs().createLiveData()
    }
}
