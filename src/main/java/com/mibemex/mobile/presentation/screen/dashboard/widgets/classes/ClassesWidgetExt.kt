/*
 * Adds the dashboard's classes widget when the widget DTO holds classes with a usable reservation
 * status. It keeps only classes whose status is RESERVED, SUBSTITUTED, CANCELED_BY_BACK_OFFICE or
 * BLOCKED. Only when at least one remains does it inflate widget_classes, hook the schedule icon
 * to its callback and give a vertical RecyclerView a ClassesWidgetsAdapter over the kept classes.
 * When a class is clicked, its dashboard DTO is turned into a CourseDto, with both dates parsed,
 * and handed to classClickCallback. Otherwise nothing is inflated or added.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets.classes

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.course.CategoryDtoNewApi
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.model.course.InstructorDtoNewApi
import com.mibemex.mobile.data.api.model.course.MemberReservationDtoNewApi
import com.mibemex.mobile.data.api.model.course.ParticipantDtoNewApi
import com.mibemex.mobile.data.api.model.course.ZoneDtoNewApi
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.api.model.dashboardWidget.MemberReservationDetailsDto
import com.mibemex.mobile.presentation.common.utils.setUpVertical

import org.threeten.bp.LocalDateTime

/**
 * Log tag used when a class date cannot be parsed.
 */
private const val TAG = "n7.ClassedWidgetExt"

fun DashboardWidgetDto.setUpClasses(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    showScheduleIconClickCallback: () -> Unit,
    classClickCallback: (CourseDto) -> Unit
) {
    var classes = content?.classes

    // The status string is compared with enum names, so a class whose memberReservationDetails or
    // status is null fails every test and is dropped. For example, a class with status "RESERVED"
    // is kept, and any status outside the four names is dropped.
    classes =
        classes?.filter {
            it.memberReservationDetails?.reservationStatus == MemberReservationDetailsDto.ReservationStatus.RESERVED.name
                    || it.memberReservationDetails?.reservationStatus == MemberReservationDetailsDto.ReservationStatus.SUBSTITUTED.name
                    || it.memberReservationDetails?.reservationStatus == MemberReservationDetailsDto.ReservationStatus.CANCELED_BY_BACK_OFFICE.name
                    || it.memberReservationDetails?.reservationStatus == MemberReservationDetailsDto.ReservationStatus.BLOCKED.name
        }

    // A null content, null classes or empty filtered list all skip the widget, so classes is
    // non-null when the !! below runs.
    if (classes.isNullOrEmpty().not()) {
        // attachToRoot is false, so viewRoot only supplies layout params; the view is attached by
        // the addView call at the end.
        val classesWidgetView = LayoutInflater.from(activity)
            .inflate(R.layout.widget_classes, viewRoot, false)

        // The icon is looked up as nullable, so a layout without it gets no click listener instead
        // of crashing.
        val classesWidgetIcon: ImageView? = classesWidgetView.findViewById(R.id.show_schedule_icon)
        classesWidgetIcon?.let {
            classesWidgetIcon.setOnClickListener {
                showScheduleIconClickCallback()
            }
        }

        val classesList: RecyclerView? = classesWidgetView.findViewById(R.id.classes_list)

        classesList?.setUpVertical()

        classesList?.run {
            // The adapter receives the filtered list and a click lambda that builds the CourseDto
            // the caller expects.
            adapter = ClassesWidgetsAdapter(classes!!) { classResponse ->
                // Both dates are parsed together; a failure leaves the end date unset
                var startDate: LocalDateTime? = null
                // If the start date parses but the end date fails, startDate keeps its value and
                // only endDate is null; if the start fails, both stay null.
                val endDate = try {
                    startDate = LocalDateTime.parse(classResponse.startDate)
                    LocalDateTime.parse(classResponse.endDate)
                } catch (e: Exception) {
                    Log.e(TAG, e.localizedMessage, e)
                    null
                }
                // Missing values get defaults: an absent name or category name becomes "", and an
                // absent duration becomes 0. The category, instructor, place, participants and
                // reservation objects are always created, holding nulls when the source part is
                // missing.
                val course = CourseDto(
                    id = classResponse.id,
                    name = classResponse.name ?: "",
                    description = classResponse.description,
                    duration = classResponse.duration?.toLong() ?: 0,
                    startDate = startDate,
                    endDate = endDate,
                    maximumParticipants = classResponse.maximumParticipants,
                    maximumSubstitutions = classResponse.maximumSubstitutions,
                    category = CategoryDtoNewApi(
                        id = classResponse.category?.id,
                        name = classResponse.category?.name ?: "",
                        description = classResponse.category?.description,
                        iconUrl = classResponse.category?.iconUrl,
                        backgroundUrl = classResponse.category?.backgroundUrl,
                        color = classResponse.category?.color
                    ),
                    instructor = InstructorDtoNewApi(
                        id = classResponse.instructor?.id,
                        name = classResponse.instructor?.name
                    ),
                    place = ZoneDtoNewApi(
                        clubId = classResponse.place?.clubId,
                        zoneName = classResponse.place?.zoneName
                    ),
                    clubName = classResponse.place?.clubName,
                    participants = ParticipantDtoNewApi(
                        classId = classResponse.participants?.classId?.toInt(),
                        date = classResponse.participants?.date,
                        participantsOk = classResponse.participants?.participantsOk,
                        participantsSubstituted = classResponse.participants?.participantsSubstituted
                    ),
                    null,
                    memberReservationDetails = MemberReservationDtoNewApi(
                        reservationId = classResponse.memberReservationDetails?.reservationId,
                        reservationStatus = classResponse.memberReservationDetails?.reservationStatus
                    )
                )

                // The callback runs only after the whole mapping is done, including when the dates
                // are null.
                classClickCallback.invoke(course)
            }
        }

        // If widgetsViewContainer is null, the widget is still inflated and wired but never shown.
        widgetsViewContainer?.addView(classesWidgetView)
    }
}
