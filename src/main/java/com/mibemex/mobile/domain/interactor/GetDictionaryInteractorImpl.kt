package com.mibemex.mobile.domain.interactor

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.api.utils.transformToDictionaries
import com.mibemex.mobile.domain.livedata.utils.map

class GetDictionaryInteractorImpl(private val api: Api) :
    GetDictionaryInteractor {

    override fun getDictionary(dictionaryName: String): LiveData<Resource<List<String>>> {

        return api
            .getDictionary(dictionaryName)
            .createLiveData()
            .map {
                // Builds a new Resource from the transformed data and the response's error; data
                // stays null when the response had none.
                Resource(
                    data = it.data?.transformToDictionaries(),
                    error = it.error
                )
            }
    }
}
