/*
 * Drives a detail screen for a personal training course by merging three live sources (course,
 * trainer and the member's chosen training) into one PersonalCourseDetailsItem, plus a list of the
 * trainer's trainings with per-item button states. Each source is a MediatorLiveData fed by a
 * repository from the Kodein container, and the repository is also kept in a holder LiveData so it
 * can be refreshed again later. Enrolling and leaving call the Api, then post a calendar action,
 * notify the schedule listener and refresh every held repository. Repositories whose refresh fails
 * are collected in reposToRefresh, which derives the error screen state and is retried through
 * refreshDataAfterError. initWithExternalScheduleEntry must be called first, since it wires all
 * sources from the given entry.
 */
package com.mibemex.mobile.presentation.screen.course.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.observeApiResponseForever
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.CalendarEventAction
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.CourseTypeContainer.AttendedCourseType
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.presentation.screen.course.PreloaderButtonState
import com.mibemex.mobile.presentation.screen.course.personal.ErrorScreenState.HIDDEN
import com.mibemex.mobile.presentation.screen.course.personal.ErrorScreenState.RELOADING
import com.mibemex.mobile.presentation.screen.course.personal.ErrorScreenState.SHOWN
import com.mibemex.mobile.presentation.screen.schedule.ScheduleListener
import com.mibemex.mobile.utils.livedata.SingleLiveEvent
import com.mibemex.mobile.utils.livedata.distinct
import com.mibemex.mobile.utils.livedata.filter
import com.mibemex.mobile.utils.livedata.observeOnce
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.M
import org.kodein.di.generic.instance
import org.threeten.bp.LocalDateTime

class PersonalCourseDetailsViewModel : ViewModel(), KodeinAware {

    override val kodein: Kodein = dependencies

    private val api: Api by instance()

    val calendarEventAction = MutableLiveData<CalendarEventAction?>()

    private val courseRepositoryLiveData = MutableLiveData<Repository<CourseDto>?>()
    private val trainerRepositoryLiveData = MutableLiveData<Repository<TrainerDto>?>()
    private val trainingRepositoryLiveData = MutableLiveData<Repository<TrainingDto>?>()
    private val trainingsPerTrainerRepositoryLiveData =
        MutableLiveData<Repository<List<TrainingDto>>?>()
    /**
     * Holds the repositories whose last refresh failed, each with a flag telling whether a retry
     * is running; it starts as an empty set so errorScreenState begins as HIDDEN.
     */
    private val reposToRefresh =
        MutableLiveData<Set<RepoRefreshWrapper>>().apply { value = setOf() }

    private val trainerInstance = MediatorLiveData<TrainerDto>()
    private val courseInstance = MediatorLiveData<CourseDto>()
    private val trainingsPerTrainerList = MediatorLiveData<List<TrainingDto>>()

    // Keeps the button state of trainings that were already listed
    private val _trainingPackList =
        MediatorLiveData<List<PersonalCoursePackAdapter.ButtonStatefulItem>>().also { fullList ->
            fullList.addSource(trainingsPerTrainerList) { receivedList ->
                fullList.value?.let {
                    fullList.value = receivedList.map { training ->
                        val existingItemState =
                            it.find { existingItem -> existingItem.data == training }
                        PersonalCoursePackAdapter.ButtonStatefulItem(
                            training,
                            existingItemState?.buttonState ?: PreloaderButtonState.STATE_BUTTON
                        )
                    }
                } ?: let {
                    fullList.value = receivedList.map {
                        PersonalCoursePackAdapter.ButtonStatefulItem(
                            it,
                            PreloaderButtonState.STATE_BUTTON
                        )
                    }
                }
            }
        }
    val trainingPackList: LiveData<List<PersonalCoursePackAdapter.ButtonStatefulItem>> =
        _trainingPackList

    /**
     * Starts as null so course details can be built before any chosen training is known; that
     * training only adds the product id and trainings left.
     */
    private val chosenTraining = MediatorLiveData<TrainingDto>().apply { value = null }

