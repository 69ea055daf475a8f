/*
 * Builds the schedule screen's state out of LiveData chains. A club id and a month select a
 * schedule-entry repository, and that repository's data is then filtered down to the selected day
 * and grouped into per-day calendar markers. Filter inputs come from the given ScheduleFilterPack
 * when there is one, and from the filters repository otherwise. A refresh runs when a repository
 * is chosen, on each emission of the hourly clock and on explicit refresh calls; each refresh
 * toggles the preloader and passes errors to handler classes. Property initializers run top to
 * bottom, and later mediators read fields declared above them, so declaration order matters.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.Filters
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.data.entity.time.YearWeek
import com.mibemex.mobile.data.repository.FiltersRepository
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.domain.livedata.utils.switchMap
import com.mibemex.mobile.presentation.screen.schedule.calendar.CalendarItem
import com.mibemex.mobile.presentation.screen.schedule.calendar.ScheduleCalendarMode
import com.mibemex.mobile.presentation.screen.schedule.calendar.YearMonthWeek
import com.mibemex.mobile.utils.livedata.distinct
import com.mibemex.mobile.utils.livedata.isOlderThan
import com.mibemex.mobile.utils.livedata.observeOnce

import java.util.concurrent.Executors

import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.kcontext
import org.kodein.di.generic.M
import org.kodein.di.generic.instance
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * A non-null scheduleFilterPack replaces every filter source with a fixed MutableLiveData seeded
 * from the pack. It also changes how signed-up entries are treated in getCalendarItem and
 * updateSelectedDayScheduleEntries.
 */
