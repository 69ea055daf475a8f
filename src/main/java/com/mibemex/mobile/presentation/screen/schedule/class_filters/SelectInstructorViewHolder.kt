/*
 * Binds one instructor row: the name goes in a label beside the checkbox, and the checkbox mirrors
 * the selected flag. A tap on the layer over the row flips the checkbox right away. It reports
 * DESELECT when the item was selected at bind time and SELECT otherwise.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.SelectedInstructor
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class SelectInstructorViewHolder(itemView: View): BaseViewHolder<SelectedInstructor>(itemView){

    override fun bind(
        item: SelectedInstructor,
        callback: ((SelectedInstructor, ActionType) -> Unit)?
    ) {
        itemView.findViewById<TextView>(R.id.checkboxLabel).text = item.instructor.name

        // The checkbox is only written on a mismatch, so rebinding an unchanged row does not set
        // it again.
        if (item.selected != itemView.findViewById<CheckBox>(R.id.checkbox).isChecked) {
            itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = item.selected
        }

        itemView.findViewById<View>(R.id.clickableLayer).setOnClickListener {
            when (item.selected) {
                true -> {
                    itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = false
                    callback?.invoke(item, ActionType.DESELECT)
                }
                else -> {
                    itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = true
                    callback?.invoke(item, ActionType.SELECT)
                }
            }
        }
    }
}
