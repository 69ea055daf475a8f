/*
 * Adapter for the paged notification list. The base adapter takes the row callback, and this
 * subclass only supplies rows, each inflated from item_notification and bound by
 * NotificationViewHolder.
 */
package com.mibemex.mobile.presentation.screen.profile.notification

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.presentation.common.adapter.BasePagedListAdapter
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class NotificationsPagedListAdapter(
    callback: (Notification?, ActionType) -> Unit
) : BasePagedListAdapter<Notification>(callback) {

    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Notification> {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        return NotificationViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_notification,
                parent,
                false
            )
        )
    }

    /**
     * A single view type, so every row is a NotificationViewHolder.
     */
    override fun getCustomViewType(position: Int): Int = 0
}
