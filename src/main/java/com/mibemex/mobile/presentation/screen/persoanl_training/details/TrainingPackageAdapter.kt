/*
 * Shows a fixed list of training packages in a RecyclerView. Each row is inflated from
 * item_training_package and filled with the package's name, training count, duration, introductory
 * class info and price. Its select button hands that package to selectButtonClicked. The adapter
 * never changes the list, so the item count always equals its size.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.details

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.utils.getFormattedPrice

class TrainingPackageAdapter(
        private val trainingPackages: List<TrainingPackage>,
        private val context: Context,
        private val selectButtonClicked: (TrainingPackage) -> Unit
) : RecyclerView.Adapter<PersonalTrainingInfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalTrainingInfoViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_training_package, parent, false)
        return PersonalTrainingInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PersonalTrainingInfoViewHolder, position: Int) {
        val trainingPackage = trainingPackages[position]

        holder.titleText.text = trainingPackage.name
        // A null amount counts as 0. The same value picks the plural form and fills its
        // placeholder.
        val trainingAmount = trainingPackage.amount?.toInt() ?: 0
        holder.numOfTrainingsText.text =
                context.resources.getQuantityString(R.plurals.num_of_trainings_text, trainingAmount, trainingAmount)
        holder.durationText.text = context.getString(R.string.training_duration_format, trainingPackage.trainingDuration ?: 0)
        holder.introductoryClassesText.text = context.getString(trainingPackage.getIntroductoryClassInfoStringResId())
        // A missing gross price is shown as a formatted 0. The text is the formatted price
        // followed by PLN.
        holder.priceText.text = String.format("%1s PLN", (trainingPackage.gross ?: 0.0F).getFormattedPrice())

        // A new listener is set on each bind, so a recycled holder reports the package it now
        // shows.
        holder.selectButton.setOnClickListener { selectButtonClicked(trainingPackage) }
    }

    override fun getItemCount(): Int = trainingPackages.size

    private fun TrainingPackage.getIntroductoryClassInfoStringResId(): Int {
        // A null introductoryClass is treated the same as false.
        return if (introductoryClass == true) R.string.introductory_class_yes else R.string.introductory_class_no
    }
}
