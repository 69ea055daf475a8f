/*
 * Shows one course, lets the member join or leave it, and mirrors that choice in the device
 * calendar. onCreate hands the course from the arguments to the view model and starts a fetch.
 * onViewCreated builds the horizontal suggestions list and subscribes to the view model's
 * LiveData. Each errorFreeCourseInstance emission redraws the header, images, action button and
 * suggestions section. Status changes are written into the view model's coursesItem, passed to
 * scheduleListener, logged, and then create or delete a calendar event once permission is granted.
 * The calendar helpers read the view model's coursesItem and reservationId when their coroutine
 * starts.
 */
package com.mibemex.mobile.presentation.screen.course

import android.Manifest
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.CalendarEventAction
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.CourseTypeContainer
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.customviews.UnderlinedTextView
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.fragment.ErrorHandlingFragment
import com.mibemex.mobile.presentation.common.showSubstitutedInfo
import com.mibemex.mobile.presentation.common.utils.permissionGranted
import com.mibemex.mobile.presentation.common.utils.showConfirmationDialog
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.presentation.common.utils.showMaterialInfoDialog
import com.mibemex.mobile.presentation.screen.schedule.ScheduleListener
import com.mibemex.mobile.utils.PaddingItemDecoration
import com.mibemex.mobile.utils.createCalendarEventAsync
import com.mibemex.mobile.utils.deleteCalendarEventAsync
import com.mibemex.mobile.utils.getDefaultCalendarIdAsync
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.kodein.di.generic.provider
import org.threeten.bp.LocalDateTime

class CourseDetailsFragment : ErrorHandlingFragment() {
    /**
     * Receives every status change through onScheduleStateChanged. It is also passed on when a
     * suggested course opens a new details screen, so that screen reports to the same listener.
     * When it is null, status changes are not reported.
     */
    private var scheduleListener: ScheduleListener? = null

    private val fragmentViewModel: CourseDetailsViewModel by dependencies.on(this).instance()
    /**
     * A provider, not a value: setStyle calls it on every redraw, so the start-time check always
     * uses the current moment.
     */
    private val localDateTime: () -> LocalDateTime by dependencies.on(this).provider()

    fun setScheduleListener(scheduleListener: ScheduleListener?) {
        this.scheduleListener = scheduleListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a course in the arguments, the view model is given nothing and no fetch starts
        // here. onCreate runs again after the fragment is recreated, so the fetch repeats then.
        arguments?.getParcelable<CourseDto>(COURSE_INSTANCE_EXTRA)?.let {
            fragmentViewModel.provideExternalCourseInstance(it)
            fragmentViewModel.retryDataFetch()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_course_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backArrowButton = requireView().findViewById<ImageView>(R.id.back_arrow_button)
        // The back arrow reuses the activity's back handling, so pressing it acts the same as the
        // system back key.
        backArrowButton.setOnClickListener { activity?.onBackPressed() }
        setUpClassView()
    }

    private fun setUpClassView() {
        // The callback reacts only to DETAILS actions that carry a non-null course. It ignores
        // every other action type and any null data.
        val suggestedAdapter = TempCourseAdapter { data: CourseDto?, actionType: ActionType ->
            if (data != null && actionType == ActionType.DETAILS) {
                moveToSuggestedCourseDetails(data)
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.suggested_classes)
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                15, 0, 0, 0
            )
        )
        // Horizontal and not reversed, so suggestions scroll sideways in list order.
        recyclerView.layoutManager = LinearLayoutManager(
            recyclerView.context,
            RecyclerView.HORIZONTAL,
            false
        )
        recyclerView.adapter = suggestedAdapter

        // Runs after the adapter exists because the suggestions observer fills this same adapter.
        // Status changes are observed separately from the redraw observers.
        observeCommonViewModelFields(suggestedAdapter)
        observeCourseStatusChange()
    }

