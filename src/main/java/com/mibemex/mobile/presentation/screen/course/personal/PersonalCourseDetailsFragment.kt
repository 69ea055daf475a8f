/*
 * Shows one personal training session that comes in as a schedule entry argument, lets the user
 * enrol in a training pack or leave the session, and mirrors the change into the device calendar.
 * onCreate creates the view model and seeds it; onViewCreated sets up both lists and subscribes to
 * the view model's live data, and each emitted value redraws one part of the screen. Calendar
 * writes start from the calendarEventAction stream, pass through a permission check and finish in
 * coroutines that look up the default calendar. The listener set from outside is handed to the
 * view model on every enrol and leave call.
 */
package com.mibemex.mobile.presentation.screen.course.personal

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.CalendarEventAction
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.adapter.SimpleRecyclerListAdapter
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.utils.permissionGranted
import com.mibemex.mobile.presentation.common.utils.showConfirmationDialog
import com.mibemex.mobile.presentation.common.utils.showMaterialInfoDialog
import com.mibemex.mobile.presentation.screen.course.CourseDetailsFragment
import com.mibemex.mobile.presentation.screen.course.PreloaderButton
import com.mibemex.mobile.presentation.screen.schedule.ScheduleListener
import com.mibemex.mobile.utils.PaddingItemDecoration
import com.mibemex.mobile.utils.apiDateFormat
import com.mibemex.mobile.utils.dpToPx
import com.mibemex.mobile.utils.getDefaultCalendarIdAsync
import com.mibemex.mobile.utils.createCalendarEventAsync
import com.mibemex.mobile.utils.deleteCalendarEventAsync
import com.mibemex.mobile.utils.hourMinuteTimeFormat
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.kodein.di.generic.provider
import org.threeten.bp.LocalDateTime

/**
 * Renders from view-model state only; views are looked up by id each time they are touched rather
 * than cached.
 */
class PersonalCourseDetailsFragment : Fragment() {

  companion object {
    const val TAG = "n7.PersonalCourseDetails"
    const val SCHEDULE_ENTRY_EXTRA = "scheduleEntry"
  }

  private var scheduleListener: ScheduleListener? = null

  /**
   * A provider rather than an instance, so each call returns the current time; initMainButton
   * relies on this when it compares against the session start.
   */
  private val localDateTime: () -> LocalDateTime by dependencies.on(this).provider()
  private val errorHandler: ErrorHandler by dependencies.on(this).instance()

  /**
   * Built when the fragment is constructed, so it outlives each view; onDestroyView detaches it
   * from the RecyclerView. Only a CLICK on a non-null item enrols, and viewModel is already set by
   * then because clicks need a view, which comes after onCreate.
   */
  private val packsListAdapter : PersonalCoursePackAdapter =
    PersonalCoursePackAdapter { item, actionType ->
      if (item != null && actionType == ActionType.CLICK) {
        viewModel.enrolllInTraining(item.data, scheduleListener)
      }
    }

