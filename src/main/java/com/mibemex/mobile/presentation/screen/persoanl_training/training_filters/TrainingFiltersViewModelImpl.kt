/*
 * Backs the training specialization filter. It reads the specialization list from the products
 * repository, tracks whether every specialization is checked, and passes edited selections back to
 * that same repository.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.training_filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto.Course
import com.mibemex.mobile.data.repository.ProductsRepository

class TrainingFiltersViewModelImpl(private val productsRepository: ProductsRepository) : ViewModel(), TrainingFiltersViewModel {

    override var allSpecializationsChecked: Boolean = true

    /**
     * The getter has no backing field, so each read calls the repository again.
     */
    override val trainingSpecializations: LiveData<Resource<List<Course>>>
        get() = productsRepository.getTrainingSpecializations()

    override fun onTrainingSpecializationsReceived(specializations: List<Course>) {
        // True only when no course is unchecked. An empty list also gives true, because findLast
        // returns null when nothing matches.
        allSpecializationsChecked = specializations.findLast { !it.isChecked } == null
    }

    override fun updateSpecializations(specializations: List<Course>) {
        productsRepository.updateSpecializations(specializations)
    }
}
