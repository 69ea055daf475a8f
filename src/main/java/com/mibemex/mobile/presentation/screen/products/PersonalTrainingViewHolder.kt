/*
 * Holds the two views of the personal training row, its outer container and check button, which
 * ProductAdapter wires to one shared click listener.
 */
package com.mibemex.mobile.presentation.screen.products

import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class PersonalTrainingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mainContainer: ConstraintLayout = view.findViewById(R.id.main_container)
    val checkButton: Button = view.findViewById(R.id.check_button)
}
