/*
 * Declares reading the user's passes, quoting a pass's freeze price, and freezing or unfreezing a
 * pass.
 */
package com.mibemex.mobile.domain.interactor.passes

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

interface MePassInteractor {

    fun get(): LiveData<Resource<List<PassDto>>>

    fun getPassFreezePrice(passId: Long): LiveData<Resource<Double>>

    fun freezes(passId: Long): LiveData<Resource<Void>>

    fun unfreezes(passId: Long): LiveData<Resource<Void>>
}
