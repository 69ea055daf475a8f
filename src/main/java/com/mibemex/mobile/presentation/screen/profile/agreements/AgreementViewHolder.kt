/*
 * Holds the views of one agreement row so that AgreementsAdapter looks them up once, when the row
 * is created.
 */
package com.mibemex.mobile.presentation.screen.profile.agreements

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.customviews.TriStateCheckBox

class AgreementViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val itemContainer: ConstraintLayout = view.findViewById(R.id.item_container)
    val label: TextView = view.findViewById(R.id.label)
    val checkbox: TriStateCheckBox = view.findViewById(R.id.checkbox)
    val moreButton: ImageView = view.findViewById(R.id.more)
    /**
     * The adapter shows this only for items whose parentKey is non-empty and hides it otherwise.
     */
    val padding: View = view.findViewById(R.id.padding)
}