    val preloaderButtonState =
        MutableLiveData<PreloaderButtonState>().apply { value = PreloaderButtonState.STATE_BUTTON }
    /**
     * For example {course not refreshing, trainer refreshing} gives RELOADING, and once only
     * {trainer not refreshing} is left it gives SHOWN.
     */
    val errorScreenState: LiveData<ErrorScreenState> = reposToRefresh.map { repos ->
        when {
            repos.isEmpty() -> HIDDEN
            repos.any { it.isRefreshing } -> RELOADING
            else -> SHOWN
        }
    }
    val errorHandlerLiveEvent = SingleLiveEvent<Error>()

    /**
     * Emits only after both the course and the trainer have a value; the chosen training is
     * optional and passed as whatever it currently holds, so a change to any of the three rebuilds
     * the whole item.
     */
    val courseDetails: LiveData<PersonalCourseDetailsItem> =
        MediatorLiveData<PersonalCourseDetailsItem>().also { courseDetailsData ->
            courseDetailsData.addSource(trainerInstance) {
                courseInstance.value?.let { course ->
                    courseDetailsData.value =
                        updateCourseDetailsInstance(course, it, chosenTraining.value)
                }
            }
            courseDetailsData.addSource(courseInstance) { course ->
                trainerInstance.value?.let { trainer ->
                    courseDetailsData.value =
                        updateCourseDetailsInstance(course, trainer, chosenTraining.value)
                }
            }
            courseDetailsData.addSource(chosenTraining) { training ->
                trainerInstance.value?.let { trainer ->
                    courseInstance.value?.let { course ->
                        courseDetailsData.value =
                            updateCourseDetailsInstance(course, trainer, training)
                    }
                }
            }
        }

    /**
     * The list is visible only when it has items and the course is not attended but attendance can
     * be toggled; each source reads the other's current value, so an update from either side
     * recomputes it.
     */
    val trainingPackListVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().also {
        it.addSource(trainingPackList) { packList ->
            it.value = packList.isNotEmpty() && courseDetails.value?.attended == false &&
                    courseDetails.value?.attendanceToggleable == true
        }
        it.addSource(courseDetails) { courseData ->
            it.value = (trainingPackList.value?.isNotEmpty() ?: false) &&
                    courseData.attended != true &&
                    courseData.attendanceToggleable == true
        }
    }

    private var _reservationId: Long? = null
    val reservationId: Long? get() = _reservationId

    init {
        // Any change of the attended flag means an enroll or leave has finished, so both the main
        // button and every pack item go back to STATE_BUTTON.
        courseDetails.map { it.attended }.distinct().observeForever {
            preloaderButtonState.value = PreloaderButtonState.STATE_BUTTON
            toggleAllPackItemsButtonState(PreloaderButtonState.STATE_BUTTON)
        }

        // Once the course is attended, loads the chosen training for the pair of member training
        // id and trainer id; distinct keeps the same pair from loading it twice in a row.
        courseDetails.filter { it.attended == true }
            .map { it.memberTrainingId to it.trainerId }
            .distinct()
            .observeForever { (trainingId, trainerId) ->
                trainerId ?: return@observeForever
                trainingId ?: return@observeForever
                loadDataOfChosenTraining(trainerId, trainingId)
            }
    }

    /**
     * The preloader is shown first; every path that cannot go on goes through
     * handleToggleAttendanceError, which puts the buttons back.
     */
    fun leaveTraining(scheduleListener: ScheduleListener?) {
        preloaderButtonState.value = PreloaderButtonState.STATE_PRELOADER

        // Attendance unknown (no details yet, or a null flag) is treated as a failure without an
        // error to show.
        courseDetails.value?.attended ?: let {
            handleToggleAttendanceError(null)
            return
        }

        if (courseDetails.value!!.attended!!) {
            val scheduledTrainingId =
                courseDetails.value?.scheduledTrainingId ?: let {
                    handleToggleAttendanceError(null)
                    return
                }
            val trainerId = courseDetails.value?.trainerId ?: let {
                handleToggleAttendanceError(null)
                return
            }
            api.leavePersonalTraining(scheduledTrainingId, trainerId).createLiveData().handleEmptyApiResponse(
                successCallback = {
                    calendarEventAction.postValue(CalendarEventAction.DELETE)
                    scheduleListener?.onScheduleStateChanged()
                    reloadData()
                }, errorCallback = ::handleToggleAttendanceError
            )
        }
    }

