/*
 * Shows the selectable class types in a RecyclerView and reports each tap to the listener passed
 * in, along with an ActionType. Every new set replaces the old one through a DiffUtil pass, so
 * only changed rows are notified.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.SelectedFilterClassType
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.utils.SimpleDiffUtilCallback

class ClassesTypesAdapter(private val listener: (SelectedFilterClassType<out CommonCourseStatus>, ActionType) -> Unit) :
    RecyclerView.Adapter<SelectedClassTypeViewHolder>() {
    companion object {
        private const val TAG = "ClassesTypesAdapter"
    }

    private var selectedClassTypes = setOf<SelectedFilterClassType<out CommonCourseStatus>>()
        set(value) {
            // The diff compares the current field with the incoming set before the field is
            // replaced, so both lists are still available to the callback.
            val diffResult = DiffUtil.calculateDiff(ClassesTypesDiffUtilCallback(field.toList(), value.toList()))
            diffResult.dispatchUpdatesTo(this)

            field = value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedClassTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_class_type, parent, false)
        return SelectedClassTypeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return selectedClassTypes.size
    }

    override fun onBindViewHolder(holder: SelectedClassTypeViewHolder, position: Int) {
        // Positions follow the set's iteration order, and elementAt walks the set from the start
        // on each bind.
        holder.bind(selectedClassTypes.elementAt(position), listener)
    }

    fun setDataList(categories: Set<SelectedFilterClassType<out CommonCourseStatus>>) {
        selectedClassTypes = categories
    }

    private class ClassesTypesDiffUtilCallback(
        old: List<SelectedFilterClassType<out CommonCourseStatus>>,
        new: List<SelectedFilterClassType<out CommonCourseStatus>>
    ) : SimpleDiffUtilCallback<SelectedFilterClassType<out CommonCourseStatus>>(old, new) {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by enrollStatus alone, so two entries with equal enrollStatus count
            // as the same row.
            return old[oldItemPosition].enrollStatus == new[newItemPosition].enrollStatus
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Relies on the entity's equals to decide whether a matched row must be rebound.
            return old[oldItemPosition] == new[newItemPosition]
        }
    }
}
