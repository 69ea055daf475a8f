/*
 * Keeps the editable state of the class-schedule filter screen and writes it back to preferences.
 * The persisted Filters from preferences drive the club, class-type and group-class LiveData. The
 * member's origin club picks a default club, and the user's trainers are narrowed to those with an
 * active training. getFilters loads the categories and instructors for a club into
 * _selectedFilters. The select, deselect and toggle methods rewrite the private mutable copies
 * through observeOnce on the public views, and saveFilters reads the current values back into a
 * Filters object for preferences.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.utils.transformToClassesFilters
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.data.cache.impl.FiltersConfigCache
import com.mibemex.mobile.data.cache.model.FiltersConfig
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.Filters
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.entity.SelectedCategory
import com.mibemex.mobile.data.entity.SelectedClassesFilters
import com.mibemex.mobile.data.entity.SelectedClub
import com.mibemex.mobile.data.entity.SelectedFilterClassType
import com.mibemex.mobile.data.entity.SelectedInstructor
import com.mibemex.mobile.data.entity.SelectedPersonalTrainer
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.domain.interactor.schedule.GetClassesFiltersInteractor
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.livedata.distinct
import com.mibemex.mobile.utils.livedata.observeOnce

/**
 * Constructing an instance refreshes the trainers and active-trainings repositories straight away,
 * so creating it starts those loads.
 */
