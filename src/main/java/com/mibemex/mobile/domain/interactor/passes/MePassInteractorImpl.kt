/*
 * Wraps pass-related API calls in LiveData of Resource. The listing and price methods reshape each
 * emitted resource with map, and the freeze and unfreeze calls are returned as is.
 */
package com.mibemex.mobile.domain.interactor.passes

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.MyPassesDto
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.api.response.GetPassFreezePriceResponseDto
import com.mibemex.mobile.data.api.utils.transformToMyPasses
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.error.ServerError
import com.mibemex.mobile.domain.livedata.utils.map

class MePassInteractorImpl(
    private val api: Api
) : MePassInteractor {

    /**
     * Each emission keeps the error and converts any present MyPassesDto into a list of PassDto
     * through transformToMyPasses; a null body stays null data.
     */
    override fun get(): LiveData<Resource<List<PassDto>>> {
        return api.getMePasses().createLiveData()
            .map { res ->
                Resource(res.data?.transformToMyPasses(), res.error)
            }
    }

    /**
     * The price is unwrapped from the response's result field.
     */
    override fun getPassFreezePrice(passId: Long): LiveData<Resource<Double>> {
        return api.getPassFreezePrice(passId).createLiveData()
            .map { res ->
                res.data
                    ?.result
                    ?.let { result ->
                        Resource(result, res.error)
                    }
                    ?: Resource(error = res.error ?: ServerError())
            }
    }

    /**
     * Freezing and unfreezing return no body, so only success or error is useful to observers.
     */
    override fun freezes(passId: Long): LiveData<Resource<Void>> {
        return api.freezesPass(passId).createLiveData()
    }

    override fun unfreezes(passId: Long): LiveData<Resource<Void>> {
        return api.unfreezesPass(passId).createLiveData()
    }
}
