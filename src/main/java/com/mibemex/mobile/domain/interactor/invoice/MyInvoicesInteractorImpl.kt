/*
 * Builds a paged invoice list from the injected source factory and the invoice package's own
 * PAGE_SIZE.
 */
package com.mibemex.mobile.domain.interactor.invoice

import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.domain.factory.invoice.MyInvoicesSourceFactory
import com.mibemex.mobile.utils.paging.PagedListWrapper
import com.mibemex.mobile.utils.paging.PagedListWrapperBuilder

class MyInvoicesInteractorImpl(
        private val dataSourceFactory: MyInvoicesSourceFactory
) : MyInvoicesInteractor {

    /**
     * Each call builds a fresh wrapper and does not reuse an earlier one.
     */
    override fun get(): PagedListWrapper<Invoice> = PagedListWrapperBuilder(dataSourceFactory)
            .setPageSize(PAGE_SIZE)
            .build()

}
