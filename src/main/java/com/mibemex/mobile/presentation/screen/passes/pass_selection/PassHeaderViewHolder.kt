/*
 * Holds the list's header row, whose single text view the adapter fills with the main club name.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_selection

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class PassHeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val passesHeaderText: TextView = view.findViewById(R.id.passes_header_text)
}
