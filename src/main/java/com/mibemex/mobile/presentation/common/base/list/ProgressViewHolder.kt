package com.mibemex.mobile.presentation.common.base.list

import android.view.View

/**
 * ViewHolder for the loading item; binding does nothing.
 */
class ProgressViewHolder<T>(itemView: View) : BaseViewHolder<T>(itemView) {
    /**
     * Ignores both item and callback, so a loading row never reports an action.
     */
    override fun bind(item: T, callback: ((T, ActionType) -> Unit)?) {}
}
