/*
 * Supplies paged data sources for the user's invoices. Each source requests one page from the api
 * and converts the response with transformToInvoices. It returns the result as a Resource together
 * with any error. It posts no loading state and has no callback.
 */
package com.mibemex.mobile.domain.factory.invoice

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.api.utils.transformToInvoices
import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.paging.StatefulPageKeyedDataSource

class MyInvoicesSourceFactory(private val api: Api) :
        DataSource.Factory<Int, Invoice>() {

    override fun create(): DataSource<Int, Invoice> {

        return object : StatefulPageKeyedDataSource<Invoice>() {

            override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>): LiveData<Resource<List<Invoice>>> {

                // The first page starts at the inherited startIndex; a null response body gives a
                // Resource with null data and keeps the error.
                return api.getMyInvoices(startIndex, params.requestedLoadSize).createLiveData().map {
                    Resource(it.data?.transformToInvoices(), it.error)
                }
            }

            override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>): LiveData<Resource<List<Invoice>>> {

                // Later pages request index key plus two, so a key of 3 asks for index 5.
                return api.getMyInvoices(params.key + 2, params.requestedLoadSize).createLiveData().map {
                    Resource(it.data?.transformToInvoices(), it.error)
                }
            }
        }
    }
}
