/*
 * Finds the container, name and city texts and confirm button of an inflated item_club row once,
 * so ClubAdapter can bind without looking them up again.
 */
package com.mibemex.mobile.presentation.screen.passes.main_club_selection

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class ClubViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val container: ConstraintLayout = view.findViewById(R.id.container)

    val clubNameTextView: TextView = view.findViewById(R.id.club_name_text_view)

    val cityTextView: TextView = view.findViewById(R.id.city_text_view)

    /**
     * Looked up as an ImageButton but exposed as ImageView, which ImageButton extends.
     */
    val confirmImageView: ImageView = view.findViewById<ImageButton>(R.id.confirm_image_view)
}
