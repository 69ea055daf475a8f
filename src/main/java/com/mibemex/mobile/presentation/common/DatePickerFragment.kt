/*
 * Dialog fragment that opens a themed DatePickerDialog set to today. When the user picks a date,
 * it formats the date with dateFormat in the default locale and passes the string to
 * onDateSelected.
 */
package com.mibemex.mobile.presentation.common

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.mibemex.mobile.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatePickerFragment : DialogFragment() {

    var onDateSelected : ((String) -> Unit)? = null
    /**
     * The pattern is read when a date is picked, so it can be changed at any point before the user
     * confirms.
     */
    var dateFormat = "yyyy-MM-dd"
    
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        onDateSelected?.let { callback ->
            val c = Calendar.getInstance()
            // The month is zero-based, so month index 0 is formatted as 01 by the default MM
            // pattern. The time of day stays at the current time.
            c[year, month] = dayOfMonth
            val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
            val date = formatter.format(c.time)
            callback(date)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If there is no context, the plain DialogFragment dialog is returned instead of a date
        // picker.
        return context?.let {
            val c = Calendar.getInstance()
            val day = c[Calendar.DAY_OF_MONTH]
            val month = c[Calendar.MONTH]
            val year = c[Calendar.YEAR]

            val datePicker = android.app.DatePickerDialog(
                requireContext(),
                R.style.DatePickerTheme,
                dateSetListener, year, month, day
            )
            datePicker
        } ?: super.onCreateDialog(savedInstanceState)
    }
}
