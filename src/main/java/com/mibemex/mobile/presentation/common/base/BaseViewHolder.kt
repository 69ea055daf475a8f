/*
 * Typed RecyclerView holder whose subclasses fill their views from one item in bind.
 */
package com.mibemex.mobile.presentation.common.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(gist: T)
}
