/*
 * Declares a lookup of a named dictionary that yields its entries as strings.
 */
package com.mibemex.mobile.domain.interactor

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource

interface GetDictionaryInteractor {
    fun getDictionary(dictionaryName: String): LiveData<Resource<List<String>>>
}
