/*
 * Binds one class-type filter row: a label picked from the item's enroll status and a checkbox
 * kept in step with item.selected. A tap on the clickable layer flips the checkbox at once and
 * reports DESELECT or SELECT to the optional callback. The owner of the callback is expected to
 * update the item, since the holder never changes item.selected itself.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.SelectedFilterClassType
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class SelectedClassTypeViewHolder(itemView: View) :
    BaseViewHolder<SelectedFilterClassType<out CommonCourseStatus>>(itemView) {
    override fun bind(
        item: SelectedFilterClassType<out CommonCourseStatus>,
        callback: ((item: SelectedFilterClassType<out CommonCourseStatus>, type: ActionType) -> Unit)?
    ) {
        itemView.apply {
            findViewById<TextView>(R.id.checkboxLabel).text =
                when (item.enrollStatus) {
                    CommonCourseStatus.Substituted::class.java -> R.string.class_type_substituted
                    CommonCourseStatus.NotAttended::class.java -> R.string.class_type_not_enrolled
                    else -> null
                }?.let {
                    context.resources.getString(it)
                }

            // The checkbox is written only when it differs from item.selected, so a rebind of an
            // unchanged row leaves the checkbox untouched.
            if (findViewById<CheckBox>(R.id.checkbox).isChecked != item.selected)
                findViewById<CheckBox>(R.id.checkbox).isChecked = item.selected
            findViewById<View>(R.id.clickableLayer).setOnClickListener {
                // The branch goes by item.selected as it was at this bind, not by the checkbox.
                // The checkbox is toggled locally first so the tap shows at once, and then the
                // callback is told which action to apply.
                if (item.selected) {
                    findViewById<CheckBox>(R.id.checkbox).isChecked = false
                    callback?.invoke(item, ActionType.DESELECT)
                } else {
                    findViewById<CheckBox>(R.id.checkbox).isChecked = true
                    callback?.invoke(item, ActionType.SELECT)
                }
            }

        }
    }
}
