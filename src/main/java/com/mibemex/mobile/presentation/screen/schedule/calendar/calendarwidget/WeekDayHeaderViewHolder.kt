/*
 * Base holder for a weekday header cell, bound with a day of the week and the month the grid
 * shows.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar.calendarwidget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

abstract class WeekDayHeaderViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Inflates the given layout without attaching it, because RecyclerView attaches holder views
     * itself.
     */
    constructor(parent: ViewGroup, layout: Int) : this(
        LayoutInflater.from(parent.context).inflate(layout, parent, false)
    )

    abstract fun bind(dayOfWeek: DayOfWeek, month: YearMonth)
}
