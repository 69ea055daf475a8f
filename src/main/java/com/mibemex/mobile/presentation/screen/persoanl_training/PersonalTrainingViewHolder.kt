/*
 * Fills one trainer row. It loads the photo with a circle crop, shows the full name, the club name
 * and a bullet-joined list of course descriptions, and wires three click targets. The timetable
 * button passes the whole trainer. The row container and the offer button both pass only the
 * trainer id to the same handler. The callback from the base adapter is ignored, and every view is
 * looked up again on each bind.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.utils.showImageUrlWithCircularPlaceholder

class PersonalTrainingViewHolder(
    view: View,
    val showTimetableButtonClicked: (TrainerDto) -> Unit,
    val showOfferClicked: (id: Long) -> Unit
) : BaseViewHolder<TrainerDto>(view) {

    override fun bind(item: TrainerDto, callback: ((TrainerDto, ActionType) -> Unit)?) {
        val url = item.photo
        val imageView = itemView.findViewById<ImageView>(R.id.trainer_photo)
        // A missing photo becomes an empty string, so the helper always gets a non-null value.
        imageView.showImageUrlWithCircularPlaceholder(url ?: "", CircleCrop())

        itemView.findViewById<TextView>(R.id.full_name_text).text =
            String.format("%s %s", item.name, item.surname)
        itemView.findViewById<TextView>(R.id.club_name_text).text = item.club?.name
        var subjectsList = ""
        // The separator follows every course except the last, so A, B, C gives "A • B • C", and an
        // empty course list leaves the text empty.
        item.courses.forEachIndexed { index, course ->
            subjectsList += if (index < item.courses.size - 1) {
                String.format("%s \u2022 ", course.description)
            } else {
                course.description
            }
        }
        itemView.findViewById<TextView>(R.id.offer_text).text = subjectsList
        itemView.findViewById<Button>(R.id.show_timetable_button)
            .setOnClickListener { showTimetableButtonClicked.invoke(item) }
        itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            showOfferClicked.invoke(item.id)
        }

        itemView.findViewById<Button>(R.id.show_offer_button).setOnClickListener {
            showOfferClicked.invoke(item.id)
        }
    }
}
