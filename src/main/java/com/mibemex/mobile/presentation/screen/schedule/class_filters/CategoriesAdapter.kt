/*
 * Shows a list of selectable categories and animates changes by diffing each new list against the
 * previous one. setDataList replaces the backing list, and the property setter computes a DiffUtil
 * result between the old and new lists and dispatches the item changes before storing the new
 * list. Each bound row receives its item and the listener, which reports a category together with
 * an action type.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.SelectedCategory
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.utils.SimpleDiffUtilCallback

class CategoriesAdapter(private val listener: (SelectedCategory, ActionType) -> Unit) :
    RecyclerView.Adapter<SelectCategoryViewHolder>() {

    private var categories = emptyList<SelectedCategory>()
        set(value) {
            DiffUtil.calculateDiff(CategoriesDiffUtilCallback(field, value)).dispatchUpdatesTo(this)
            field = value
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectCategoryViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_category, parent, false)
            .run(::SelectCategoryViewHolder)
    }

    override fun onBindViewHolder(holder: SelectCategoryViewHolder, position: Int) {
        holder.bind(categories[position], listener)
    }

    fun setDataList(categories: List<SelectedCategory>?) {
        // A null list clears the adapter. Copying with toMutableList means later changes to the
        // caller's list cannot alter the stored list used as the next diff baseline.
        this.categories = categories?.toMutableList() ?: mutableListOf()
    }

    override fun getItemCount() = categories.size

    private class CategoriesDiffUtilCallback(
        old: List<SelectedCategory>,
        new: List<SelectedCategory>
    ) : SimpleDiffUtilCallback<SelectedCategory>(old, new) {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = old[oldItemPosition]
            val newItem = new[newItemPosition]
            // Rows match by category alone, so any other difference between them shows up through
            // the equality check in areContentsTheSame.
            return oldItem.category == newItem.category
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition] == new[newItemPosition]
        }
    }
}
