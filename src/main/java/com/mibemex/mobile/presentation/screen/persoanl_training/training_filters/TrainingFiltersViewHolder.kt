/*
 * Looks up the row's container, label and checkbox once per inflated item view, so the adapter's
 * bind step can set text, checked state and click listeners directly.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.training_filters

import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class TrainingFiltersViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val itemContainer: RelativeLayout = itemView.findViewById(R.id.item_container)
    val itemText: TextView = itemView.findViewById(R.id.item_text)
    val itemCheckbox: CheckBox = itemView.findViewById(R.id.item_checkbox)
}
