/*
 * Binds the header row of the trainers list. It ignores the bound trainer and the callback, puts
 * the header text given at construction into the club info view and calls the given lambda when
 * the header container is tapped.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class PersonalTrainingHeaderViewHolder(view: View,
                                       private val headerText: String,
                                       val clubSelectionContainerClicked: () -> Unit
) :
    BaseViewHolder<TrainerDto>(view) {

    override fun bind(item: TrainerDto, callback: ((TrainerDto, ActionType) -> Unit)?) {
        itemView.findViewById<TextView>(R.id.club_info_text).text = headerText
        // Each bind sets a new listener, which replaces the one set before.
        itemView.findViewById<ConstraintLayout>(R.id.header_container).setOnClickListener {
            clubSelectionContainerClicked()
        }
    }
}