class ScheduleViewModel(application: Application, val scheduleFilterPack: ScheduleFilterPack?) :
    AndroidViewModel(application), KodeinAware {

    override val kodein = dependencies

    override val kodeinContext = kcontext<Application>(application)

    val errorOccured = MutableLiveData<Error>()

    val showEmptyScreen = MutableLiveData<Unit>()

    /**
     * Resolved from the injector with HOURS as its argument; currentHour truncates each value and
     * uses it to trigger a refresh.
     */
    private val currentTime by instance<ChronoUnit, LiveData<ZonedDateTime>>(arg = ChronoUnit.HOURS)

    private val trainerChallengeRepository by instance<Repository<TrainerChallenge>>()

    private val trainerChallengeRepositoryLiveData = MutableLiveData<Repository<TrainerChallenge>>().apply {
        value = trainerChallengeRepository
    }

    /**
     * Uses postValue, so handlers may call it from any thread; the value reaches observers on the
     * main thread.
     */
    internal fun handleError(error: Error) = errorOccured.postValue(error)

    /**
     * Mirrors every repository picked by scheduleEntryRepository, because its forever-observer
     * assigns the same instance here.
     */
    internal val scheduleEntryRepositoryLiveData = MutableLiveData<Repository<Collection<ScheduleEntry>>>()

    /**
     * Each wrapper tracks a failed repository; isRefreshing false means it failed and is idle.
     * Starting from an empty set keeps the error screen hidden.
     */
    internal val reposToRefresh = MutableLiveData(emptySet<RepoRefreshWrapper>())

    // The error screen stays visible while any failed repository is not being refreshed
    val errorScreenShown: LiveData<Boolean> = reposToRefresh.map { wrappers ->
        wrappers.any { !it.isRefreshing }
    }.nullToFalseDistinct()

    /**
     * Set true before every refresh, and set false when a refresh completes or when new schedule
     * data arrives.
     */
    internal val _preloaderShown = MutableLiveData(false)
    val preloaderShown: LiveData<Boolean> = _preloaderShown

    private val _duringCalendarResizeAnimation = MutableLiveData(false)
    val duringCalendarResizeAnimation: LiveData<Boolean> = _duringCalendarResizeAnimation

    /**
     * A single worker runs filter passes in submission order, so results from older selections are
     * posted before those from newer ones.
     */
    private val filterApplyExecutor = Executors.newSingleThreadExecutor()

    private val filtersRepository: FiltersRepository = direct.instance(tag = "filters")

    /**
     * With a pack, only a ClubId filter gives this a value; any other club filter leaves it unset,
     * so no schedule repository is ever chosen. Without a pack, dependent repositories are
     * refreshed first and the selected clubs are mapped to one id.
     */
    private val selectedClubId = scheduleFilterPack?.let { filterPack ->
        MutableLiveData<Long?>().also {
            when (val selectedClubId = filterPack.clubFilter) {
                is ScheduleFilterPack.ClubFilter.ClubId -> it.value = selectedClubId.clubId
                else -> Unit
            }
        }
    } ?: run {
        filtersRepository.refreshAllDependentRepositories()
        filtersRepository.getSelectedClubs().map(FirstSelectedClubIdFilter).distinct()
    }

    /**
     * An empty id list becomes null, and null turns the category filter off. If reading the saved
     * filters throws, the error is logged and a LiveData that is never set is used, so this filter
     * also stays off.
     */
    private val selectedCategoriesIds = scheduleFilterPack?.let {
        MutableLiveData<List<Long>?>().apply {
            it.categoriesIds.toList().also { ids ->
                value = if (ids.isEmpty()) null else ids
            }
        }
    } ?: try {
        filtersRepository.getSelectedFilters().map { filters ->
            SelectedCategoryIdsFilter(filters)?.takeIf { it.isNotEmpty() }
        }.distinct()
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        MutableLiveData<List<Long>?>()
    }

    /**
     * Same null-for-empty and logged-fallback rules as the categories, applied to group instructor
     * ids.
     */
    private val selectedGroupInstructorsIds = scheduleFilterPack?.let {
        MutableLiveData<List<Long>?>().apply {
            it.groupInstructorsIds.toList().also { ids ->
                value = if (ids.isEmpty()) null else ids
            }
        }
    } ?: try {
        filtersRepository.getSelectedFilters().map { filters ->
            SelectedInstructorIdsFilter(filters)?.takeIf { it.isNotEmpty() }
        }.distinct()
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        MutableLiveData<List<Long>?>()
    }

    /**
     * Null or empty means no trainer restriction; unlike the two fields above, an exception here
     * is not caught.
     */
    private val selectedPersonalTrainersIds = scheduleFilterPack?.let {
        MutableLiveData<List<Long>?>().apply {
            it.personalTrainersIds.toList().also { ids ->
                value = if (ids.isEmpty()) null else ids
            }
        }
    } ?: filtersRepository.getSelectedPersonalTrainers().map { trainers ->
        SelectedTrainerIdsFilter()(trainers).takeIf { it.isNotEmpty() }
    }.distinct()

    private val showGroupCourses = scheduleFilterPack?.let {
        MutableLiveData<Boolean>().apply {
            value = !it.hideGroupClasses
        }
    } ?: filtersRepository.getGroupClassesSelected().distinct()

    /**
     * Without a pack this is always true, so personal trainings are shown unless a pack hides
     * them.
     */
    private val showPersonalTrainings = scheduleFilterPack?.let {
        MutableLiveData<Boolean>().apply {
            value = !it.hidePersonalTrainings
        }
    } ?: MutableLiveData<Boolean>().apply {
        value = true
    }

    /**
     * An empty or null set switches the status filter off entirely.
     */
    private val showCourseTypes = scheduleFilterPack?.let {
        MutableLiveData<Set<Class<out CommonCourseStatus>>>().apply {
            value = it.shownReservationStatuses
        }
    } ?: filtersRepository.getSelectedClassTypes().map { classTypes ->
        SelectedEnrollStatusesFilter()(classTypes)
    }

    private val _selectedDate = MutableLiveData(LocalDate.now())
    /**
     * distinct stops a repeated pick of the same date from starting another filter pass.
     */
    val selectedDate: LiveData<LocalDate> = _selectedDate.distinct()

    fun selectDate(date: LocalDate) {
        _selectedDate.value = date
    }

    private val selectedDateYearMonth = selectedDate.map { YearMonth.from(it) }.distinct()

    /**
     * Starts at the current month and then follows the month of the selected date. Thanks to the
     * distinct below, picking 3 March and then 20 March keeps March and does not swap the
     * repository.
     */
    private val _selectedYearMonth = MediatorLiveData<YearMonth>().apply {
        value = YearMonth.now()
        addSource(selectedDateYearMonth) { value = it }
    }
    private val selectedYearMonth = _selectedYearMonth.distinct()

    private val _viewPagerCurrentYearMonth = MutableLiveData(YearMonthWeek.ofLocalDate(LocalDate.now()))
    val viewPagerCurrentYearMonth: LiveData<YearMonthWeek> = _viewPagerCurrentYearMonth.distinct()

    fun updateViewPagerCurrentYearMonth(month: YearMonthWeek) {
        _viewPagerCurrentYearMonth.value = month
    }

    /**
     * The initial focused week combines today's YearWeek with today's month.
     */
    private val _viewPagerFocusedWeek = MutableLiveData(LocalDate.now().let { YearMonthWeek(YearWeek.ofLocalDate(it), it.month) })
    val viewPagerFocusedWeek: LiveData<YearMonthWeek> = _viewPagerFocusedWeek.distinct()

    fun setViewPagerFocusedWeek(date: YearMonthWeek) {
        _viewPagerFocusedWeek.value = date
    }

    /**
     * Holds the repository for the current club and month; its forever-observer below keeps the
     * whole chain active even when the UI is not observing.
     */
    private val scheduleEntryRepository = MediatorLiveData<Repository<Collection<ScheduleEntry>>>().apply {

        fun updateScheduleEntryRepositoryCallback(clubId: Long?, yearMonth: YearMonth?) {

            // A null club, the -1 club id or a missing month skips the update, so no repository
            // exists until both values are known.
            if (clubId == null || clubId == -1L || yearMonth == null) return

            val scheduleEntryRepository = getScheduleEntryRepository(clubId, yearMonth)

            // postValue delivers the repository later on the main thread, not synchronously.
            postValue(scheduleEntryRepository)
        }

        // Whenever either input changes, the update combines it with the other input's current
        // value.
        addSource(selectedClubId) {
            updateScheduleEntryRepositoryCallback(it, selectedYearMonth.value)
        }
        addSource(selectedYearMonth) {
            updateScheduleEntryRepositoryCallback(selectedClubId.value, it)
        }

        // For each new repository, this mirrors it, shows the preloader and runs exactly one
        // refresh. The result goes to the error handler, and the error screen is forced off on
        // success.
        observeForever {
            scheduleEntryRepositoryLiveData.value = it
            _preloaderShown.value = true
            it.refresh().observeOnce { error: Error? ->
                _preloaderShown.value = false
                ScheduleEntryRepositoryErrorHandler(this@ScheduleViewModel)(error)
                if (error == null) {
                    // errorScreenShown is built as a MediatorLiveData, so the cast succeeds. The
                    // posted false holds only until reposToRefresh emits again.
                    errorScreenShown as MutableLiveData
                    errorScreenShown.postValue(false)
                }
            }
        }
    }

    /**
     * Switches to the data of whichever repository is current. Any emission hides the preloader,
     * including cached data that arrives before the refresh ends.
     */
    private val scheduleEntries = scheduleEntryRepository.switchMap { it.data }.also {
        it.observeForever {
            _preloaderShown.value = false
        }
    }.distinct()

    /**
     * A change in any of the eight sources recomputes from the current values of all of them. The
     * result is posted from the executor thread, so it arrives asynchronously.
     */
    val selectedDayScheduleEntries: LiveData<Collection<ScheduleEntry>> = MediatorLiveData<Collection<ScheduleEntry>>().apply {

        fun updateValue() = updateSelectedDayScheduleEntries(
            this,
            scheduleEntries.value,
            selectedDate.value,
            selectedCategoriesIds.value,
            selectedGroupInstructorsIds.value,
            selectedPersonalTrainersIds.value,
            showGroupCourses.value,
            showPersonalTrainings.value,
            showCourseTypes.value
        )

        addSource(scheduleEntries) { updateValue() }
        addSource(selectedDate) { updateValue() }
        addSource(selectedCategoriesIds){ updateValue() }
        addSource(selectedGroupInstructorsIds){ updateValue() }
        addSource(selectedPersonalTrainersIds){ updateValue() }
        addSource(showGroupCourses) { updateValue() }
        addSource(showPersonalTrainings){ updateValue() }
        addSource(showCourseTypes){ updateValue() }
    }.distinct()

    /**
     * Returns early until a repository has been chosen; otherwise it refreshes just as a newly
     * chosen repository does.
     */
    private val currentHourObserver = Observer<LocalDateTime> {
        val repository = scheduleEntryRepository.value ?: return@Observer
        _preloaderShown.value = true
        repository.refresh().observeOnce { error: Error? ->
            _preloaderShown.value = false
            CurrentHourErrorHandler(this@ScheduleViewModel)(error)
            if (error == null) {
                errorScreenShown as MutableLiveData
                errorScreenShown.postValue(false)
            }
        }
    }

    /**
     * Truncates to the start of the hour, for example 14:37:12.5 becomes 14:00:00. The forever
     * observer has no lifecycle owner, so onCleared removes it.
     */
    val currentHour: LiveData<LocalDateTime> = currentTime.map {
        it.withMinute(0).withSecond(0).withNano(0).toLocalDateTime()
    }.also {
        it.observeForever(currentHourObserver)
    }

    /**
     * Entries without a start time are dropped and the rest are grouped by date. For example,
     * three entries on 5 May plus one with no start time give a single key, 5 May. This runs on
     * the main thread, unlike the day list.
     */
    val calendarItems: LiveData<Map<LocalDate, CalendarItem>> = MediatorLiveData<Map<LocalDate, CalendarItem>>().apply {

        fun updateValue() {
            value = scheduleEntries.value
                ?.filter { scheduleEntry -> scheduleEntry.startTime != null }
                ?.groupBy { scheduleEntry -> scheduleEntry.startTime!!.toLocalDate() }
                ?.mapValues { getCalendarItem(it.value, selectedPersonalTrainersIds.value) }
                ?: emptyMap()
        }

        addSource(scheduleEntries) { updateValue() }
        addSource(selectedPersonalTrainersIds) { updateValue() }

    }.distinct()

    /**
     * Reads the repository's data on every access instead of caching it.
     */
    val trainerChallenge: LiveData<TrainerChallenge>
        get() = trainerChallengeRepository.data

    private val _calendarMode = MutableLiveData(ScheduleCalendarMode.WEEK)
    val calendarMode: LiveData<ScheduleCalendarMode> = _calendarMode

    fun setCalendarMode(mode: ScheduleCalendarMode) {
        _calendarMode.value = mode
    }

    /**
     * Any mode other than WEEK, including null, switches to WEEK.
     */
    fun toggleCalendarMode() {
        _calendarMode.value = if (calendarMode.value == ScheduleCalendarMode.WEEK) {
            ScheduleCalendarMode.MONTH
        } else {
            ScheduleCalendarMode.WEEK
        }
    }

    /**
     * Asks the repository on every access.
     */
    val activeFiltersInfo: String get() = filtersRepository.getActiveFiltersInfo()

    val filtersCache: LiveData<Filters> get() = filtersRepository.getFiltersCache()

    /**
     * Asks the injector for a repository keyed by club id and month.
     */
    private fun getScheduleEntryRepository(clubId: Long, yearMonth: YearMonth): Repository<Collection<ScheduleEntry>> =
        direct.instance(
            arg = M(clubId, yearMonth)
        )

    /**
     * If no repository exists yet, this waits for the first one. The preloader flag is set after
     * the refresh callback has been registered.
     */
    fun refresh() {
        scheduleEntryRepository.observeOnce {
            it.refresh().observeOnce { error: Error? ->
                _preloaderShown.value = false
                RefreshErrorHandler(this)(error)
                if (error == null) {
                    errorScreenShown as MutableLiveData
                    errorScreenShown.postValue(false)
                }
            }
            _preloaderShown.value = true
        }
    }

    /**
     * Refreshes only when the repository's data is older than the given number of seconds, 60 by
     * default. Errors are neither handled nor shown here; only the preloader is toggled.
     */
    fun refreshIfOlderThan(seconds: Long = 60) = scheduleEntryRepository.observeOnce { repository ->
        if (repository.isOlderThan(seconds)) {
            _preloaderShown.value = true
            repository.refresh().observeOnce {
                _preloaderShown.value = false
            }
        }
    }

    /**
     * Swaps the course in place on the first entry with the same id and start date, and returns
     * that entry or null. No LiveData gets a new value, so observers are not notified.
     */
    fun refreshSchedule(course: CourseDto) = scheduleEntryRepository.value
        ?.data?.value
        ?.firstOrNull { course.id == it.course.id && course.startDate == it.course.startDate }
        ?.also { scheduleEntry -> scheduleEntry.course = course }

    /**
     * A null trainer list counts as matching every trainer. Without a pack, any signed-up entry
     * marks the day; with a pack, the entry must also match a selected trainer.
     */
    private fun getCalendarItem(entries: List<ScheduleEntry>, selectedPersonalTrainers: List<Long>?): CalendarItem {

        val signedUp = if (scheduleFilterPack != null) {
            entries.any {
                it.signedUpIgnoreCourseType && (selectedPersonalTrainers?.any { sptId -> it.trainer?.id == sptId } ?: true)
            }
        } else {
            entries.any { it.signedUpIgnoreCourseType }
        }

        // Also requires that personal trainings are not hidden, where null counts as shown. For
        // example, a day whose only unbooked personal slot has trainer 7 while trainers [3] are
        // selected is not marked.
        val personalNotSignedUp = entries
            .any {
                it.personalNotSignedUp && (selectedPersonalTrainers?.any { sptId -> it.trainer?.id == sptId } ?: true)
            } && (showPersonalTrainings.value != false)

        return CalendarItem(personalNotSignedUp, signedUp)
    }

    private fun updateSelectedDayScheduleEntries(
        mediator: MediatorLiveData<Collection<ScheduleEntry>>,
        entries: Collection<ScheduleEntry>?, date: LocalDate?,
        selectedCategoriesIds: List<Long>?,
        selectedGroupInstructorsIds: List<Long>?,
        selectedPersonalTrainersIds: List<Long>?,
        showGroupCourses: Boolean?,
        showPersonalTrainings: Boolean?,
        showCourseTypes: Set<Class<out CommonCourseStatus>>?
    ) {

        // Nothing is posted until both the entries and the date are known.
        if (entries == null || date == null) return

        // Entries the user is signed up for bypass this filter. Other entries must have a
        // courseStatus whose exact runtime class is in the set.
        fun filterAgainstCourseTypes(list: List<ScheduleEntry>, filterCriteria: Set<Class<out CommonCourseStatus>>) =
            list.filter { scheduleEntry ->
                scheduleEntry.signedUpIgnoreCourseType || filterCriteria.any {
                    it == scheduleEntry.course.courseStatus?.javaClass
                }
            }

        // The arguments were captured when the call was made, so each task filters a fixed
        // snapshot.
        filterApplyExecutor.submit {
            var filteredList = entries
                .filter { scheduleEntry -> scheduleEntry.startTime?.toLocalDate() == date }

            // Taken before any filter runs, so that without a pack these entries can be added back
            // afterwards.
            val signedUpCourses = filteredList.filter { it.signedUpIgnoreCourseType }

            if (selectedCategoriesIds != null) {
                // Personal trainings are exempt from the category and instructor filters, and
                // group courses are exempt from the trainer filter.
                filteredList = filteredList.filter { it.personalTraining || selectedCategoriesIds.contains(it.course.category.id) }
            }
            if (selectedGroupInstructorsIds != null) {
                filteredList = filteredList.filter { it.personalTraining || selectedGroupInstructorsIds.contains(it.course.instructor.id) }
            }
            if (selectedPersonalTrainersIds != null) {
                filteredList = filteredList.filter { it.isGroupCourse || selectedPersonalTrainersIds.contains(it.trainer?.id) }
            }
            // A null flag counts as shown.
            if (!(showGroupCourses ?: true)) {
                filteredList = filteredList.filter { it.personalTraining }
            }
            if (!(showPersonalTrainings ?: true)) {
                filteredList = filteredList.filter { it.isGroupCourse }
            }

            filteredList = showCourseTypes?.takeIf { it.isNotEmpty() }?.let { filterAgainstCourseTypes(filteredList, it) } ?: filteredList

            // Without a pack, signed-up entries that the filters removed are appended after the
            // filtered ones. For example, filtered [A, B] and signed-up [C] give [A, B, C]. With a
            // pack, the filtered list is used as it is.
            val resultList = if (scheduleFilterPack == null) {
                filteredList.union(signedUpCourses)
            } else {
                filteredList
            }.toList()
            // An empty result both fires showEmptyScreen and posts the empty list.
            if (resultList.isEmpty()) {
                showEmptyScreen.postValue(Unit)
            }
            mediator.postValue(resultList)
        }
    }

    fun calendarResizeAnimationStarted() {
        _duringCalendarResizeAnimation.value = true
    }

    fun calendarResizeAnimationFinished() {
        _duringCalendarResizeAnimation.value = false
    }

    /**
     * Forwards values unchanged, except a false that arrives while the mediator has no value yet.
     * So observers get nothing until the first true, and after that every value, repeats included.
     */
    private fun LiveData<Boolean>.nullToFalseDistinct(): LiveData<Boolean> = MediatorLiveData<Boolean>().let { mediator ->
        mediator.addSource(this) {
            if (mediator.value != null || it != false) {
                mediator.value = it
            }
        }
        mediator
    }

    /**
     * Refreshes the filter-dependent repositories and then each tracked failed repository. The set
     * is copied first because the refreshes change reposToRefresh.
     */
    fun refreshDataAfterError() {

        filtersRepository.refreshAllDependentRepositories()

        reposToRefresh.observeOnce { reposToRefresh ->
            val toRefresh = reposToRefresh.toSet()
            toRefresh.forEach refresh@{ repoWrapper ->
                refreshSpecificRepositoryAfterError(repoWrapper.repo)
            }
        }
    }

    /**
     * Marking the wrapper as refreshing hides the error screen if no other idle failure remains.
     * Success removes the wrapper; failure marks it idle again, and the screen comes back.
     */
    private fun refreshSpecificRepositoryAfterError(
        repoLiveData: LiveData<out Repository<*>>
    ) {
        reposToRefresh.setRefreshStatus(repoLiveData, true)
        repoLiveData.observeOnce { repository ->
            repository.refresh().observeOnce { error: Error? ->
                if (error == null) {
                    reposToRefresh.removeRepoLiveData(repoLiveData)
                } else {
                    reposToRefresh.setRefreshStatus(repoLiveData, false)
                }
            }
        }
    }

    /**
     * Replaces the matching wrapper with a copy carrying the new status. Because value is assigned
     * directly, this must run on the main thread.
     */
    internal fun MutableLiveData<Set<RepoRefreshWrapper>>.setRefreshStatus(
        repoLiveData: LiveData<out Repository<*>>,
        newStatus: Boolean
    ) {
        observeOnce { wrappers ->
            value = wrappers.map { if (it.repo == repoLiveData) RepoRefreshWrapper(it.repo, newStatus) else it }.toSet()
        }
    }

    internal fun MutableLiveData<Set<RepoRefreshWrapper>>.removeRepoLiveData(
        repoLiveData: LiveData<out Repository<*>>
    ) {
        observeOnce { wrappers ->
            value = wrappers.filterNot { it.repo == repoLiveData }.toSet()
        }
    }

    /**
     * A new wrapper starts as idle, so adding one shows the error screen.
     */
    internal fun MutableLiveData<Set<RepoRefreshWrapper>>.addRepoLiveData(
        repoLiveData: LiveData<out Repository<*>>
    ) {
        observeOnce { wrappers ->
            value = wrappers + RepoRefreshWrapper(repoLiveData, false)
        }
    }

    /**
     * shutdown lets an already submitted filter task finish but rejects new tasks.
     */
    override fun onCleared() {
        currentHour.removeObserver(currentHourObserver)
        filterApplyExecutor.shutdown()
        super.onCleared()
    }

    companion object {
        /**
         * Tag for the logs written when reading saved filters fails.
         */
        private const val TAG = "n7.ScheduleVM"
    }
}
