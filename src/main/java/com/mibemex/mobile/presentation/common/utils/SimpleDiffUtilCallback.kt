/*
 * Gives RecyclerView's DiffUtil two list snapshots and matches items by equals; because contents
 * always count as equal, matched items cause no change updates, only inserts, removes and moves.
 */
package com.mibemex.mobile.presentation.common.utils

import androidx.recyclerview.widget.DiffUtil

open class SimpleDiffUtilCallback<T>(val old: List<T>, val new: List<T>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = old.size

    override fun getNewListSize(): Int = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        old[oldItemPosition] == new[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        true

}
