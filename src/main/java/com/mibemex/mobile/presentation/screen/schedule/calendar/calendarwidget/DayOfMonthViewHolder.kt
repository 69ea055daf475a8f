/*
 * Base holder for one calendar day cell, bound with its date and the month on display.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar.calendarwidget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

abstract class DayOfMonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Inflates the layout unattached, since RecyclerView adds holder views to the parent itself.
     */
    constructor(parent: ViewGroup, layout: Int) : this(
        LayoutInflater.from(parent.context).inflate(layout, parent, false)
    )

    abstract fun bind(date: LocalDate, yearMonth: YearMonth)
}
