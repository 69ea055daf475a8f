/*
 * Shows training specializations as a checkable RecyclerView list, taking TrainerDto.Course lists
 * in and giving them back out through TrainingSpecialization copies. Tapping a row or its checkbox
 * flips that item's isChecked in place. After each tap, the adapter fires allItemsUnChecked when
 * no item is left checked and allItemsChecked when no item is left unchecked. The host uses these
 * to keep its check-all button in step. saveTrainingSpecializations replaces the backing list, and
 * getSpecializations copies the current checked state back out.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.training_filters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.TrainingSpecialization

class TrainingFiltersAdapter(
    private var trainingSpecializations: List<TrainingSpecialization>,
    private val allItemsChecked: () -> Unit,
    private val allItemsUnChecked: () -> Unit,
) : RecyclerView.Adapter<TrainingFiltersViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingFiltersViewHolder {
         return TrainingFiltersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_traing_filters, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TrainingFiltersViewHolder, position: Int) {
        val trainingSpecialization = trainingSpecializations[position]
        holder.itemText.text = trainingSpecialization.description
        holder.itemCheckbox.isChecked = trainingSpecialization.isChecked
        holder.itemContainer.setOnClickListener {
            // The property is read when the click happens, not when the row is bound, so it sees
            // changes made by earlier taps or toggleSelection.
            onItemClicked(trainingSpecialization.isChecked, position)
        }
        holder.itemCheckbox.setOnClickListener {
            onItemClicked(trainingSpecialization.isChecked, position)
        }
    }

    // Flips the item and notifies when nothing or everything ends up checked
    private fun onItemClicked(currentlyChecked: Boolean, position: Int) {
        // This changes the shared item object itself, so the new state is what getSpecializations
        // later copies out.
        trainingSpecializations[position].isChecked = !currentlyChecked
        // findLast is only an existence test. For example, with three items and one checked,
        // unchecking that one leaves none checked, so allItemsUnChecked fires.
        val checked = trainingSpecializations.findLast { ts -> ts.isChecked }
        if (checked == null) allItemsUnChecked()
        val unChecked = trainingSpecializations.findLast { ts -> !ts.isChecked }
        if (unChecked == null) allItemsChecked()
        // A full rebind refreshes every checkbox and re-captures each row's position for its click
        // listeners.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return trainingSpecializations.size
    }

    fun toggleSelection(isChecked: Boolean) {
        // No callback fires here, so the caller has to update its own flag and button label.
        trainingSpecializations.forEach { ts -> ts.isChecked = isChecked }
        notifyDataSetChanged()
    }

    fun saveTrainingSpecializations(trainingSpecializations: List<TrainerDto.Course>) {
        this.trainingSpecializations = trainingSpecializations.map { ts ->
            TrainingSpecialization(
                ts.id,
                ts.description,
                ts.active,
                ts.instructorId,
                ts.isChecked
            )
        }
        notifyDataSetChanged()
    }

    /**
     * Fields are copied in the same order that saveTrainingSpecializations reads them, so the
     * checked state round-trips.
     */
    fun getSpecializations(): List<TrainerDto.Course> {
        return trainingSpecializations.map {
            TrainerDto.Course(
                it.id,
                it.description,
                it.active,
                it.instructorId,
                it.isChecked
            )
        }
    }

}
