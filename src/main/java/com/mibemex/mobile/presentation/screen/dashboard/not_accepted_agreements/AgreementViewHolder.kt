/*
 * Holds the checkbox of one inflated agreement row, looked up once per holder so every rebind
 * reuses it.
 */
package com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class AgreementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val acceptCheckBox: CheckBox = view.findViewById(R.id.accept_check_box)
}
