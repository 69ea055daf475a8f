/*
 * Binds the retry row's button so a tap reports ActionType.RETRY with a null item, because the row
 * carries no data; the item-taking bind always throws instead.
 */
package com.mibemex.mobile.presentation.common.base.list

import android.view.View
import android.widget.Button
import com.mibemex.mobile.R

/**
 * ViewHolder for the retry item; only bind(callback) may be used.
 */
class RetryViewHolder<T>(itemView: View) : BaseViewHolder<T>(itemView) {
    fun bind(callback: ((T?, ActionType) -> Unit)?) {
        itemView.findViewById<Button>(R.id.retry).setOnClickListener {
            callback?.invoke(null, ActionType.RETRY)
        }
    }

    override fun bind(item: T, callback: ((T, ActionType) -> Unit)?): Nothing {
        throw IllegalAccessError("Incorrect bind method, use bind(ViewHolderCallback<T>?) instead.")
    }
}
