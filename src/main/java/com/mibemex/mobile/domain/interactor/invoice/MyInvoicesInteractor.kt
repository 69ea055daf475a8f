/*
 * Declares the contract for obtaining a paged list of invoices.
 */
package com.mibemex.mobile.domain.interactor.invoice

import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.utils.paging.PagedListWrapper

interface MyInvoicesInteractor {

    fun get(): PagedListWrapper<Invoice>

}
