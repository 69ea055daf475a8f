/*
 * Defines the view model for the class filter screen. Select, deselect and toggle calls change the
 * chosen class types, clubs, instructors, personal trainers, group classes and categories, and
 * LiveData properties expose the resulting selection for the view to observe. getFilters loads
 * filters for a possibly null club, while resetFilters and saveFilters act on the selection as a
 * whole.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.SelectedCategory
import com.mibemex.mobile.data.entity.SelectedClassesFilters
import com.mibemex.mobile.data.entity.SelectedClub
import com.mibemex.mobile.data.entity.SelectedFilterClassType
import com.mibemex.mobile.data.entity.SelectedInstructor
import com.mibemex.mobile.data.entity.SelectedPersonalTrainer

interface ClassFiltersViewModel {
    fun selectClassType(classType: SelectedFilterClassType<out CommonCourseStatus>)

    fun deselectClassType(classType: SelectedFilterClassType<out CommonCourseStatus>)

    fun selectClub(selectedClub: SelectedClub)

    fun toggleAllClassTypes()

    val selectedClassTypes: LiveData<Set<SelectedFilterClassType<out CommonCourseStatus>>>

    val allClassTypesAreSelected: LiveData<Boolean>

    val allInstructorsAreSelected: LiveData<Boolean>

    fun deselectInstructor(deselectedInstructor: SelectedInstructor)

    fun selectInstructor(selectedInstructor: SelectedInstructor)

    fun deselectGroupClasses()

    fun selectGroupClasses()

    fun deselectPersonalTrainer(deselectedPersonalTrainer: SelectedPersonalTrainer)

    fun selectPersonalTrainer(selectedPersonalTrainer: SelectedPersonalTrainer)

    fun toggleAllInstructors()

    fun isInitialShowing(): Boolean

    val allCategoriesAreSelected: LiveData<Boolean>

    fun toggleAllCategories()

    fun deselectCategory(selectedCategory: SelectedCategory)

    fun selectCategory(selectedCategory: SelectedCategory)

    /**
     * This is a var, so the LiveData instance itself can be replaced, and observers attached to
     * the old instance then stop receiving updates.
     */
    var selectedClubs: LiveData<List<SelectedClub>>

    var selectedFilters: LiveData<SelectedClassesFilters>

    /**
     * The Boolean flag and the personal trainer list arrive together in one emission, so observers
     * always see the two as a pair.
     */
    val groupClasesPersonalTrainers: LiveData<Pair<Boolean, List<SelectedPersonalTrainer>>>

    fun getFilters(selectedClub: SelectedClub?)

    fun resetFilters()

    fun saveFilters()

    var clubChanged: Boolean
}
