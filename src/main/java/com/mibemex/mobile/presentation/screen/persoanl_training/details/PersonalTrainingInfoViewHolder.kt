/*
 * Looks up the views of one training package row once, when the holder is created, so
 * TrainingPackageAdapter can fill them on every bind.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.details

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class PersonalTrainingInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleText: TextView = view.findViewById(R.id.title_text)
    val durationText: TextView = view.findViewById(R.id.duration_text)
    val numOfTrainingsText: TextView = view.findViewById(R.id.num_of_trainings_text)
    val introductoryClassesText: TextView = view.findViewById(R.id.introductory_classes_text)
    val priceText: TextView = view.findViewById(R.id.price_text)
    val selectButton: Button = view.findViewById(R.id.select_button)

}
