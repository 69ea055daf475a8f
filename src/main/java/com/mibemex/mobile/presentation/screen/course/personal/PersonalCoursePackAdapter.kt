/*
 * Shows a list of trainings in a RecyclerView, each paired with the state of its preloader button,
 * and passes button actions on through the callback. Callers push a whole new list with
 * setItemsList. DiffUtil compares that list with the one held, so only changed rows are notified,
 * and then the new list replaces the old one.
 */
package com.mibemex.mobile.presentation.screen.course.personal

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.screen.course.PreloaderButtonState

class PersonalCoursePackAdapter(
    private val callback: (ButtonStatefulItem, ActionType) -> Unit
) : RecyclerView.Adapter<PersonalCoursePackViewHolder>() {

    data class ButtonStatefulItem(
        val data: TrainingDto,
        val buttonState: PreloaderButtonState
    )

    /**
     * Starts empty, so the first list that is set shows up as insertions.
     */
    private var trainingDtoItems: List<ButtonStatefulItem> = listOf()

    private fun setTrainingDtoItems(value: List<ButtonStatefulItem>) {
        DiffUtil.calculateDiff(
            PersonalCoursePackViewHolder.DiffCallback(
                trainingDtoItems,
                value
            )
        ).dispatchUpdatesTo(this)
        /**
         * Replaced only after the diff has been computed against the old list.
         */
        trainingDtoItems = value
    }

    fun setItemsList(items: List<ButtonStatefulItem>) {
        setTrainingDtoItems(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalCoursePackViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        val view = inflater.inflate(R.layout.item_personal_course_details_enroll, parent, false)
        return PersonalCoursePackViewHolder(view)
    }

    override fun onBindViewHolder(holder: PersonalCoursePackViewHolder, position: Int) {
        val item = trainingDtoItems[position]
        holder.bind(item, callback)
    }

    override fun getItemCount(): Int = trainingDtoItems.size
}
