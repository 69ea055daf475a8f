/*
 * Paged list adapter for invoices. Every row is inflated from item_document and wrapped in an
 * InvoiceViewHolder, and the constructor's callback goes to the base adapter.
 */
package com.mibemex.mobile.presentation.screen.profile.document

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.presentation.common.adapter.BasePagedListAdapter
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class InvoicesPagedListAdapter(
    callback: (Invoice, ActionType) -> Unit
) : BasePagedListAdapter<Invoice>(callback) {

    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Invoice> {
        return InvoiceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_document,
                parent,
                false
            )
        )
    }

    /**
     * Every position returns view type 0, so all rows share one layout and one holder type.
     */
    override fun getCustomViewType(position: Int): Int = 0
}