    /**
     * Fills every source from the given schedule entry before any repository responds, so the
     * screen can show entry data at once while repositories replace it as they emit.
     */
    fun initWithExternalScheduleEntry(data: ScheduleEntry) {
        // Set only when the course type is a personal attended course; otherwise null.
        _reservationId = (data.course.courseStatus?.courseType as? AttendedCourseType.Personal)
            ?.courseStatusData?.id
        data.course.instructor.id?.let { trainerId ->
            val repository = getTrainingsPerTrainerRepository(trainerId).apply {
                // Removing the source first means a repository whose data is already a source is
                // not added again with a new lambda, which MediatorLiveData would reject.
                trainingsPerTrainerList.removeSource(this.data)
                trainingsPerTrainerRepositoryLiveData.value = this
                trainingsPerTrainerList.addSource(this.data) { trainingList ->
                    trainingsPerTrainerList.value = trainingList
                }
            }

            repository.refresh().observeOnce { error ->
                if (error != null)
                    // A new holder wrapping this repository is stored, so a later retry reads the
                    // repository from it, and a success removes exactly that holder.
                    reposToRefresh.addRepoLiveData(
                        MutableLiveData<Repository<List<TrainingDto>>>().apply { value = repository }
                    )
            }
        }

        // Course data from the entry is shown at once; the course repository is only wired here
        // when club id, start date and course id are all present, and it is refreshed only by
        // reloadData.
        courseInstance.value = data.course
        data.course.place.clubId?.let { clubId ->
            data.course.startDate?.let { startDate ->
                data.course.id?.let { courseId ->
                    val repository = getCourseRepository(clubId, startDate, courseId)
                    courseInstance.removeSource(repository.data)
                    courseRepositoryLiveData.value = repository
                    courseInstance.addSource(repository.data) {
                        courseInstance.value = it
                    }
                }
            }
        }

        // A trainer sent with the entry is used directly, and in that case the trainer repository
        // is wired but not refreshed here.
        data.trainer?.let {
            trainerInstance.value = it
        }

        val trainerRepository = data.course.instructor.id?.let {
            getTrainerRepository(it).apply {
                trainerInstance.removeSource(this.data)
                trainerRepositoryLiveData.value = this
                trainerInstance.addSource(this.data) {
                    trainerInstance.value = it
                }
            }
        }
        if (data.trainer == null) {
            trainerRepository?.refresh()?.observeOnce { error ->
                if (error != null)
                    reposToRefresh.addRepoLiveData(trainerRepositoryLiveData)
            }
        }


        // The chosen training is loaded here only when the entry carries a trainer with an id;
        // otherwise the attended observer in init can load it once course details are built.
        val courseType = data.course.courseStatus?.courseType as? AttendedCourseType.Personal
        courseType?.courseStatusData?.memberTrainingId?.let { trainingId ->
            data.trainer?.id?.let { trainerId ->
                loadDataOfChosenTraining(trainerId, trainingId)
            }
        }
    }

    /**
     * Refreshes each repository that has been wired so far and queues any that fail for the error
     * screen; unwired holders are skipped through the null check.
     */
    private fun reloadData() {
        courseRepositoryLiveData.value?.refresh()?.observeOnce { error ->
            if (error != null)
                reposToRefresh.addRepoLiveData(courseRepositoryLiveData)
        }
        trainerRepositoryLiveData.value?.refresh()?.observeOnce { error ->
            if (error != null)
                reposToRefresh.addRepoLiveData(trainerRepositoryLiveData)
        }
        trainingRepositoryLiveData.value?.refresh()?.observeOnce { error ->
            if (error != null)
                reposToRefresh.addRepoLiveData(trainingRepositoryLiveData)
        }
        trainingsPerTrainerRepositoryLiveData.value?.refresh()?.observeOnce { error ->
            if (error != null)
                reposToRefresh.addRepoLiveData(trainingsPerTrainerRepositoryLiveData)
        }
    }

