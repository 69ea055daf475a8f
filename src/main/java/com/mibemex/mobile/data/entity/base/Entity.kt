package com.mibemex.mobile.data.entity.base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * An item with an id. Lists compare items by id to find the same item, and by equals to find
 * whether its content changed.
 */
interface Entity<ID> {
    val id: ID

    companion object {
        fun <E : Entity<*>> diffCallback(): DiffUtil.ItemCallback<E> =
            object : DiffUtil.ItemCallback<E>() {
                override fun areItemsTheSame(oldItem: E, newItem: E): Boolean =
                    oldItem.id == newItem.id

                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(oldItem: E, newItem: E): Boolean =
                    oldItem == newItem
            }
    }
}
