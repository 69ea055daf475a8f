/*
 * A view holder for a trainer challenge row in the schedule, where bind sets the description and
 * then either loads the avatar through Glide or hides the avatar view.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mibemex.mobile.R

class TrainerChallengeViewHolder(parent: ViewGroup) :
    ScheduleViewHolder(parent, R.layout.item_schedule_trainer_challenge) {
    private val description: TextView = itemView.findViewById(R.id.description)
    private val trainerAvatar: ImageView = itemView.findViewById(R.id.trainerAvatar)

    fun bind(trainerChallenge: TrainerChallenge) {
        description.text = trainerChallenge.challengeDescription
        // Visibility is set in both branches so that a state left by an earlier bind on the same
        // holder is always overwritten.
        trainerChallenge.trainerAvatar?.let {
            trainerAvatar.visibility = View.VISIBLE
            Glide.with(itemView)
                .load(it)
                .into(trainerAvatar)
        } ?: run {
            trainerAvatar.visibility = View.GONE
        }
    }
}