    fun refreshDataAfterError() {
        // Iterates over a copy of the set, because each retry replaces the set's value while the
        // loop is still going.
        reposToRefresh.observeOnce { repoSet ->
            repoSet.toSet().forEach { refreshSpecificRepository(it.repo) }
        }
    }

    /**
     * All pack items show the preloader until the call ends; success stores the returned
     * reservation id, and failure or a missing course id resets the buttons through
     * handleToggleAttendanceError.
     */
    fun enrolllInTraining(training: TrainingDto, scheduleListener: ScheduleListener?) {
        toggleAllPackItemsButtonState(PreloaderButtonState.STATE_PRELOADER)
        val memberProductId = training.memberProductId
        courseDetails.value?.courseId?.let { courseId ->
            api.enrollInPersonalTraining(memberProductId, courseId).createLiveData()
                .observeApiResponseForever(successCallback = { response ->
                    _reservationId = response.result
                    calendarEventAction.postValue(CalendarEventAction.CREATE)
                    scheduleListener?.onScheduleStateChanged()
                    reloadData()
                }, errorCallback = ::handleToggleAttendanceError)
        } ?: let {
            handleToggleAttendanceError(null)
            return
        }
    }

    /**
     * Wires the repository for one member training into chosenTraining, so course details pick up
     * its product id and trainings left, and queues it for retry if its refresh fails.
     */
    private fun loadDataOfChosenTraining(trainerId: Long, memberTrainingId: Long) {
        val repository = getSpecificTrainingRepository(trainerId, memberTrainingId).apply {
            chosenTraining.removeSource(this.data)
            trainingRepositoryLiveData.value = this
            chosenTraining.addSource(this.data) {
                chosenTraining.value = it
            }
        }
        repository.refresh().observeOnce { error ->
            if (error != null) {
                reposToRefresh.addRepoLiveData(trainingRepositoryLiveData)
            }
        }
    }

    /**
     * Marks the holder as refreshing, which switches the error screen to RELOADING, then refreshes
     * the repository it holds: on failure the flag is cleared so the error screen is SHOWN again,
     * and on success the holder leaves the set, so the screen is HIDDEN once none remain.
     */
    private fun refreshSpecificRepository(repoLiveData: LiveData<out Repository<out Any>?>) {
        reposToRefresh.setRefreshStatus(repoLiveData, true)
        repoLiveData.observeOnce { repository ->
            repository?.refresh()?.observeOnce { error ->
                if (error != null) {
                    reposToRefresh.setRefreshStatus(repoLiveData, false)
                } else {
                    reposToRefresh.removeRepoLiveData(repoLiveData)
                }
            }
        }
    }

    /**
     * Builds a new set instead of changing the wrappers, so observers of reposToRefresh see a new
     * value; the holder is matched with ==, which for LiveData compares the same object.
     */
    private fun MutableLiveData<Set<RepoRefreshWrapper>>.setRefreshStatus(
        repoLiveData: LiveData<out Repository<out Any>?>,
        newStatus: Boolean
    ) {
        this.observeOnce { repoSet ->
            this.value = repoSet.map { repoWrapper ->
                if (repoWrapper.repo == repoLiveData) {
                    RepoRefreshWrapper(
                        repoWrapper.repo,
                        newStatus
                    )
                } else
                    repoWrapper
            }.toSet()
        }
    }

