/*
 * Holds an answer item's inactive and active text views, looked up once when the holder is built
 * rather than on each bind.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class TextAnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ratingInactiveTextView: TextView =
        view.findViewById<TextView>(R.id.rating_inactive_text_view)
    val ratingActiveTextView: TextView = view.findViewById<TextView>(R.id.rating_active_text_view)
}
