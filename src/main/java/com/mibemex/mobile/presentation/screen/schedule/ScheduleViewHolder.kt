package com.mibemex.mobile.presentation.screen.schedule

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the schedule list rows: inflates the row layout into the list without attaching it,
 * since RecyclerView attaches item views itself.
 */
abstract class ScheduleViewHolder(parent: ViewGroup, @LayoutRes layout: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
