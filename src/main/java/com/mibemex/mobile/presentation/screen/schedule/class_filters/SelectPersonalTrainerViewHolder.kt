/*
 * Binds one personal trainer card with a name, a round photo and a selected or unselected style.
 * The class is open so the group classes row can reuse its type with its own bind. A tap sends
 * DESELECT for a selected card and SELECT otherwise. The card's look only changes when it is bound
 * again with a new flag.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.SelectedPersonalTrainer
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.utils.showImageUrlWithCircularPlaceholder

open class SelectPersonalTrainerViewHolder(itemView: View) : BaseViewHolder<SelectedPersonalTrainer>(itemView){

    override fun bind(
        item: SelectedPersonalTrainer,
        callback: ((SelectedPersonalTrainer, ActionType) -> Unit)?
    ) {
        // Name and surname go on separate lines of the same text view.
        itemView.findViewById<TextView>(R.id.name).text =
            item.personalTrainer.name + "\n" + item.personalTrainer.surname

        // A null photo is passed on as an empty string; CircleCrop is the Glide transform that
        // crops the loaded image to a circle.
        itemView.findViewById<ImageView>(R.id.avatar).showImageUrlWithCircularPlaceholder(
            item.personalTrainer.photo.orEmpty(),
            CircleCrop()
        )

        itemView.findViewById<ConstraintLayout>(R.id.card).setOnClickListener {
            when (item.selected) {
                true -> callback?.invoke(item, ActionType.DESELECT)
                false -> callback?.invoke(item, ActionType.SELECT)
            }
        }

        // Selected cards get the filled blue background with white text, and others get the
        // bordered grey background with black text.
        when (item.selected) {
            true -> {
                itemView.findViewById<ConstraintLayout>(R.id.card).setBackgroundResource(R.drawable.filled_blue_btn_bg)
                itemView.findViewById<TextView>(R.id.name).setTextColor(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.name).context,
                        R.color.white
                    )
                )
            }
            false -> {
                itemView.findViewById<ConstraintLayout>(R.id.card).setBackgroundResource(R.drawable.bordered_grey_btn_bg)
                itemView.findViewById<TextView>(R.id.name).setTextColor(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.name).context,
                        R.color.black
                    )
                )
            }
        }
    }
}
