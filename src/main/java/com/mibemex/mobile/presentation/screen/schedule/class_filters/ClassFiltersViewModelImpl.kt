/*
 * Backs the class filter screen by passing each user action straight to FiltersRepository and
 * exposing the repository's LiveData for clubs, filters and class types. It adds one combined
 * stream that pairs the group-classes flag with the personal-trainer list, and three derived flags
 * that report whether every category, instructor or class type is selected. It keeps one piece of
 * state of its own, clubChanged, which selectClub sets. Changes take effect only through the
 * repository, and saveFilters or resetFilters decide what is kept.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.SelectedCategory
import com.mibemex.mobile.data.entity.SelectedClassesFilters
import com.mibemex.mobile.data.entity.SelectedClub
import com.mibemex.mobile.data.entity.SelectedFilterClassType
import com.mibemex.mobile.data.entity.SelectedInstructor
import com.mibemex.mobile.data.entity.SelectedPersonalTrainer
import com.mibemex.mobile.data.repository.FiltersRepository
import com.mibemex.mobile.domain.livedata.utils.map

class ClassFiltersViewModelImpl(private val filtersRepository: FiltersRepository) : ViewModel(), ClassFiltersViewModel {
    override var selectedClubs = filtersRepository.getSelectedClubs()

    override var selectedFilters = filtersRepository.getSelectedFilters()

    override val selectedClassTypes = filtersRepository.getSelectedClassTypes()

    /**
     * Each source fills its half of the pair and keeps the other half. Before any value exists, a
     * group flag alone gives (flag, empty list), while trainers alone give (true, trainers). For
     * example, trainers [A] arriving first gives (true, [A]), and a later flag false gives (false,
     * [A]).
     */
    override val groupClasesPersonalTrainers = MediatorLiveData<Pair<Boolean, List<SelectedPersonalTrainer>>>().apply {
        addSource(filtersRepository.getGroupClassesSelected()) {
            value = value?.let { pair -> pair.copy(first = it) } ?: Pair(it, listOf())
        }
        addSource(filtersRepository.getSelectedPersonalTrainers()) {
            value = value?.let { pair -> pair.copy(second = it) } ?: Pair(true, it)
        }
    }

    /**
     * Built from its own getSelectedFilters() call at construction, not from the selectedFilters
     * property, so reassigning that property does not change this stream. Because all() returns
     * true on an empty list, no categories reads as all selected.
     */
    override val allCategoriesAreSelected = filtersRepository.getSelectedFilters().map { it.categories.all { category -> category.selected } }

    override val allInstructorsAreSelected = filtersRepository.getSelectedFilters().map { it.instructors.all { instructor -> instructor.selected } }

    override val allClassTypesAreSelected = filtersRepository.getSelectedClassTypes().map { it.all { classType -> classType.selected } }

    override fun isInitialShowing() = filtersRepository.isInitialShowing()

    /**
     * Set to true only by selectClub and never reset in this class.
     */
    override var clubChanged = false

    override fun getFilters(selectedClub: SelectedClub?) {
        // Dependent repositories are refreshed first, then filters are requested for the given
        // club, which may be null.
        filtersRepository.refreshAllDependentRepositories()
        filtersRepository.getFilters(selectedClub)
    }

    override fun selectClub(selectedClub: SelectedClub) {
        clubChanged = true
        filtersRepository.selectClub(selectedClub)
    }

    override fun selectCategory(selectedCategory: SelectedCategory) {
        filtersRepository.selectCategory(selectedCategory)
    }

    override fun deselectCategory(selectedCategory: SelectedCategory) {
        filtersRepository.deselectCategory(selectedCategory)
    }

    override fun toggleAllCategories() {
        filtersRepository.toggleAllCategories()
    }

    override fun selectInstructor(selectedInstructor: SelectedInstructor) {
        filtersRepository.selectInstructor(selectedInstructor)
    }

    override fun deselectInstructor(deselectedInstructor: SelectedInstructor) {
        filtersRepository.deselectInstructor(deselectedInstructor)
    }

    override fun toggleAllInstructors() {
        filtersRepository.toggleAllInstructors()
    }

    override fun selectPersonalTrainer(selectedPersonalTrainer: SelectedPersonalTrainer) {
        filtersRepository.selectPersonalTrainer(selectedPersonalTrainer)
    }

    override fun deselectPersonalTrainer(deselectedPersonalTrainer: SelectedPersonalTrainer) {
        filtersRepository.deselectPersonalTrainer(deselectedPersonalTrainer)
    }

    override fun selectGroupClasses() {
        filtersRepository.selectGroupClasses()
    }

    override fun deselectGroupClasses() {
        filtersRepository.deselectGroupClasses()
    }

    override fun selectClassType(classType: SelectedFilterClassType<out CommonCourseStatus>) {
        filtersRepository.selectClassType(classType)
    }

    override fun deselectClassType(classType: SelectedFilterClassType<out CommonCourseStatus>) {
        filtersRepository.deselectClassType(classType)
    }

    override fun toggleAllClassTypes() {
        filtersRepository.toggleAllClassTypes()
    }

    override fun saveFilters() {
        filtersRepository.saveFilters()
    }

    override fun resetFilters() {
        filtersRepository.resetFilters()
    }
}
