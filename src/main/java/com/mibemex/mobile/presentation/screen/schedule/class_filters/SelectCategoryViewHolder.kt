/*
 * Binds one category row: the name goes on the checkbox, the icon is loaded from its URL, and the
 * checkbox mirrors the selected flag. Taps land on a layer over the row, which ticks or unticks
 * the checkbox at once and reports SELECT or DESELECT to the callback.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.SelectedCategory
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.utils.showImageUrl

class SelectCategoryViewHolder(itemView: View): BaseViewHolder<SelectedCategory>(itemView){

    override fun bind(
        item: SelectedCategory,
        callback: ((SelectedCategory, ActionType) -> Unit)?
    ) {
        itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).text = item.category.name

        // With no icon URL the icon view is cleared by this bind.
        item.category.iconUrl?.let {
            itemView.findViewById<ImageView>(R.id.icon).showImageUrl(it)
        } ?: itemView.findViewById<ImageView>(R.id.icon).setImageDrawable(null)

        // The checkbox is written only when it differs, so a rebind with unchanged state leaves it
        // untouched.
        if (itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked != item.selected) {
            itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = item.selected
        }

        itemView.findViewById<View>(R.id.clickableLayer).setOnClickListener {
            // The direction comes from item.selected as it was at bind time, not from the
            // checkbox. A second tap before a rebind therefore sends the same action again.
            when (item.selected) {
                true -> {
                    itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = false
                    callback?.invoke(item, ActionType.DESELECT)
                }
                else -> {
                    itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = true
                    callback?.invoke(item, ActionType.SELECT)
                }
            }
        }
    }
}
