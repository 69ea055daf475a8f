/*
 * Declares loading the passes for a set of club ids as observable resources.
 */
package com.mibemex.mobile.domain.interactor.passes

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.pass.Pass

interface GetPassesInteractor {

    fun getPasses(clubIds: Array<Long>): LiveData<Resource<List<Pass>>>

}
