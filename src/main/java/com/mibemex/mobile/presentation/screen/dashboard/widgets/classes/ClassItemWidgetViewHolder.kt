/*
 * Holds the views of one row in the dashboard classes list, looked up by id once when the holder
 * is created so binding code can reuse them without searching the tree again. The row has four
 * separate containers, for active, substituted, canceled and blocked classes, each with its own
 * header and sub-header text views, plus two day labels.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets.classes

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

/**
 * Each findViewById result is a platform type stored in a non-null property, so Kotlin checks it
 * at construction: a row layout that lacks any of these ids throws a NullPointerException here
 * rather than later during binding.
 */
class ClassItemWidgetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemContainer: RelativeLayout = view.findViewById(R.id.item_container)

    val activeClassContainer: LinearLayout = view.findViewById(R.id.active_class_container)
    val activeClassHeaderTextView: TextView = view.findViewById(R.id.active_class_header_text_view)
    val activeClassSubHeaderTextView: TextView = view.findViewById(R.id.active_class_sub_header_text_view)

    val substitutedClassContainer: LinearLayout = view.findViewById(R.id.substituted_class_container)
    val substitutedClassHeaderTextView: TextView = view.findViewById(R.id.substituted_class_header_text_view)
    /**
     * Substituted classes split their sub-header into three parts, while canceled and blocked ones
     * have only parts 1 and 3.
     */
    val substitutedClassSubHeaderPart1TextView: TextView = view.findViewById(R.id.substituted_class_sub_header_part1_text_view)
    val substitutedClassSubHeaderPart2TextView: TextView = view.findViewById(R.id.substituted_class_sub_header_part2_text_view)
    val substitutedClassSubHeaderPart3TextView: TextView = view.findViewById(R.id.substituted_class_sub_header_part3_text_view)

    val canceledClassContainer: LinearLayout = view.findViewById(R.id.canceled_class_container)
    val canceledClassHeaderTextView: TextView = view.findViewById(R.id.canceled_class_header_text_view)
    val canceledClassSubHeaderPart1TextView: TextView = view.findViewById(R.id.canceled_class_sub_header_part1_text_view)
    val canceledClassSubHeaderPart3TextView: TextView = view.findViewById(R.id.canceled_class_sub_header_part3_text_view)

    val blockedClassContainer: LinearLayout = view.findViewById(R.id.blocked_class_container)
    val blockedClassHeaderTextView: TextView = view.findViewById(R.id.blocked_class_header_text_view)
    val blockedClassSubHeaderPart1TextView: TextView = view.findViewById(R.id.blocked_class_sub_header_part1_text_view)
    val blockedClassSubHeaderPart3TextView: TextView = view.findViewById(R.id.blocked_class_sub_header_part3_text_view)

    /**
     * The two day labels sit outside the four state containers.
     */
    val activeDayTextView: TextView = view.findViewById(R.id.active_day_text_view)
    val inactiveDayTextView: TextView = view.findViewById(R.id.inactive_day_text_view)
}
