/*
 * Binds an API and a club id to a SimpleApiRepository typed on Nothing; createCall returns
 * Nothing, so it can never return a call.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api

class CoursesRepository(
    private val api: Api,
    private val clubId: Long
) : SimpleApiRepository<Nothing>() {
    override fun createCall(): Nothing {
        TODO("We cannot query /classes endpoint without required dates")
    }
}