    private fun observeCommonViewModelFields(
        suggestedAdapter: TempCourseAdapter,
    ) {
        // Copies the view model's button state onto the main action button, for example while a
        // join or leave request is running.
        fragmentViewModel.preloaderButtonState.observe(viewLifecycleOwner) {
            requireView().findViewById<PreloaderButton>(R.id.main_action_button)
                .setButtonState(it)
        }
        // All three redraws run on every emission, in this order. The suggestions section depends
        // on the vacancy count and status of the same course.
        fragmentViewModel.errorFreeCourseInstance.observe(viewLifecycleOwner) { memberCourse ->
            updateCommonUiElements(memberCourse)
            toggleSuggestedCoursesSection(memberCourse, suggestedAdapter)
            updateCourseStateRelatedUiElements(memberCourse)
        }
        fragmentViewModel.blockedClassError.observe(viewLifecycleOwner) {
            // The button is set back to STATE_BUTTON before navigating, so it is not left in its
            // in-progress state when the user returns.
            requireView().findViewById<PreloaderButton>(R.id.main_action_button)
                ?.setButtonState(PreloaderButtonState.STATE_BUTTON)
            viewRouter.navigateToBlockedClassFragment()
        }
        fragmentViewModel.showErrorScreen.observe(viewLifecycleOwner) { showErrorScreen ->
            if (showErrorScreen) {
                errorScreenViewModel.showErrorScreenWithMessage(resources, R.string.classes_details_error_message)
                // The retry handler is replaced each time the error screen appears, so its button
                // refetches this course rather than running an earlier handler.
                errorScreenViewModel.replaceButtonClickObserver { fragmentViewModel.retryDataFetch() }
            } else {
                errorScreenViewModel.hideErrorScreen()
            }
        }
        fragmentViewModel.leaveCourseNoReservationIdError.observe(viewLifecycleOwner) {
            showSnackBar(getString(R.string.class_details_reservation_id_null))
        }
        // The view model supplies the text, and it is shown as is in a short snackbar.
        fragmentViewModel.showNotImplementedMessage.observe(viewLifecycleOwner, ::showSnackBar)
        fragmentViewModel.showConfirmLeavingCourseDialog.observe(viewLifecycleOwner) {
            // Only the agree button acts: it calls confirmLeavingCourse. Disagree just closes the
            // dialog.
            activity?.showConfirmationDialog(
                container = requireView().findViewById<RelativeLayout>(R.id.rootContainer),
                messageResId = R.string.class_details_leave_confirmation_message,
                agreeButtonClickCallback = { fragmentViewModel.confirmLeavingCourse() },
                disagreeButtonClickCallback = {}
            )
        }
    }

    private fun observeCourseStatusChange() {
        fragmentViewModel.courseStatusChanged.observe(viewLifecycleOwner) {
            // Writes the new status into the view model's coursesItem before notifying the
            // listener, so the listener gets the updated object. If coursesItem is null, the
            // listener is skipped, but the logging and calendar steps below still run.
            fragmentViewModel.coursesItem?.also { courses ->
                courses.courseStatus = it
                scheduleListener?.onScheduleStateChanged(courses)
            }
            // Reserved logs a sign-up and adds a calendar event. NotAttended logs an unsubscribe
            // and removes the event. Any other status, such as Substituted, only updates the
            // listener.
            if (it is CommonCourseStatus.Reserved) {
                dashboardFragmentsActionsListener?.logEvent(
                    FirebaseEvents.SIGNING_UP_FOR_GROUP_CLASSES.name,
                    createFirebaseEventBundle()
                )
                requestCalendarPermissionsIfNeeded { createCalendarEvent() }
            } else if (it is CommonCourseStatus.NotAttended) {
                dashboardFragmentsActionsListener?.logEvent(
                    FirebaseEvents.UNSUBSCRUBING_FROM_GROUP_CLASSES.name,
                    createFirebaseEventBundle()
                )
                requestCalendarPermissionsIfNeeded { deleteCalendarEvent() }
            }
        }
    }

    /**
     * course_id falls back to 0 when there is no course. course_type is stored as null in that
     * case.
     */
    private fun createFirebaseEventBundle(): Bundle {
        return Bundle().apply {
            putLong(
                "course_id",
                fragmentViewModel.coursesItem?.id ?: 0
            )
            putString(
                "course_type",
                fragmentViewModel.coursesItem?.category?.name
            )
        }
    }