class FiltersRepository(
    private val clubsRepository: Repository<List<Club>>,
    private val getClassesFiltersInteractor: GetClassesFiltersInteractor,
    private val myTrainersRepository: Repository<List<TrainerDto>>,
    private val myActiveTrainingsRepository: Repository<List<TrainingDto>>,
    private val memberRepository: Repository<Member?>,
    private val cache: FiltersConfigCache,
    private val preferences: Preferences
) {

    /**
     * Holds the last categories and instructors returned by getFilters.
     * resetSelectedClassesFiltersIfNeeded changes its entries in place, so it and _selectedFilters
     * can point at the same object.
     */
    private var selectedClassesFilters: SelectedClassesFilters? = null

    /**
     * distinct keeps equal repeated member emissions from running the origin-club defaulting in
     * _selectedClubs again.
     */
    internal val originClubId: LiveData<Long?> = memberRepository.data.map {
        it?.originClubId
    }.distinct()

    private val userPersonalTrainers: LiveData<List<TrainerDto>>

    private val myActiveTrainings: LiveData<List<TrainingDto>>

    /**
     * The trainer list that _selectedPersonalTrainers turns into selectable entries.
     */
    private val personalTrainersWithActiveTrainingPacks: LiveData<List<TrainerDto>>

    private val _selectedClubs: MediatorLiveData<List<SelectedClub>>

    private val _selectedClassTypes: MediatorLiveData<Set<SelectedFilterClassType<out CommonCourseStatus>>>

    private val _groupClassesSelected: MediatorLiveData<Boolean>

    /**
     * Holds categories and instructors for the current club. It is empty until getFilters delivers
     * a result, so the category and instructor methods have nothing to edit before then.
     */
    private val _selectedFilters: MutableLiveData<SelectedClassesFilters>

    /**
     * Internal rather than private, so code in the same module can set trainer selection directly.
     */
    internal val _selectedPersonalTrainers: MediatorLiveData<List<SelectedPersonalTrainer>>

    /**
     * Read-only views handed out by the getters. They are the same objects as the underscore
     * fields, so a write to either one shows in both.
     */
    private val selectedClubs: LiveData<List<SelectedClub>>

    private val selectedClassTypes: LiveData<Set<SelectedFilterClassType<out CommonCourseStatus>>>

    private val groupClassesSelected: LiveData<Boolean>

    private val selectedFilters: LiveData<SelectedClassesFilters>

    private val selectedPersonalTrainers: LiveData<List<SelectedPersonalTrainer>>

    /**
     * Each val is assigned before any mediator that reads it, so the order of these blocks must be
     * kept.
     */
    init {
        myTrainersRepository.refresh()
        userPersonalTrainers = myTrainersRepository.data

        myActiveTrainingsRepository.refresh()
        myActiveTrainings = myActiveTrainingsRepository.data

        // Trainers of the user that have at least one active training pack
        personalTrainersWithActiveTrainingPacks = MediatorLiveData<List<TrainerDto>>().apply {
            // If active trainings have not loaded yet, value is null and every trainer is kept.
            // Example: trainers [A, B] with no trainings yet gives [A, B]; once trainings for B
            // arrive, the source at 84 narrows this to [B].
            addSource(userPersonalTrainers) { userTrainers ->
                value = userTrainers.filter { info ->
                    myActiveTrainings.value?.any { it.trainerId == info.id } ?: true
                }
            }
            // If trainers have not loaded yet, this emits an empty list rather than null.
            addSource(myActiveTrainings) { activeTrainings ->
                value = userPersonalTrainers.value?.filter { activeTrainings.any { active -> it.id == active.trainerId } }
                    ?: emptyList()
            }
        }


        _selectedClubs = MediatorLiveData<List<SelectedClub>>().apply {
            // The origin club is applied only when no club is persisted and the current list has
            // nothing selected. While the club list is still null nothing happens; the preference
            // source below uses originClubId.value for that case.
            addSource(originClubId) { originClubId ->
                if (getCachedFilters().club == null) {
                    value?.let { clubs ->
                        if (clubs.none { it.selected }) {
                            value = clubs.map { club ->
                                if (originClubId != null && club.club.id == originClubId)
                                    club.copy(selected = true)
                                else
                                    club
                            }
                        }
                    }
                }
            }
            // Each time preferences change, the club list is read through observeOnce. The rebuilt
            // list is assigned inside that callback, so the reset at 126 may run before it.
            addSource(preferences.getFiltersLiveData()) { filters ->
                clubsRepository.data.distinct().observeOnce {
                    // When no club is persisted, each club keeps its earlier selection once a list
                    // exists; before that only the origin club is selected. Example: value null,
                    // origin 5 and clubs [3, 5] give [3 unselected, 5 selected].
                    value = if (filters.club == null) {
                        it.map { club ->
                            SelectedClub(
                                club,
                                if (value != null) value?.firstOrNull { selectedClub -> selectedClub.club.id == club.id }?.selected
                                    ?: false
                                else originClubId.value == club.id
                            )
                        }
                    } else {
                        // A persisted club always wins: only the club with its id is selected, and
                        // every other club is cleared.
                        it.map { club ->
                            SelectedClub(
                                club,
                                getCachedFilters().club?.id == club.id
                            )
                        }
                    }
                }
                // Runs on every preference emission but only acts when nothing is persisted.
                resetSelectedClassesFiltersIfNeeded()
            }
        }

        // Rebuilt on every preference change. A null enrollStatuses set selects both types, while
        // a non-null set selects only the types it lists. Example: {"SUBSTITUTED"} selects
        // Substituted and leaves NotAttended unselected.
        _selectedClassTypes = MediatorLiveData<Set<SelectedFilterClassType<out CommonCourseStatus>>>().apply {
            addSource(preferences.getFiltersLiveData()) { filters ->
                value = setOf(
                    SelectedFilterClassType(
                        CommonCourseStatus.Substituted::class.java,
                        selected = isClassTypeSelected(Filters.EnrollStatus.SUBSTITUTED, filters)
                    ),
                    SelectedFilterClassType(
                        CommonCourseStatus.NotAttended::class.java,
                        selected = isClassTypeSelected(Filters.EnrollStatus.NOT_ATTENDED, filters)
                    )
                )
            }

        }

        // With no stored value, group classes count as selected.
        _groupClassesSelected = MediatorLiveData<Boolean>().apply {
            addSource(preferences.getFiltersLiveData()) { filters ->
                value = filters.groupClassesSelected ?: true
            }
        }

        _selectedFilters = MutableLiveData<SelectedClassesFilters>()

        // On the first emission every trainer is selected. Later emissions keep each trainer's
        // earlier flag, matched by id, and select newcomers. Example: old [A selected, B
        // unselected] and new [A, B, C] give [A yes, B no, C yes].
        _selectedPersonalTrainers = MediatorLiveData<List<SelectedPersonalTrainer>>().apply {
            addSource(personalTrainersWithActiveTrainingPacks) { personalTrainers ->
                value = value?.let {
                    personalTrainers.map {
                        SelectedPersonalTrainer(
                            it,
                            value?.find { selectedPersonalTrainer -> selectedPersonalTrainer.personalTrainer.id == it.id}?.selected ?: true
                        )
                    }
                } ?: personalTrainers.map {
                    SelectedPersonalTrainer(it, true)
                }

            }
        }

        selectedClubs = _selectedClubs
        selectedClassTypes = _selectedClassTypes
        groupClassesSelected = _groupClassesSelected
        selectedFilters = _selectedFilters
        selectedPersonalTrainers = _selectedPersonalTrainers

    }

    /**
     * Exposes the persisted filters themselves, not the edited selections.
     */
    fun getFiltersCache(): LiveData<Filters> = preferences.getFiltersLiveData()

    /**
     * Builds text of the form "Club, City Name1, Name2". Example: club "Gym", city "Paris" and
     * instructors Ann and Bob give "Gym, Paris Ann, Bob". A comma goes after every instructor
     * except the last, even when a name is blank. With no club and no instructors the result is an
     * empty string.
     */
    fun getActiveFiltersInfo(): String {
        var activeFiltersInfo = ""
        preferences.getFilters().let { filters ->
            filters.club?.let { club ->
                activeFiltersInfo = StringBuilder(activeFiltersInfo).apply {
                    append(club.name ?: "")
                    if (!club.city.isNullOrBlank()) append(", ${club.city}")
                }.toString()
            }
            filters.instructors?.forEachIndexed { index, instructor ->
                activeFiltersInfo = StringBuilder(activeFiltersInfo).apply {
                    if (!instructor.name.isNullOrBlank()) append(" ${instructor.name}")
                    if (index < filters.instructors!!.size - 1) append(",")
                }.toString()
            }
        }

        return activeFiltersInfo
    }

    /**
     * Reads preferences on each call, so it reflects the last save rather than unsaved edits.
     */
    internal fun getCachedFilters(): Filters {
        return preferences.getFilters()
    }

    /**
     * Acts only when every persisted field is null. It then marks each held instructor and
     * category as selected by changing them in place and republishes the held object. It does
     * nothing if getFilters has not produced a result yet.
     */
    private fun resetSelectedClassesFiltersIfNeeded() {
        if (getCachedFilters().instructors == null && getCachedFilters().classCategoryIds == null
            && getCachedFilters().enrollStatuses == null && getCachedFilters().club == null
            && getCachedFilters().groupClassesSelected == null
        ) {
            selectedClassesFilters?.instructors = selectedClassesFilters?.instructors.orEmpty().map {
                it.selected = true
                it
            }
            selectedClassesFilters?.categories = selectedClassesFilters?.categories.orEmpty().map {
                it.selected = true
                it
            }
            selectedClassesFilters?.let { _selectedFilters.value = it }
        }
    }

    /**
     * Matches by enum name, because enrollStatuses holds strings. A null set counts as selected.
     */
    private fun isClassTypeSelected(enrollStatus: Filters.EnrollStatus, filters: Filters) =
        filters.enrollStatuses?.contains(enrollStatus.name) ?: true

    fun getSelectedClubs(): LiveData<List<SelectedClub>> = selectedClubs

    fun getSelectedClassTypes(): LiveData<Set<SelectedFilterClassType<out CommonCourseStatus>>> =
        selectedClassTypes

    fun getGroupClassesSelected(): LiveData<Boolean> = groupClassesSelected

    fun getSelectedFilters(): LiveData<SelectedClassesFilters> = selectedFilters

    fun getSelectedPersonalTrainers(): LiveData<List<SelectedPersonalTrainer>> = selectedPersonalTrainers

    /**
     * The cached flag, or true when nothing is cached, is read first. FiltersConfig(false) is then
     * stored on every call.
     */
    fun isInitialShowing(): Boolean {
        val initialFilters = cache.get()?.initialFilters ?: true
        cache.put(FiltersConfig(false))
        return initialFilters
    }

    /**
     * Club id 0 is sent when no club is given. The handler runs for every emission of the
     * interactor's LiveData.
     */
    fun getFilters(selectedClub: SelectedClub?) {
        val clubId = selectedClub?.club?.id ?: 0
        getClassesFiltersInteractor.getFilters(clubId).observeForever {
            val filters = it.data
            selectedClassesFilters = filters?.let { subscriptionDate ->
                subscriptionDate.transformToClassesFilters(
                    getCachedFilters()
                )
            }
            // This local selectedClub shadows the parameter. If the requested club is the one
            // selected on screen, the persisted category and instructor choices are reapplied;
            // otherwise the transformed result is published unchanged.
            val selectedClub = selectedClubs.value?.firstOrNull{ it.selected }
            if (selectedClub?.club?.id == clubId) {
                selectedClassesFilters?.let { _selectedClassesFilters ->
                    setAllCheckedIfNeeded(_selectedClassesFilters)
                }?.let { _selectedFilters.value = it }
            } else {
                _selectedFilters.value = selectedClassesFilters
            }
        }
    }

    /**
     * Leaves exactly the club with the matching id selected, and does nothing while the club list
     * is null.
     */
    fun selectClub(selectedClub: SelectedClub) {
        selectedClubs.value?.let { clubs ->
            _selectedClubs.value = clubs.map {
                it.copy(selected = (it.club.id == selectedClub.club.id))
            }
        }
    }

    /**
     * Swaps the category with the matching id for a selected copy and leaves every other entry
     * unchanged.
     */
    fun selectCategory(selectedCategory: SelectedCategory) {
        selectedFilters.observeOnce { filters ->
            filters.let {
                _selectedFilters.value = filters.copy(
                    categories = filters.categories
                        .map { category ->
                            category.takeIf { it.category.id != selectedCategory.category.id }
                                ?: SelectedCategory(category.category, true)
                        }
                )
            }
        }
    }

    /**
     * Same as selectCategory, but the matched category is set unselected.
     */
    fun deselectCategory(selectedCategory: SelectedCategory) {
        selectedFilters.observeOnce { filters ->
            _selectedFilters.value = filters.copy(
                categories = filters.categories
                    .map { category ->
                        category.takeIf { it.category.id != selectedCategory.category.id }
                            ?: SelectedCategory(category.category, false)
                    }
            )
        }
    }

    /**
     * If every category is selected, all are cleared; otherwise all are selected. An empty list
     * stays empty.
     */
    fun toggleAllCategories() {
        selectedFilters.observeOnce { filters ->
            val selected = filters.categories.all { it.selected }
            _selectedFilters.value = filters.copy(
                categories = filters.categories
                    .map { category ->
                        SelectedCategory(category.category, !selected)
                    }
            )
        }
    }

    fun selectClassType(selectedClassType: SelectedFilterClassType<out CommonCourseStatus>) {
        toggleClassType(selectedClassType, true)
    }

    fun deselectClassType(selectedClassType: SelectedFilterClassType<out CommonCourseStatus>) {
        toggleClassType(selectedClassType, false)
    }

    /**
     * Class types are matched by their enrollStatus class, and the result is turned back into a
     * set.
     */
    private fun toggleClassType(
        selectedClassType: SelectedFilterClassType<out CommonCourseStatus>,
        selected: Boolean
    ) {
        selectedClassTypes.observeOnce { selectedClassTypes ->
            _selectedClassTypes.value = selectedClassTypes
                .map { classType ->
                    classType.takeIf { it.enrollStatus != selectedClassType.enrollStatus }
                        ?: classType.copy(selected = selected)
                }
                .toSet()
        }
    }

    /**
     * Uses the same all-selected rule as toggleAllCategories.
     */
    fun toggleAllClassTypes() {
        selectedClassTypes.observeOnce { selectedClassTypes ->
            val selected = selectedClassTypes.all { it.selected }
            _selectedClassTypes.value = selectedClassTypes
                .map { classType ->
                    classType.copy(selected = !selected)
                }
                .toSet()
        }
    }

    /**
     * Instructors are matched by id, the same way categories are.
     */
    fun selectInstructor(selectedInstructor: SelectedInstructor) {
        selectedFilters.observeOnce { filters ->
            filters.let {
                _selectedFilters.value = filters.copy(
                    instructors = filters.instructors
                        .map {
                            it.takeIf { it.instructor.id != selectedInstructor.instructor.id }
                                ?: SelectedInstructor(it.instructor, true)
                        }
                )
            }
        }
    }

    fun deselectInstructor(selectedInstructor: SelectedInstructor) {
        selectedFilters.observeOnce { filters ->
            filters?.let {
                _selectedFilters.value = filters.copy(
                    instructors = filters.instructors
                        .map {
                            it.takeIf { it.instructor.id != selectedInstructor.instructor.id }
                                ?: SelectedInstructor(it.instructor, false)
                        }
                )
            }
        }
    }

    /**
     * Matches by equality of the whole trainer object, whereas the merge at 154 matches by id.
     */
    fun selectPersonalTrainer(selectedPersonalTrainer: SelectedPersonalTrainer) {
        selectedPersonalTrainers.observeOnce { selectedPersonalTrainers ->
            _selectedPersonalTrainers.value = selectedPersonalTrainers
                .map { personalTrainer ->
                    personalTrainer.takeIf { it.personalTrainer != selectedPersonalTrainer.personalTrainer }
                        ?: personalTrainer.copy(selected = true)
                }
        }
    }

    /**
     * Keeps at least one of group classes or a trainer selected. Example: with group classes off
     * and one trainer selected, deselecting that trainer is ignored.
     */
    fun deselectPersonalTrainer(selectedPersonalTrainer: SelectedPersonalTrainer) {
        selectedPersonalTrainers.observeOnce { selectedPersonalTrainers ->
            // The last selected trainer stays selected unless group classes are selected
            getGroupClassesSelected().observeOnce {
                if (it || selectedPersonalTrainers.count { it.selected } > 1) {
                    _selectedPersonalTrainers.value = selectedPersonalTrainers
                    .map { personalTrainer ->
                        personalTrainer.takeIf { it.personalTrainer != selectedPersonalTrainer.personalTrainer }
                            ?: personalTrainer.copy(selected = false)
                    }
                }
            }
        }
    }

    /**
     * Uses the same all-selected rule as the category and class-type toggles.
     */
    fun toggleAllInstructors() {
        selectedFilters.observeOnce { filters ->
            filters.let {
                val selected = it.instructors.all { it.selected }
                _selectedFilters.value = filters.copy(
                    instructors = filters.instructors
                        .map { instructors ->
                            SelectedInstructor(instructors.instructor, !selected)
                        }
                )
            }
        }
    }

    /**
     * Always allowed, since turning group classes on cannot leave the schedule with nothing
     * selected.
     */
    fun selectGroupClasses() {
        _groupClassesSelected.value = true
    }

    /**
     * Group classes can be turned off only while at least one trainer is selected.
     */
    fun deselectGroupClasses() {
        selectedPersonalTrainers.observeOnce { trainers ->
            if (trainers.count { it.selected } > 0)
                _groupClassesSelected.value = false
        }
    }

    /**
     * Null persisted ids mean everything is checked; otherwise only the listed ids are checked.
     * Example: stored category ids [2] with categories 1 and 2 leaves only 2 checked.
     */
    private fun setAllCheckedIfNeeded(classesFilters: SelectedClassesFilters): SelectedClassesFilters {
        val selectedInstructorIds = getCachedFilters().instructors?.map {
            it.id
        }

        val selectedCategoryIds = getCachedFilters().classCategoryIds

        val selectedCategories = classesFilters.categories.map {
            SelectedCategory(it.category, selectedCategoryIds == null || selectedCategoryIds.contains(it.category.id))
        }

        val selectedInstructors = classesFilters.instructors.map {
            SelectedInstructor(it.instructor, selectedInstructorIds == null || selectedInstructorIds.contains(it.instructor.id))
        }

        return classesFilters.copy(categories = selectedCategories, instructors = selectedInstructors)
    }

    /**
     * Refreshed data reaches the selections through the LiveData sources wired in init.
     */
    fun refreshAllDependentRepositories() {
        clubsRepository.refresh()
        memberRepository.refresh()
        myActiveTrainingsRepository.refresh()
        myTrainersRepository.refresh()
    }

    /**
     * Reads the current .value of each mediator. Missing values fall back to an empty set of
     * statuses, group classes off, no club, and empty category and instructor lists. Categories
     * whose id is null are dropped by mapNotNull.
     */
    fun saveFilters() {

        val enrrollsStatuses = _selectedClassTypes.value
            ?.filter { it.selected }
            ?.map {
                // Compares Java class names. Any selected type other than Substituted is stored as
                // NOT_ATTENDED.
                if (it.enrollStatus.name == CommonCourseStatus.Substituted::class.java.name)
                    Filters.EnrollStatus.SUBSTITUTED.name
                else
                    Filters.EnrollStatus.NOT_ATTENDED.name
            }
            ?.toSet() ?: setOf()

        val groupClassesSelected = _groupClassesSelected.value ?: false

        val club = _selectedClubs.value
            ?.firstOrNull { it.selected }
            ?.club

        val categories = _selectedFilters.value?.categories?.filter { it.selected }
            ?.mapNotNull { it.category.id } ?: listOf()
        val instructors = _selectedFilters.value?.instructors?.filter { it.selected }
            ?.map { it.instructor } ?: listOf()

        val filters = Filters(
            groupClassesSelected,
            club,
            enrrollsStatuses,
            categories,
            instructors
        )

        preferences.saveFilters(filters)
    }

    /**
     * Saving a fresh Filters() makes the preference-driven mediators recompute from it.
     */
    fun resetFilters() {
        preferences.saveFilters(Filters())
    }
}
