/*
 * Shows a list of instructors, each with a checkbox, and forwards every row's select or deselect
 * action to the listener passed in. New data comes in through setDataList, which assigns the
 * backing list. The list's setter diffs the old list against the new one, so only changed rows are
 * notified instead of the whole list.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.SelectedInstructor
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.utils.SimpleDiffUtilCallback

class InstructorsAdapter(
    private val listener: (SelectedInstructor, ActionType) -> Unit
) : RecyclerView.Adapter<SelectInstructorViewHolder>() {
    private var instructors = listOf<SelectedInstructor>()
        set(value) {
            // field still holds the old list at this point, so the diff runs old against new
            // before the assignment below.
            DiffUtil
                .calculateDiff(SelectedInstructorDiffUtilCallback(field, value))
                .dispatchUpdatesTo(this)
            field = value
        }

    fun setDataList(instructors: List<SelectedInstructor>) {
        this.instructors = instructors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectInstructorViewHolder {
        val inflatedLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_instructor, parent, false)
        return SelectInstructorViewHolder(inflatedLayout)
    }

    override fun onBindViewHolder(holder: SelectInstructorViewHolder, position: Int) {
        holder.bind(instructors[position], listener)
    }

    override fun getItemCount(): Int {
        return instructors.size
    }

    private class SelectedInstructorDiffUtilCallback(
        old: List<SelectedInstructor>, new: List<SelectedInstructor>
    ) : SimpleDiffUtilCallback<SelectedInstructor>(old, new) {
        /**
         * Rows count as the same entry when their instructor matches. Toggling selected on one
         * instructor therefore becomes a content change of that row rather than a remove and an
         * insert.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition].instructor == new[newItemPosition].instructor
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition] == new[newItemPosition]
        }
    }
}
