/*
 * Loads the club list; createCall hands the SimpleApiRepository base the API's clubs call.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.entity.Club

class ClubsRepository(
    private val api: Api
) : SimpleApiRepository<List<Club>>() {
    override fun createCall() = api.getClubs()
}
