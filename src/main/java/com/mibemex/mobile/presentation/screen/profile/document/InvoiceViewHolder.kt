/*
 * Binds one invoice row. It shows the invoice number and makes the download button pass the item
 * and ActionType.DOWNLOAD to the callback, if there is one.
 */
package com.mibemex.mobile.presentation.screen.profile.document

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class InvoiceViewHolder(itemView: View) : BaseViewHolder<Invoice>(itemView) {

    override fun bind(item: Invoice, callback: ((Invoice, ActionType) -> Unit)?) {
        with(itemView) {
            findViewById<TextView>(R.id.name).text = item.invoiceNumber
            // Each bind replaces the previous listener, so a reused view reports only its current
            // item.
            findViewById<Button>(R.id.download_button).setOnClickListener {
                callback?.invoke(item, ActionType.DOWNLOAD)
            }
        }
    }
}