    /**
     * Registered in a property initializer, so the launcher exists before the fragment is created,
     * as registerForActivityResult requires. If any permission is refused, nothing happens.
     * Otherwise the action recorded in the view model's calendarEventAction is redone, not the
     * lambda given to requestCalendarPermissionsIfNeeded. A null action does nothing.
     */
    private val calendarPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.entries.any { !it.value }) {
                Log.d(TAG, "Calendar permissions denied.")
                return@registerForActivityResult
            }
            when (fragmentViewModel.calendarEventAction) {
                CalendarEventAction.CREATE -> createCalendarEvent()
                CalendarEventAction.DELETE -> deleteCalendarEvent()
                else -> {
                    /*do nothing*/
                }
            }
        }

    /**
     * Without a context nothing runs, not even the callback. Both read and write calendar
     * permission must already be granted for the callback to run at once. Otherwise an explanation
     * dialog appears, and only its positive button asks for the permissions.
     */
    private fun requestCalendarPermissionsIfNeeded(onPermissionsGranted: () -> Unit) {
        context?.let { context ->
            if (
                context.permissionGranted(Manifest.permission.READ_CALENDAR)
                && context.permissionGranted(Manifest.permission.WRITE_CALENDAR)
            ) {
                onPermissionsGranted()
            } else {
                context.showMaterialInfoDialog(
                    iconResId = R.drawable.ic_dialog,
                    titleResId = R.string.calendar_entry_title,
                    messageResId = R.string.calendar_entry_message,
                    positiveButtonClickCallback = {
                        val permissions = arrayOf(
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR
                        )
                        try {
                            // A failed launch is logged and swallowed, so in that case no calendar
                            // event is created or deleted.
                            calendarPermissionLauncher.launch(permissions)
                        } catch (ise: IllegalStateException) {
                            Log.e(TAG, ise.localizedMessage, ise)
                        }
                    }
                )
            }
        }
    }

    /**
     * Runs on the main thread without blocking it, suspending until both awaits finish. If the
     * course, reservation id, activity or default calendar id is null, nothing is created.
     */
    private fun createCalendarEvent() = GlobalScope.launch(Dispatchers.Main) {
        // The course, reservation id and activity are read once, when the coroutine starts on the
        // main dispatcher. The event is only created after the default calendar id has resolved to
        // a non-null value.
        fragmentViewModel.coursesItem?.let { course ->
            fragmentViewModel.reservationId?.let { reservationId ->
                activity?.let { activity ->
                    getDefaultCalendarIdAsync(activity)?.await()?.let { calendarId ->
                        activity.createCalendarEventAsync(course, calendarId, reservationId)?.await()
                    }
                }
            }
        }
    }

    /**
     * Deletion needs only the reservation id and the calendar id, not the course. Any null along
     * the chain ends it silently.
     */
    private fun deleteCalendarEvent() = GlobalScope.launch(Dispatchers.Main) {
        fragmentViewModel.reservationId?.let { reservationId ->
            activity?.let { activity ->
                getDefaultCalendarIdAsync(activity)?.await()?.let { calendarId ->
                    activity.deleteCalendarEventAsync(reservationId, calendarId)?.await()
                }
            }
        }
    }

    private fun updateCommonUiElements(memberCourse: CourseDto) {
        // The background image is replaced only when the URL is non-empty. Otherwise the image
        // already in the view stays.
        if (!memberCourse.category.backgroundUrl.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.main_image).showImageUrl(
                memberCourse.category.backgroundUrl,
                CircleCrop()
            )
        }
        Glide.with(requireView().findViewById<ImageView>(R.id.category_image))
            .load(memberCourse.category.iconUrl)
            .centerCrop()
            .into(requireView().findViewById<ImageView>(R.id.category_image))
        requireView().findViewById<TextView>(R.id.category_name).text = memberCourse.category.name
        // The category colour string goes through Color.parseColor, which accepts forms like
        // "#3366FF". It throws IllegalArgumentException for strings it cannot parse. A null colour
        // leaves the current tint as is.
        memberCourse.category.color?.let { updateCategoryColorRelatedViews(Color.parseColor(it)) }
        // Formatted with the default locale, so a duration of 45 shows as "45min".
        requireView().findViewById<TextView>(R.id.duration).text =
            String.format("%dmin", memberCourse.duration)
        requireView().findViewById<TextView>(R.id.class_name).text = memberCourse.name
        requireView().findViewById<TextView>(R.id.instructor_name).text =
            memberCourse.instructor.name ?: ""
        requireView().findViewById<TextView>(R.id.place_name).text = memberCourse.place.zoneName
        // A null club name leaves the existing text in place, it does not clear it.
        if (memberCourse.clubName != null) {
            requireView().findViewById<TextView>(R.id.club_name_text).text = memberCourse.clubName
        }
        requireView().findViewById<TextView>(R.id.start_time).also {
            it.text = getSpannedStartHourWithLabel(it.context, memberCourse)
        }
        requireView().findViewById<TextView>(R.id.vacanacies_count_label).also {
            // The label combines the regular capacity and the remaining regular vacancies; the
            // helper builds the styled text from both.
            it.text = getSpannedVacanciesWithLabel(
                it.context,
                memberCourse.regularCapacity,
                memberCourse.regularVacancyCount
            )
        }
        requireView().findViewById<TextView>(R.id.class_description).text = memberCourse.description
    }

    private fun updateCourseStateRelatedUiElements(memberCourse: CourseDto) {
        // When the status is null, the image tint, button style and header are all left as they
        // were. A null vacancy count is treated as 0, which counts as "no vacancies" below.
        memberCourse.courseStatus?.also {
            val regularSubstitutionsCount = memberCourse.regularSubstitutionsCount
            val regularVacancyCount = memberCourse.regularVacancyCount ?: 0

            updateMainImageTintAndTickVisibility(it, regularVacancyCount)
            setStyle(memberCourse.startDate, it, regularVacancyCount, regularSubstitutionsCount)
            updateHeader(memberCourse)
        }
    }

    private fun updateHeader(memberCourse: CourseDto) {
        val classState = memberCourse.courseStatus
        val substitutedListPosition = memberCourse.memberReservationDetails?.substituteListPosition
        // Reserved shows the enrolled label. Substituted with a known list position shows the
        // standby details instead. Every other case hides all three labels.
        when {
            classState is CommonCourseStatus.Reserved -> {
                requireView().findViewById<UnderlinedTextView>(R.id.regular_enrolled_label).visibility =
                    View.VISIBLE
                hideSubstitutedInfo()
            }
            // A Substituted course whose list position is null falls through to the else branch,
            // so no standby information appears.
            classState is CommonCourseStatus.Substituted && substitutedListPosition != null -> {
                requireView().findViewById<UnderlinedTextView>(R.id.regular_enrolled_label).visibility =
                    View.GONE
                showSubstitutedInfo(
                        requireView().findViewById<TextView>(R.id.standbyListLabel),
                        substitutedListPosition,
                        R.string.substituted_list_place_extended_label
                    )
                requireView().findViewById<TextView>(R.id.standbyListLabel).visibility =
                    View.VISIBLE
                requireView().findViewById<UnderlinedTextView>(R.id.substituted_info).visibility =
                    View.VISIBLE
            }
            else -> {
                requireView().findViewById<UnderlinedTextView>(R.id.regular_enrolled_label).visibility =
                    View.GONE
                hideSubstitutedInfo()
            }
        }
    }

    private fun hideSubstitutedInfo() {
        requireView().findViewById<TextView>(R.id.standbyListLabel).visibility = View.GONE
        requireView().findViewById<UnderlinedTextView>(R.id.substituted_info).visibility = View.GONE
    }

    private fun setStyle(
        courseStartDateTime: LocalDateTime?,
        state: CommonCourseStatus?,
        regularVacancyCount: Int,
        regularSubstitutedVacancyCount: Int
    ) {
        // Checked in order. Any status other than NotAttended, including null, gets the leave
        // styling. A NotAttended course with vacancies gets sign-up; with none but substitute
        // places it gets reserve; otherwise it is grey and not clickable. For example, 0 vacancies
        // and 3 substitute places give the accent colour with the enroll-reserve text.
        when {
            state !is CommonCourseStatus.NotAttended -> setStyle(
                true,
                R.color.blue_dark,
                R.string.class_details_button_leave
            )
            regularVacancyCount > 0 -> setStyle(true, R.color.colorPrimary, R.string.sign_up)
            regularSubstitutedVacancyCount > 0 -> setStyle(
                true,
                R.color.colorAccent,
                R.string.class_details_button_enroll_reserve
            )
            else -> setStyle(false, R.color.colorGrey, R.string.class_details_no_vacancies)
        }
        // Each redraw puts the button back into STATE_BUTTON, ending any in-progress state left
        // from an earlier request.
        requireView().findViewById<PreloaderButton>(R.id.main_action_button)
            .setButtonState(PreloaderButtonState.STATE_BUTTON)
        // The button is hidden when there is no start date, no status, the status is not
        // toggleable, or the current time has reached the start. For a 10:00 start, it is visible
        // at 09:59 and hidden from 10:00.
        if (courseStartDateTime == null) {
            requireView().findViewById<PreloaderButton>(R.id.main_action_button).visibility =
                View.GONE
        } else {
            requireView().findViewById<PreloaderButton>(R.id.main_action_button).visibility =
                if (state == null
                    || !state.attendanceToggleable
                    || localDateTime() >= courseStartDateTime
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * A single colour resource is used for both texts and the button background, so they always
     * match.
     */
    private fun setStyle(
        clickable: Boolean,
        @ColorRes textColor: Int,
        @StringRes mainActionButtonTextResId: Int
    ) {
        requireView().findViewById<TextView>(R.id.registration_monit_title)?.updateTextColor(textColor)
        requireView().findViewById<TextView>(R.id.registration_monit_text)?.updateTextColor(textColor)
        val mainActionButton = requireView().findViewById<PreloaderButton>(R.id.main_action_button)
        mainActionButton.setButtonText(getString(mainActionButtonTextResId))
        mainActionButton.setBackgroundColor(
            ContextCompat.getColor(mainActionButton.context, textColor)
        )
        // The ripple foreground comes from the theme's selectableItemBackground and is added only
        // when the button is clickable. A disabled button therefore shows no touch feedback.
        mainActionButton.foreground = if (clickable) {
            val outValue = TypedValue()
            mainActionButton.context
                .theme
                .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            ContextCompat.getDrawable(mainActionButton.context, outValue.resourceId)
        } else null

        // A listener is always set, so a non-clickable button still takes taps but does nothing.
        // The activity it passes may be null.
        mainActionButton.setOnClickListener {
            if (clickable) {
                fragmentViewModel.toggleCourseAttendance(activity)
            }
        }
    }

    private fun TextView.updateTextColor(@ColorRes resId: Int) {
        setTextColor(ContextCompat.getColor(context, resId))
    }

    private fun updateMainImageTintAndTickVisibility(
        classState: CommonCourseStatus,
        regularVacancyCount: Int
    ) {
        // Reserved and Substituted are checked before the vacancy count, so a reserved course with
        // 0 vacancies still gets the enrolled gradient. For example, NotAttended with 0 vacancies
        // gives the no-vacancies gradient with the tick hidden.
        val (backgroundDrawable, iconVisibility, iconTint) = when {
            classState is CommonCourseStatus.Reserved -> {
                Triple(
                    R.drawable.temp_enrolled_gradient,
                    View.VISIBLE,
                    R.color.blue_70
                )
            }
            classState is CommonCourseStatus.Substituted -> {
                Triple(
                    R.drawable.temp_no_vacancies_gradient,
                    View.VISIBLE,
                    R.color.colorAccent
                )
            }
            regularVacancyCount == 0 -> {
                Triple(
                    R.drawable.temp_no_vacancies_gradient,
                    View.GONE,
                    null
                )
            }
            else -> {
                Triple(null, View.GONE, null)
            }
        }
        val mask = requireView().findViewById<View>(R.id.mask)
        // Without a drawable the mask background is cleared, so a gradient from an earlier status
        // does not remain.
        backgroundDrawable?.let { drawableId ->
            mask.background = ContextCompat.getDrawable(mask.context, drawableId)
        } ?: let {
            mask.background = null
        }

        requireView().findViewById<ImageView>(R.id.icon_tick).visibility = iconVisibility

        // The tint changes only when one is given. In the other cases the tick is hidden, so its
        // old tint is not seen.
        iconTint?.let {
            requireView().findViewById<ImageView>(R.id.icon_tick).imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), iconTint))
        }
    }

    private fun toggleSuggestedCoursesSection(origin: CourseDto, suggestedAdapter: TempCourseAdapter) {
        // Suggestions appear only for a course the member has not joined that has a known vacancy
        // count of zero or less. For example, 0 vacancies with NotAttended shows them, while a
        // null count hides them.
        val shouldShow = origin.regularVacancyCount != null
                && origin.regularVacancyCount!! <= 0
                && origin.courseStatus is CommonCourseStatus.NotAttended

        if (shouldShow) {
            fragmentViewModel.errorFreeSuggestedCourses.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty()) {
                    // Each suggestion is copied with a toggleable NotAttended status that keeps
                    // only the original course type's type. The adapter therefore shows every
                    // suggestion as joinable, and the view model's items are left unchanged.
                    suggestedAdapter.setAllCoursesList(
                        it.map { course ->
                            val courseState = course.courseStatus
                            course.copy(
                                courseStatus = CommonCourseStatus.NotAttended(
                                    CourseTypeContainer.NotAttendedCourseType(
                                        type = courseState?.courseType?.type
                                    ),
                                    attendanceToggleable = true
                                )
                            )
                        }
                    )
                    // The container appears only when the list is non-empty. A null or empty list
                    // hides it.
                    requireView().findViewById<LinearLayout>(R.id.suggested_classes_container).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.suggested_classes_container).visibility =
                        View.GONE
                }
            }
        } else {
            fragmentViewModel.errorFreeSuggestedCourses.removeObservers(this)
            requireView().findViewById<LinearLayout>(R.id.suggested_classes_container).visibility =
                View.GONE
        }
    }

    /**
     * Opens another instance of this screen with the suggested course under the same argument key.
     * The same listener is passed, so changes made there still reach it.
     */
    private fun moveToSuggestedCourseDetails(courseItem: CourseDto) {
        val bundle = Bundle().apply {
            putParcelable(COURSE_INSTANCE_EXTRA, courseItem)
        }
        viewRouter.navigateToCourseDetailsFragment(bundle, scheduleListener)
    }

    private fun updateCategoryColorRelatedViews(@ColorInt categoryColor: Int) {
        requireView().findViewById<TextView>(R.id.category_name).setTextColor(categoryColor)
        requireView().findViewById<ImageView>(R.id.category_image).apply {
            // SRC_ATOP paints the category colour over the icon's visible pixels only, keeping its
            // shape and transparency.
            imageTintMode = PorterDuff.Mode.SRC_ATOP
            imageTintList = ColorStateList.valueOf(categoryColor)
        }
    }

    private fun showSnackBar(message: String) {
        // If the view is already gone, the message is dropped instead of shown.
        view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter from the list before the view is torn down. A new adapter is built
        // each time the view is created.
        requireView().findViewById<RecyclerView>(R.id.suggested_classes)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Left empty: this screen redraws from its LiveData observers, not from refreshView.
     */
    override fun refreshView() {/* do nothing */
    }

    companion object {
        /**
         * The same key is used to read the course in onCreate and to write it when opening a
         * suggested course.
         */
        const val COURSE_INSTANCE_EXTRA = "courseInstance"
        /**
         * Tag for the calendar permission log messages.
         */
        val TAG: String = CourseDetailsFragment::class.java.simpleName
    }
}