    /**
     * Drops every wrapper whose holder is the given one, again matched with == on the LiveData
     * object.
     */
    private fun MutableLiveData<Set<RepoRefreshWrapper>>.removeRepoLiveData(
        repoLiveData: LiveData<out Repository<out Any>?>
    ) {
        this.observeOnce { repoSet ->
            this.value = repoSet.filter { it.repo != repoLiveData }.toSet()
        }
    }

    /**
     * New entries start as not refreshing, so adding one makes the error screen SHOWN unless
     * another retry is running.
     */
    private fun MutableLiveData<Set<RepoRefreshWrapper>>.addRepoLiveData(
        repoLiveData: LiveData<out Repository<out Any>?>
    ) {
        this.observeOnce { set ->
            set.toMutableSet().also {
                it.add(RepoRefreshWrapper(repoLiveData, false))
                this.value = it
            }
        }
    }

    private fun getCourseRepository(
        clubId: Long,
        date: LocalDateTime,
        courseId: Long
    ): Repository<CourseDto> {
        // Kodein factory lookup with several arguments packed through M; the trainer and training
        // lookups below do the same with one or two keys.
        return direct.instance(arg = M(clubId, date, courseId))
    }

    private fun getTrainerRepository(
        trainerId: Long
    ): Repository<TrainerDto> {
        return direct.instance(arg = trainerId)
    }

    private fun getTrainingsPerTrainerRepository(
        trainerId: Long
    ): Repository<List<TrainingDto>> {
        // The "trainingsPerTrainer" tag tells this list binding apart from other Repository
        // bindings that are also keyed by a trainer id.
        return direct.instance("trainingsPerTrainer", arg = trainerId)
    }

    private fun getSpecificTrainingRepository(
        trainerId: Long, memberTrainingId: Long
    ): Repository<TrainingDto> {
        return direct.instance(arg = M(trainerId, memberTrainingId))
    }

    /**
     * A null error shows nothing to the user but still reloads data and resets the main button and
     * all pack item buttons, so every failed or aborted enroll or leave ends in the same state.
     */
    private fun handleToggleAttendanceError(error: Error?) {
        error?.also {
            errorHandlerLiveEvent.value = error
        }
        reloadData()
        preloaderButtonState.value = PreloaderButtonState.STATE_BUTTON
        toggleAllPackItemsButtonState(PreloaderButtonState.STATE_BUTTON)
    }

    /**
     * Does nothing until the pack list has loaded; the states written here are kept by the list
     * merge above when the trainings list is sent again.
     */
    private fun toggleAllPackItemsButtonState(buttonState: PreloaderButtonState) {
        trainingPackList.value?.map { it.copy(buttonState = buttonState) }
            ?.let { _trainingPackList.value = it }
    }

    /**
     * Product id and trainings left come from the chosen training, falling back to null and 0 when
     * none is loaded; reservation id and member training id come from the course status only when
     * it is a personal attended type, and attended is true only for a Reserved status.
     */
    private fun updateCourseDetailsInstance(
        courseInstance: CourseDto,
        trainerInstance: TrainerDto?,
        training: TrainingDto?
    ): PersonalCourseDetailsItem {
        return PersonalCourseDetailsItem(
            courseInstance.id,
            training?.memberProductId,
            (courseInstance.courseStatus?.courseType as? AttendedCourseType.Personal)
                ?.courseStatusData?.memberTrainingId,
            (courseInstance.courseStatus?.courseType as? AttendedCourseType.Personal)
                ?.courseStatusData?.id,
            courseInstance.category.backgroundUrl,
            courseInstance.instructor.id,
            courseInstance.instructor.name,
            trainerInstance?.photo,
            courseInstance.startDate,
            courseInstance.endDate,
            "${trainerInstance?.club?.name} ${trainerInstance?.club?.city}",
            trainerInstance?.courses?.map { it.description } ?: emptyList(),
            trainerInstance?.additionalCourses ?: emptyList(),
            training?.trainingsLeft ?: 0,
            courseInstance.courseStatus is CommonCourseStatus.Reserved,
            courseInstance.courseStatus?.attendanceToggleable
        )
    }
}
