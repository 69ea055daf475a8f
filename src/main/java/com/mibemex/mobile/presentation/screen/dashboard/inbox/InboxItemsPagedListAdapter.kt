/*
 * Adapts the paged inbox list to rows with a single view type. Each row is an InboxItemViewHolder
 * inflated from item_inbox. Binding always runs the base class first. It binds the item only for
 * InboxItemViewHolder holders whose position holds a loaded item, so a null entry leaves the row
 * unbound.
 */
package com.mibemex.mobile.presentation.screen.dashboard.inbox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.presentation.common.adapter.BasePagedListAdapter
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class InboxItemsPagedListAdapter(

    private val callback: (InboxItemDto?, ActionType) -> Unit

) : BasePagedListAdapter<InboxItemDto>(callback) {

    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InboxItemDto> {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_inbox, parent, false)
        return InboxItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<InboxItemDto>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is InboxItemViewHolder) {
            currentList?.get(position)?.let { item ->
                holder.bind(item, callback)
            }
        }
    }

    /**
     * Every position reports view type 0.
     */
    override fun getCustomViewType(position: Int): Int = 0
}
