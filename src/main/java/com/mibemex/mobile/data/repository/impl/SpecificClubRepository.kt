/*
 * Fetches the whole club list and narrows it to the club with the configured clubId, which becomes
 * this repository's data.
 */
package com.mibemex.mobile.data.repository.impl

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.domain.livedata.utils.map
import retrofit2.Call

class SpecificClubRepository(
        private val api: Api,
        private val clubId: Long
) : SimpleMappingApiRepository<Club, List<Club>>() {

    override fun createCall(): Call<List<Club>> = api.getClubs()

    /**
     * An error passes through without data; otherwise a list lacking clubId yields a null club,
     * which the base class never copies into data.
     */
    override fun LiveData<Resource<List<Club>>>.mapLiveData(): LiveData<Resource<Club>> = map {
        when {
            it.error != null -> Resource(null, it.error)
            else -> {
                val dataMapped = it.data?.extractSingleClub(clubId)
                Resource(dataMapped, null)
            }
        }
    }

    private fun List<Club>.extractSingleClub(clubId: Long): Club? {
        return firstOrNull { it.id == clubId }
    }
}
