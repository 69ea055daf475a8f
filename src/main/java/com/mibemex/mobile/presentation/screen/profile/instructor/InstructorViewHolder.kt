/*
 * Binds one trainer into a list row. It builds display strings for the full name and the club
 * location, and loads the photo with a circle crop. It then wires three click targets to the
 * shared callback, each tagged with a different InstructorActionType so the receiver can tell the
 * row tap apart from the two buttons.
 */
package com.mibemex.mobile.presentation.screen.profile.instructor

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

class InstructorViewHolder(itemView : View) : BaseViewHolder<TrainerDto>(itemView) {
    override fun bind(item: TrainerDto, callback: ((data: TrainerDto, actionType: ActionType) -> Unit)?) {
        // Joins only the non-empty parts, so a name of "Ann" with a null surname gives "Ann " with
        // a trailing space, and both missing gives an empty string.
        val instructorFullName = buildString {
            if (!item.name.isNullOrEmpty()) {
                append(item.name).append(" ")
            }
            if (!item.surname.isNullOrEmpty()) {
                append(item.surname)
            }
        }
        // Follows the same pattern for the club, city then name, each skipped when null or empty;
        // with no club at all the location text is empty.
        val instructorLocation = buildString {
            if (item.club != null && item.club!!.city != null && item.club!!.city!!.isNotEmpty()) {
                append(item.club!!.city).append(" ")
            }
            if (item.club != null && item.club!!.name != null && item.club!!.name!!.isNotEmpty()) {
                append(item.club!!.name)
            }
        }
        with (itemView) {
            // A null photo is passed as an empty string rather than null, with the placeholder
            // drawable supplied alongside it.
            findViewById<ImageView>(R.id.avatar).showImageUrlWithCircularPlaceholder(item.photo ?: "", CircleCrop(), R.drawable.placeholder_square)
            findViewById<TextView>(R.id.name).text = instructorFullName
            findViewById<TextView>(R.id.location).text = instructorLocation

            // Listeners are reassigned on every bind, so a recycled row reports the item it
            // currently shows; when the callback is null, taps do nothing.
            findViewById<Button>(R.id.purchase_training_button).setOnClickListener {
                callback?.invoke(item, InstructorActionType.NAVIGATE_TO_INSTRUCTORS_TRAINING_PACKS)
            }
            findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
                callback?.invoke(item, InstructorActionType.NAVIGATE_TO_INSTRUCTOR_DETAILS)
            }
            findViewById<Button>(R.id.sign_up_button).setOnClickListener {
                callback?.invoke(item, InstructorActionType.NAVIGATE_TO_FILTERED_SCHEDULE)
            }
        }
    }
}
