/*
 * Backs a course details screen. It keeps the current course as a Resource in courseInstance, and
 * the screen reads it through showErrorScreen and errorFreeCourseInstance.
 * provideExternalCourseInstance must set that course first, because toggleCourseAttendance,
 * confirmLeavingCourse and retryDataFetch all read it. Toggling enrolls a course whose status is
 * NotAttended and otherwise asks for confirmation before leaving. Either request then stores the
 * new status locally and calls retryDataFetch, which reloads the course and announces the status
 * change. The reservation id, the enrolment window and the calendar action are shared state that
 * these steps update along the way.
 */
package com.mibemex.mobile.presentation.screen.course

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.ReservationStatusDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.model.course.MemberReservationDtoNewApi
import com.mibemex.mobile.data.api.request.EnrollInCourseRequest
import com.mibemex.mobile.data.api.utils.extractSingleCourse
import com.mibemex.mobile.data.entity.BaseCourseType
import com.mibemex.mobile.data.entity.CalendarEventAction
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.CourseTypeContainer
import com.mibemex.mobile.data.entity.EnrolledGroupData
import com.mibemex.mobile.data.repository.impl.MemberCourseRepository
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.interactor.course.EnrollInCourseInteractor
import com.mibemex.mobile.domain.interactor.course.GetCourseInteractor
import com.mibemex.mobile.domain.interactor.course.GetSuggestedCoursesInteractor
import com.mibemex.mobile.domain.interactor.course.LeaveCourseInteractor
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.screen.dashboard.DashboardState
import com.mibemex.mobile.utils.apiDateFormat
import com.mibemex.mobile.utils.livedata.observeOnce
import com.mibemex.mobile.utils.livedata.SingleLiveEvent
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class CourseDetailsViewModelImpl(
    private val getCourseInteractor: GetCourseInteractor,
    getSuggestedCoursesInteractor: GetSuggestedCoursesInteractor,
    private val enrollInCourseInteractor: EnrollInCourseInteractor,
    private val leaveCourseInteractor: LeaveCourseInteractor,
    private val errorHandler: ErrorHandler,
    private val memberCourseRepository: MemberCourseRepository,
    private val dashboardState: DashboardState
) : ViewModel(), CourseDetailsViewModel {

    /**
     * Set from the enrolment response, or taken from the course's group status when leaving, so a
     * later leave can reuse it.
     */
    private var _reservationId: Long? = null
    override val reservationId: Long?
        get() = this._reservationId

    override var coursesItem: CourseDto? = null

    /**
     * Hour count copied from each course value by the observer that retryDataFetch registers; it
     * stays null until retryDataFetch has run.
     */
    private var enrolmentAvailabilityInHours: Int? = null

    /**
     * Set to CREATE after a successful enrolment and to DELETE after a successful leave.
     */
    override var calendarEventAction: CalendarEventAction = CalendarEventAction.CREATE

    override val showNotImplementedMessage = SingleLiveEvent<String>()
    override val leaveCourseNoReservationIdError = SingleLiveEvent<Unit>()
    override val showConfirmLeavingCourseDialog = SingleLiveEvent<Unit>()

    /**
     * Single source for the displayed course. A refetch posts both its data and its error here.
     */
    private val courseInstance = MutableLiveData<Resource<CourseDto>>()
    private val suggestedCourses =
        getSuggestedCoursesInteractor.getSuggestedCourses()

    override fun toggleCourseAttendance(context: Context?) {
        // Any status other than NotAttended, such as Reserved or Substituted, counts as enrolled,
        // so the user is asked to confirm before confirmLeavingCourse runs.
        courseInstance.handleApiResponse(successCallback = { course ->
            if (course.courseStatus !is CommonCourseStatus.NotAttended) {
                showConfirmLeavingCourseDialog.call()
            } else {
                enrollInCourse(course, context)
            }
        }, errorCallback = {
            showErrorScreen.value = true
        })
    }

    override fun confirmLeavingCourse() {
        // Checks the status again at confirmation time. If the course is NotAttended by then,
        // there is nothing to leave and the error screen is shown.
        courseInstance.handleApiResponse(successCallback = { course ->
            if (course.courseStatus !is CommonCourseStatus.NotAttended) {
                leaveCourse(course)
            } else {
                showErrorScreen.value = true
            }
        }, errorCallback = {
            showErrorScreen.value = true
        })
    }

    override val preloaderButtonState =
        MutableLiveData<PreloaderButtonState>().apply { value = PreloaderButtonState.STATE_BUTTON }

    /**
     * Holds the passed course as the current resource, so retryDataFetch can refetch it by its
     * id, club and start date. The reservation id and coursesItem are left untouched.
     */
    override fun provideExternalCourseInstance(courseItem: CourseDto) {
        courseInstance.value = Resource(courseItem)
    }

    override fun retryDataFetch(courseStatus: CommonCourseStatus?) {
        // The let on a nullable value passes null through, so a course without the value, or a
        // resource without data, clears the stored hours.
        courseInstance.observeForever {
            it.data?.enrolmentAvailabilityInHours.let {
                enrolmentAvailabilityInHours = it
            }
        }

        // Refetches by the current course's id, club and start date. A resource carrying an error
        // shows the error screen instead.
        courseInstance.handleApiResponse(successCallback = { memberCourse ->
            fetchSpecificCourse(memberCourse, courseStatus)
        }) { showErrorScreen.value = true }

    }

    /**
     * A null courseStatus, as passed by the error paths, only reloads the course. A non-null one
     * also updates courseStatusChanged and signals the dashboard.
     */
    private fun fetchSpecificCourse(memberCourse: CourseDto, courseStatus: CommonCourseStatus?) {
        getCourseInteractor.fetchSpecificCourse(
            memberCourse.id, memberCourse.place.clubId, memberCourse.startDate
        ).observeOnce {
            // When the response has no data, dto is null and only the error is posted.
            // errorFreeCourseInstance ignores null data, so the last course stays visible.
            val dto = (it.data)?.extractSingleCourse(memberCourse.id, memberCourse.startDate)
            courseInstance.postValue(Resource(dto, it.error))
            courseStatus?.let {
                courseStatusChanged.value = it
                dashboardState.dataChanged.value = Unit
            }
        }
    }

    override val courseStatusChanged = MutableLiveData<CommonCourseStatus>()

    private fun enrollInCourse(coursesItem: CourseDto, context: Context?) {
        // Holds hours despite its name. For example, with 24 hours the window is 1440 minutes; a
        // course starting in 2000 minutes is too early, so a toast for 24 hours is shown and no
        // request is sent. A null or zero window skips this check.
        val minutesTillStart = enrolmentAvailabilityInHours ?: 0
        val enrolmentAvailabilityInMinutes = minutesTillStart * 60
        val courseStartDate = coursesItem.startDate
        if (courseStartDate != null && enrolmentAvailabilityInMinutes > 0 && ChronoUnit.MINUTES.between(
                LocalDateTime.now(), courseStartDate
            ) > enrolmentAvailabilityInMinutes
        ) {
            context?.let {
                Toast.makeText(
                    context,
                    context.resources.getQuantityString(
                        R.plurals.book_classes_inability_info,
                        minutesTillStart,
                        minutesTillStart
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }
        // The preloader is set before the request goes out.
        preloaderButtonState.value = PreloaderButtonState.STATE_PRELOADER

        val courseServerId = coursesItem.id

        val startDate = coursesItem.startDate
        // Null when the course has no start date; the request then carries a null date.
        val formattedDate = startDate?.toLocalDate()?.format(apiDateFormat)

        enrollInCourseInteractor.enrollInCourse(
            courseServerId, EnrollInCourseRequest(formattedDate)
        ).handleApiResponse(successCallback = { enrollmentData ->

            val commonStatus = handleEnrollInCourseResponse(enrollmentData, coursesItem)
            retryDataFetch(commonStatus)
        }, errorCallback = { error: Error ->
            if (errorHandler.isBlockedClassError(error))
                blockedClassError.value = Unit
            else
                handleChangeAttendanceRequestError(error)
        })
    }

    private fun leaveCourse(coursesItem: CourseDto) {
        preloaderButtonState.value = PreloaderButtonState.STATE_PRELOADER
        // A course booked before this screen opened carries its reservation id in its status.
        // Leaving without any id reports an error and reloads the course.
        if (this._reservationId == null) this._reservationId =
            (coursesItem.courseStatus?.courseType as? CourseTypeContainer.AttendedCourseType.Group)?.courseStatusData?.reservationId
        // Local copy so the null check below applies to a stable value.
        val reservationId = this._reservationId
        if (reservationId == null) {
            leaveCourseNoReservationIdError.call()
            retryDataFetch()
            return
        }

        // On success, the course is marked NotAttended locally and the member course list is
        // updated before the reload carries the new status. On failure, the error is handled and
        // the course is reloaded without a status.
        leaveCourseInteractor.leaveCourse(reservationId)
            .handleEmptyApiResponse(successCallback = {
                val commonStatus: CommonCourseStatus = CommonCourseStatus.NotAttended(
                    CourseTypeContainer.NotAttendedCourseType(BaseCourseType.GROUP),
                    true
                )

                coursesItem.courseStatus = commonStatus
                updateMemberCourse(coursesItem)
                calendarEventAction = CalendarEventAction.DELETE
                retryDataFetch(commonStatus)
            }, errorCallback = { error: Error ->
                errorHandler.handle(error)
                retryDataFetch()
            })
    }

    /**
     * Maps the response to a status. Only the SUBSTITUTED status name gives Substituted; every
     * other value gives Reserved. Both carry the reservation id in their group data for a later
     * leave.
     */
    private fun handleEnrollInCourseResponse(
        enrolledDto: ReservationStatusDto,
        coursesItem: CourseDto
    ): CommonCourseStatus {
        this._reservationId = enrolledDto.id
        val commonStatus: CommonCourseStatus =
            if (enrolledDto.status == MemberReservationDtoNewApi.Status.SUBSTITUTED.name) {
                CommonCourseStatus.Substituted(
                    CourseTypeContainer.AttendedCourseType.Group(
                        EnrolledGroupData(enrolledDto.id, null)
                    ),
                    true
                )
            } else
                CommonCourseStatus.Reserved(
                    CourseTypeContainer.AttendedCourseType.Group(
                        EnrolledGroupData(enrolledDto.id, null)
                    ),
                    true
                )

        coursesItem.courseStatus = commonStatus
        // Also exposes the enrolled course through the public coursesItem property.
        this.coursesItem = coursesItem

        updateMemberCourse(coursesItem)
        calendarEventAction = CalendarEventAction.CREATE
        return commonStatus
    }

    /**
     * Copies the new status into the repository's in-memory member course list, using the last
     * entry with the same id and start date. It does nothing when the list is not loaded or has no
     * match.
     */
    internal fun updateMemberCourse(coursesItem: CourseDto) {
        val memberCoursesList = memberCourseRepository.memberCourses.value ?: return
        memberCoursesList.findLast {
            it.id == coursesItem.id && it.startDate == coursesItem.startDate
        }?.courseStatus = coursesItem.courseStatus
    }

    override val showErrorScreen = MediatorLiveData<Boolean>().apply {
        // Recomputed on every course value: true whenever the resource carries an error, false
        // otherwise.
        addSource(courseInstance) { value = it.error != null }
    }

    override val errorFreeCourseInstance: MediatorLiveData<CourseDto> =
        MediatorLiveData<CourseDto>().apply {
            // Only non-null data is forwarded, so a failed fetch keeps the previous course.
            addSource(courseInstance) { it.data?.let { value = it } }
        }

    override val errorFreeSuggestedCourses = MediatorLiveData<List<CourseDto>>().apply {
        // Same filtering for suggested courses: empty or failed results keep the last list.
        addSource(suggestedCourses) { it.data?.let { value = it } }
    }

    override val blockedClassError = MutableLiveData<Unit>()

    /**
     * Used for enrolment errors that are not blocked-class errors. The course is reloaded with no
     * new status.
     */
    private fun handleChangeAttendanceRequestError(error: Error) {
        errorHandler.handle(error)
        retryDataFetch()
    }
}
