/*
 * Base RecyclerView holder: bind receives an item and an optional action callback.
 */
package com.mibemex.mobile.presentation.common.base.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T, callback: ((T, ActionType) -> Unit)?)
}
