/*
 * Binds one club row with its name and city. It styles the row as filled blue with white text when
 * selected, or bordered grey with black text otherwise. A tap always reports CLICK whatever the
 * state, so the callback decides what selecting means.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.SelectedClub
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class SelectClubViewHolder(itemView: View) : BaseViewHolder<SelectedClub>(itemView){
    override fun bind(item: SelectedClub, callback: ((SelectedClub, ActionType) -> Unit)?) {
        itemView.findViewById<TextView>(R.id.club_name_text_view).text = item.club.name
        itemView.findViewById<TextView>(R.id.city_text_view).text = item.club.city
        itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            callback?.invoke(item, ActionType.CLICK)
        }

        // These starting values are always replaced, since the when below sets both of them in
        // each branch.
        var textColor = R.color.white
        var backgroundRes = R.drawable.filled_blue_btn_bg
        when {
            item.selected -> {
                textColor =  R.color.white
                backgroundRes = R.drawable.filled_blue_btn_bg
            }
            else -> {
                textColor =  R.color.black
                backgroundRes = R.drawable.bordered_grey_btn_bg
            }
        }

        itemView.findViewById<ConstraintLayout>(R.id.container)
            .setBackgroundResource(
                backgroundRes
            )

        // Both text colours are resolved through the club name view's context; the city view sits
        // in the same row, so it gets the same colour.
        itemView.findViewById<TextView>(R.id.club_name_text_view).setTextColor(ContextCompat.getColor(itemView.findViewById<TextView>(R.id.club_name_text_view).context, textColor))
        itemView.findViewById<TextView>(R.id.city_text_view).setTextColor(ContextCompat.getColor(itemView.findViewById<TextView>(R.id.club_name_text_view).context,textColor))
    }
}
