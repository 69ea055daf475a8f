/*
 * Binds the group classes row at the top of the personal trainer list, and reuses the trainer
 * holder type so the adapter can hold it alongside trainer rows. It replaces the parent bind
 * entirely and never calls it, so no trainer name or photo is written here. Only the click action
 * and the selected or unselected colours are set. A click reports the row's current state flipped,
 * using the group classes action types. The new look only appears once the row is bound again with
 * a changed selected flag.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.SelectedPersonalTrainer
import com.mibemex.mobile.presentation.common.base.list.ActionType

class GroupClassesViewHolder(itemView: View) : SelectPersonalTrainerViewHolder(itemView) {

    override fun bind(
        item: SelectedPersonalTrainer,
        callback: ((SelectedPersonalTrainer, ActionType) -> Unit)?
    ) {
        // The choice is read from item.selected as captured at bind time: a selected row sends
        // DESELECT_GROUP_CLASSES and an unselected one sends SELECT_GROUP_CLASSES. Nothing here
        // flips the flag itself.
        itemView.findViewById<ConstraintLayout>(R.id.card).setOnClickListener {
            when (item.selected) {
                true -> callback?.invoke(item, ActionType.DESELECT_GROUP_CLASSES)
                false -> callback?.invoke(item, ActionType.SELECT_GROUP_CLASSES)
            }
        }


        when (item.selected) {
            true -> {
                // Selected look: a blue icon tint on a white circle, a filled blue card and white
                // text.
                itemView.findViewById<ImageView>(R.id.avatar).setColorFilter(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.name).context,
                        R.color.blue
                    )
                )
                val drawable = ContextCompat.getDrawable(
                    itemView.findViewById<TextView>(R.id.name).context,
                    R.drawable.circle_white
                )
                // getDrawable can return null, and then the tint is skipped and the avatar
                // background is cleared at the next step.
                drawable?.setTint(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.name).context,
                        R.color.white
                    )
                )
                itemView.findViewById<ImageView>(R.id.avatar).background = drawable
                itemView.findViewById<ConstraintLayout>(R.id.card).setBackgroundResource(R.drawable.filled_blue_btn_bg)
                itemView.findViewById<TextView>(R.id.name).setTextColor(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.name).context,
                        R.color.white
                    )
                )
            }
            false -> {
                // Unselected look: a grey bordered circle, a light grey icon tint, a bordered grey
                // card and light grey text.
                itemView.findViewById<ImageView>(R.id.avatar).background = ContextCompat.getDrawable(
                    itemView.findViewById<TextView>(R.id.name).context,
                    R.drawable.circle_grey_border
                )
                itemView.findViewById<ImageView>(R.id.avatar).setColorFilter(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.name).context,
                        R.color.colorGreyLight
                    )
                )
                itemView.findViewById<ConstraintLayout>(R.id.card).setBackgroundResource(R.drawable.bordered_grey_btn_bg)
                itemView.findViewById<TextView>(R.id.name).setTextColor(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.name).context,
                        R.color.colorGreyLight
                    )
                )
            }
        }
    }
}
