/*
 * Backs a RecyclerView of courses. setAllCoursesList replaces the whole list, updateCourse swaps
 * one entry in place, and each bound row gets the shared listener for its actions.
 */
package com.mibemex.mobile.presentation.screen.course

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.presentation.common.base.list.ActionType
import java.util.LinkedList

class TempCourseAdapter(
    private val listener: (CourseDto, ActionType) -> Unit
) : RecyclerView.Adapter<TempCourseViewHolder>() {

    /**
     * Source of truth for positions and item count; it is replaced rather than cleared on each
     * full refresh.
     */
    private var allCourses: MutableList<CourseDto> = LinkedList()

    override fun getItemCount() = allCourses.size

    override fun onBindViewHolder(holder: TempCourseViewHolder, position: Int) {
        holder.bind(allCourses[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : TempCourseViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.temp_item_classes, parent, false)

        return TempCourseViewHolder(view)
    }

    fun setAllCoursesList(classes: List<CourseDto>?) {
        // A null list yields an empty list, so the view shows no rows.
        allCourses = classes?.toMutableList() ?: ArrayList()
        notifyDataSetChanged()
    }

    fun updateCourse(course: CourseDto) {
        // A course matches only when both id and startDate agree; with no match, the list and view
        // stay unchanged.
        val foundCourse =
            allCourses.lastOrNull { oldCourse: CourseDto -> oldCourse.id == course.id && oldCourse.startDate == course.startDate }
        val oldCoursePosition = foundCourse?.run(allCourses::indexOf) ?: -1
        if (oldCoursePosition != -1) {
            allCourses.removeAt(oldCoursePosition)
            allCourses.add(oldCoursePosition, course)
            notifyItemChanged(oldCoursePosition)
        }
    }

}