  // Permission launcher for calendar permissions
  private val calendarPermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissions ->
      val permissionDenied = permissions.entries.any { !it.value }
      // If any requested permission is refused, the calendar is left untouched and only a debug
      // line is logged.
      if (permissionDenied) {
        Log.d(CourseDetailsFragment.TAG, "Calendar permissions denied.")
      } else {
        // Permissions granted, proceed with the calendar action
        when (viewModel.calendarEventAction.value) {
          // The pending action is read back from the view model because the dialog and permission
          // round trip lose the value that first triggered the request.
          CalendarEventAction.CREATE -> createCalendarEvent()
          CalendarEventAction.DELETE -> deleteCalendarEvent()
          else -> {
            // No action needed
          }
        }
      }
    }

  /**
   * Assigned in onCreate; anything that reads it must run after that, as the adapter callback and
   * the observers do.
   */
  private lateinit var viewModel: PersonalCourseDetailsViewModel

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_personal_course_details, container, false)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Scoped to this fragment, so the same instance and its loaded data survive a configuration
    // change.
    viewModel = ViewModelProviders.of(this)[PersonalCourseDetailsViewModel::class.java]
    // With no entry under SCHEDULE_ENTRY_EXTRA the view model is not seeded here, and nothing in
    // this class loads data on its own.
    val scheduleEntry = arguments?.getParcelable<ScheduleEntry>(SCHEDULE_ENTRY_EXTRA)
    if (scheduleEntry != null) {
      viewModel.initWithExternalScheduleEntry(scheduleEntry)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // additional courses list
    val coursesRecycler = requireView().findViewById<RecyclerView>(R.id.additional_courses_recycler)
    // Additional courses are laid out two per row.
    coursesRecycler.layoutManager = GridLayoutManager(coursesRecycler.context, 2)
    coursesRecycler.addItemDecoration(PaddingItemDecoration(0, 5, 5, 5))

    // training packs list
    val itemsRecycler = requireView().findViewById<RecyclerView>(R.id.packsRecycler)
    itemsRecycler.layoutManager = LinearLayoutManager(itemsRecycler.context)
    // 11 dp is converted to pixels for the current density and used as bottom padding under each
    // pack row.
    val itemsSpacing = itemsRecycler.context.dpToPx(11f).toInt()
    itemsRecycler.addItemDecoration(PaddingItemDecoration(0, 0, 0, itemsSpacing))
    // Keeps the pack list out of nested scrolling so that it does not scroll separately from its
    // parent.
    itemsRecycler.isNestedScrollingEnabled = false
    itemsRecycler.adapter = packsListAdapter
    // No item animator, so replacing the list in setItemsList redraws without change animations.
    itemsRecycler.itemAnimator = null



    requireView().findViewById<ImageView>(R.id.back_arrow_button).setOnClickListener {
      activity?.onBackPressed()
    }
    // Leaving is never immediate: the view model is called only when the user agrees in the
    // confirmation dialog shown over rootContainer.
    requireView().findViewById<PreloaderButton>(R.id.main_action_button).setOnClickListener {
      activity?.showConfirmationDialog(
          requireView().findViewById(R.id.rootContainer), R.string.personal_course_leave_confirmation_message,
          agreeButtonClickCallback = { viewModel.leaveTraining(scheduleListener) },
          disagreeButtonClickCallback = {}
      )
    }

    viewModel.calendarEventAction.observe(
      { lifecycle }, { action ->
        requestCalendarPermissionsIfNeeded {
          // CREATE adds an event and every other action value deletes, and both run only after the
          // permission check succeeds.
          if (action == CalendarEventAction.CREATE) {
            createCalendarEvent()
          } else {
            deleteCalendarEvent()
          }
        }
      }
    )

    viewModel.preloaderButtonState.observe(
        { lifecycle }, { state ->
      val button = requireView().findViewById<PreloaderButton>(R.id.main_action_button)
      button.setButtonState(state)
    })

    // Every new details value redraws the header, time, place, information, additional courses,
    // tint, main button and trainings-left badge.
    viewModel.courseDetails.observe(
        { lifecycle }, { personalCourseDetails -> initViewsWithPersonalCourseInstance(personalCourseDetails) })


    viewModel.errorScreenState.observe(
        { lifecycle }, { state ->
      when (state) {
        // The retry listener is attached only in SHOWN and removed in the other states, so the
        // button cannot start a second refresh while one is reloading or after the error is gone.
        ErrorScreenState.SHOWN -> {
          requireView().findViewById<RelativeLayout>(R.id.errorContainer).visibility = VISIBLE
          requireView().findViewById<ProgressBar>(R.id.errorPreloader).visibility = GONE
          requireView().findViewById<Button>(R.id.errorButton).visibility = VISIBLE
          requireView().findViewById<Button>(R.id.errorButton).setOnClickListener {
            viewModel.refreshDataAfterError()
          }
        }
        ErrorScreenState.HIDDEN -> {
          requireView().findViewById<RelativeLayout>(R.id.errorContainer).visibility = GONE
          requireView().findViewById<ProgressBar>(R.id.errorPreloader).visibility = GONE
          requireView().findViewById<Button>(R.id.errorButton).visibility = GONE
          requireView().findViewById<Button>(R.id.errorButton).setOnClickListener(null)
        }
        // RELOADING keeps the error overlay up but swaps the button for a spinner until the view
        // model reports SHOWN or HIDDEN.
        ErrorScreenState.RELOADING -> {
          requireView().findViewById<RelativeLayout>(R.id.errorContainer).visibility = VISIBLE
          requireView().findViewById<ProgressBar>(R.id.errorPreloader).visibility = VISIBLE
          requireView().findViewById<Button>(R.id.errorButton).visibility = GONE
          requireView().findViewById<Button>(R.id.errorButton).setOnClickListener(null)

        }
      }
    })

    viewModel.errorHandlerLiveEvent.observe(
        { lifecycle }, { exception ->
      errorHandler.handle(exception)
    })

    viewModel.trainingPackList.observe(
      { lifecycle }, { trainingPackList ->
        packsListAdapter.setItemsList(trainingPackList)
      })

    viewModel.trainingPackListVisible.observe(
      { lifecycle }, { isVisible ->
        requireView().findViewById<LinearLayout>(R.id.packsListContainer).visibility =
          if (isVisible) VISIBLE else GONE
      })
  }

  /**
   * Runs the callback at once when both calendar permissions are held. Otherwise an explanatory
   * dialog is shown first, and its positive button starts the system request, whose result goes to
   * calendarPermissionLauncher and not back to this callback. With no context attached nothing
   * happens.
   */
  private fun requestCalendarPermissionsIfNeeded(onPermissionsGranted: () -> Unit) {
    context?.let { context ->
      val hasPermissions = context.permissionGranted(Manifest.permission.READ_CALENDAR) &&
          context.permissionGranted(Manifest.permission.WRITE_CALENDAR)

      if (hasPermissions) {
        onPermissionsGranted()
      } else {
        context.showMaterialInfoDialog(
          iconResId = R.drawable.ic_dialog,
          titleResId = R.string.calendar_entry_title,
          positiveButtonClickCallback = {
            val permissions = arrayOf(
              Manifest.permission.READ_CALENDAR,
              Manifest.permission.WRITE_CALENDAR
            )
            try {
              // launch can throw IllegalStateException, which is caught and logged so the dialog
              // callback does not crash the screen.
              calendarPermissionLauncher.launch(permissions)
            } catch (e: IllegalStateException) {
              Log.e(TAG, e.localizedMessage, e)
            }
          },
          messageResId = R.string.calendar_entry_message
        )
      }
    }
  }

  /**
   * Needs both the loaded course details and a reservation id, and returns quietly if either is
   * missing.
   */
  private fun createCalendarEvent() {
    val courseDetails = viewModel.courseDetails.value ?: return
    val scheduleId = viewModel.reservationId ?: return
    // The calendar id lookup and the event insert are awaited in a coroutine without holding the
    // calling thread. No event is written when there is no course instance, no reservation id, no activity
    // or no default calendar id.
    GlobalScope.launch(Dispatchers.Main) {
      val calendarId: Deferred<String?> = activity?.getDefaultCalendarIdAsync() ?: return@launch
      calendarId.await()?.let {
        // await suspends on the main dispatcher, so the insert result is waited for without
        // blocking the UI thread; a null calendar id skips the insert.
        activity?.createCalendarEventAsync(courseDetails, it, scheduleId)?.await()
      }
    }
  }

  /**
   * Mirrors createCalendarEvent, but only the reservation id is needed to find the event to
   * remove.
   */
  private fun deleteCalendarEvent() {
    val scheduleId = viewModel.reservationId ?: return
    GlobalScope.launch(Dispatchers.Main) {
      val calendarId: Deferred<String?> = activity?.getDefaultCalendarIdAsync() ?: return@launch
      calendarId.await()?.let {
        activity?.deleteCalendarEventAsync(scheduleId, it)?.await()
      }
    }
  }

  private fun initViewsWithPersonalCourseInstance(
      personalCourseDetails: PersonalCourseDetailsItem) {
    initViewsWithData(personalCourseDetails)
    // Attendance counts only when attended is exactly true; a null value is treated as not
    // attended.
    initTrainingLeftCountView(
        isTrainingAttended = personalCourseDetails.attended == true,
        trainingsLeft = personalCourseDetails.availableTrainingsLeft)
  }

  private fun initViewsWithData(personalCourseDetails: PersonalCourseDetailsItem) {
    Glide.with(requireView().findViewById<ImageView>(R.id.main_image)).load(
        personalCourseDetails.backgroundImageUrl).centerCrop().into(
        requireView().findViewById(R.id.main_image))
    Glide.with(requireView().findViewById<ImageView>(R.id.trainer_avatar)).load(
        personalCourseDetails.trainerAvatarUrl).transform(CircleCrop()).into(
        requireView().findViewById(R.id.trainer_avatar))
    requireView().findViewById<TextView>(R.id.trainer_name).text = personalCourseDetails.trainerName
    val startDateTime =
      personalCourseDetails.startDateTime
    val endDateTime = personalCourseDetails.endDateTime
    // Date and time are written only when both ends are known; otherwise the text views keep
    // whatever they showed before.
    if (startDateTime != null && endDateTime != null) {
      showTimeRelatedInfo(startDateTime, endDateTime)
    }
    requireView().findViewById<TextView>(R.id.location_text).text =
        personalCourseDetails.placeName
    context?.let {
      showInformationSection(it, personalCourseDetails.basicInformation)
    }
    showAdditionalCoursesSection(personalCourseDetails.additionalCourses)
    initMainImageTintAndTickVisibility(personalCourseDetails.attended == true)
    // Without a start time the main button is not updated and keeps its previous state.
    startDateTime?.let {
      initMainButton(isCourseAttended = (personalCourseDetails.attended == true), canLeave = (personalCourseDetails.attendanceToggleable == true), trainingStartDateTime = it)
    }
  }

  private fun initTrainingLeftCountView(isTrainingAttended: Boolean, trainingsLeft: Int?) {
    // The badge appears only for an attended session with a known count. The count is passed
    // twice: once to pick the plural form and once as the format argument, so 3 picks the "other"
    // form and prints 3.
    if (isTrainingAttended && trainingsLeft != null) {
      requireView().findViewById<TextView>(R.id.trainings_left).text =
          resources.getQuantityString(
              R.plurals.personal_training_training_left_count_already_enrolled, trainingsLeft,
              trainingsLeft)
      requireView().findViewById<RelativeLayout>(R.id.trainings_left_container).visibility = VISIBLE
    } else {
      requireView().findViewById<RelativeLayout>(R.id.trainings_left_container).visibility = GONE
    }
  }

  private fun showTimeRelatedInfo(startDateTime: LocalDateTime, endDateTime: LocalDateTime) {
    // The date uses apiDateFormat and the time is shown as a start-to-end range in hour:minute
    // form.
    requireView().findViewById<TextView>(R.id.date_text).text = startDateTime.format(apiDateFormat)
    requireView().findViewById<TextView>(R.id.time_text).text =
        "${startDateTime.format(hourMinuteTimeFormat)} - ${endDateTime.format(hourMinuteTimeFormat)}"
  }

  private fun showInformationSection(context: Context, informationList: List<String>?) {
    // The bullet and colour are prepared before the null check, so a null list still pays for them
    // but leaves the text view unchanged.
    val bullet: Spanned = HtmlCompat.fromHtml("&#8226;", HtmlCompat.FROM_HTML_MODE_LEGACY)
    val bulletColor = ContextCompat.getColor(context, R.color.colorAccent)

    informationList ?: return
    val stringBuilder = SpannableStringBuilder()
    // Bullets go only between items: ["A", "B", "C"] becomes "A • B • C" with only the bullets
    // coloured. An empty list sets empty text.
    informationList.forEachIndexed { index, info ->
      if (index > 0) {
        stringBuilder.append(" ")
        val spannableBullet = SpannableString(bullet)
        // The span covers offsets 0 to 1, the single bullet character produced by the HTML entity.
        spannableBullet.setSpan(
            ForegroundColorSpan(bulletColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(spannableBullet)
        stringBuilder.append(" ")
      }
      val string = SpannableString(info)
      stringBuilder.append(string)
    }
    requireView().findViewById<TextView>(R.id.information_text).text = stringBuilder
  }

  private fun showAdditionalCoursesSection(coursesList: List<String>?) {
    // A null or empty list hides the whole section, including its title container, instead of
    // showing an empty grid.
    if (coursesList.isNullOrEmpty()) {
      requireView().findViewById<LinearLayout>(R.id.additional_courses_container).visibility = GONE
    } else {
      val coursesRecycler =
          requireView().findViewById<RecyclerView>(R.id.additional_courses_recycler)
      // A new adapter is built from the list on each details update rather than updating an
      // existing one.
      coursesRecycler.adapter =
          SimpleRecyclerListAdapter<String>(coursesList, R.layout.item_bullet_simple_text) { view, item ->
            view.itemView.findViewById<TextView>(R.id.text_view).text = item
          }
      // The list size is fixed per adapter, and suppressLayout then freezes layout of the grid
      // once its items are bound.
      coursesRecycler.setHasFixedSize(true)
      coursesRecycler.suppressLayout(true)

      requireView().findViewById<LinearLayout>(R.id.additional_courses_container).visibility =
          VISIBLE
    }
  }

  private fun initMainButton(isCourseAttended: Boolean, canLeave: Boolean, trainingStartDateTime: LocalDateTime) {
    // Shown only when the session is attended, leaving is allowed, and now is strictly before the
    // start. With a start of 18:00 the button shows at 17:59 and is hidden at 18:00, since
    // isBefore is false for equal times.
    if (isCourseAttended && canLeave && localDateTime().isBefore(trainingStartDateTime)) {
      requireView().findViewById<PreloaderButton>(R.id.main_action_button).visibility = VISIBLE
      requireView().findViewById<PreloaderButton>(R.id.main_action_button).setButtonText(
          resources.getString(R.string.personal_course_leave_button_label))
      requireView().findViewById<PreloaderButton>(R.id.main_action_button).setBackgroundResource(
          R.color.blue_dark)
    } else {
      requireView().findViewById<PreloaderButton>(R.id.main_action_button).visibility = GONE
    }
  }

  private fun initMainImageTintAndTickVisibility(isCourseAttended: Boolean) {
    // An attended session gets the enrolled gradient over the image and a tick; otherwise the
    // default app bar gradient is used and the tick is hidden.
    if (isCourseAttended) {
      requireView().findViewById<View>(R.id.main_image_gradient).setBackgroundResource(
          R.drawable.temp_enrolled_gradient)
      requireView().findViewById<ImageView>(R.id.icon_tick).visibility = VISIBLE
    } else {
      requireView().findViewById<View>(R.id.main_image_gradient).setBackgroundResource(
          R.drawable.app_bar_gradient)
      requireView().findViewById<ImageView>(R.id.icon_tick).visibility = GONE
    }
  }

  override fun onDestroyView() {
    // Detaching the adapters before super, while requireView still returns the view, unregisters
    // the RecyclerViews from adapters such as packsListAdapter that outlive the view.
    requireView().findViewById<RecyclerView>(R.id.additional_courses_recycler)?.adapter = null
    requireView().findViewById<RecyclerView>(R.id.packsRecycler)?.adapter = null
    super.onDestroyView()
  }

  /**
   * Until this is called, null is what enrol and leave pass to the view model.
   */
  fun setScheduleListener(scheduleListener: ScheduleListener) {
    this.scheduleListener = scheduleListener
  }
}
