/*
 * Lets the user pick a training start date from the given active classes in a number picker, then
 * reports the choice. Dates are formatted once when the dialog is created, and the picker range is
 * capped at the shorter of the class list and the date list. On OK, the picked index selects a
 * class id and a date text, which go to onDateSelected before the dialog closes.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.NumberPicker
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.ActiveClass

class TrainingStartDateSelectionDialog(
    context: Context,
    private val activeClasses: List<ActiveClass>,
    private val onDateSelected: (Pair<Long?, String>) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_training_start_date_selection)

        window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
            val layoutParams = window.attributes
            layoutParams.horizontalMargin = 24f
        }

        val startDateList = getCoursesStartDates(activeClasses)
        // Classes without a usable date are dropped, so the date list can be shorter than the
        // class list.
        val pickerCount = minOf(activeClasses.size, startDateList.size)
        findViewById<NumberPicker>(R.id.training_start_time_picker).apply {
            // With no dates, the picker keeps its default range and no displayed values are set.
            if (pickerCount > 0) {
                displayedValues = startDateList
                minValue = 0
                maxValue = pickerCount - 1
            }
        }

        findViewById<Button>(R.id.ok_button).setOnClickListener {
            // With an empty date list, OK does nothing and the dialog stays open.
            if (startDateList.isNotEmpty()) {
                val startTimeNumber = findViewById<NumberPicker>(R.id.training_start_time_picker).value
                // The same index reads both lists.
                val pair = Pair(activeClasses[startTimeNumber].id, startDateList[startTimeNumber])
                onDateSelected(pair)
                dismiss()
            }
        }
    }
}
