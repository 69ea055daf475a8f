/*
 * Shows a schedule screen: a calendar ViewPager above a list of the selected day's schedule
 * entries, where the calendar switches between a one-row week view and a six-row month view.
 * onCreate builds the ScheduleViewModel from the fragment arguments. onViewCreated wires the views
 * and subscribes to the view model's LiveData, which drives the retry, preloader and empty-list
 * panels, the list contents and the month label. Mode requests come from the collapse button,
 * swipes or the dimming cover and go to the view model. They return through the calendarMode
 * stream to handleCalendarModeChange, which animates the pager height and then rebuilds the pager
 * for the new mode.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.customviews.SwipeDetectorView
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.screen.schedule.calendar.CalendarPagerAdapterContainer
import com.mibemex.mobile.presentation.screen.schedule.calendar.ScheduleCalendarMode
import com.mibemex.mobile.presentation.screen.schedule.calendar.WeekDayAdapter
import com.mibemex.mobile.presentation.screen.schedule.calendar.YearMonthWeek
import com.mibemex.mobile.utils.widget.NoScrollGridLayoutManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.Month
import org.threeten.bp.YearMonth

class ScheduleFragment : BaseFragment() {
    /**
     * Stays null if the fragment has no activity during onCreate; every later access uses safe
     * calls, so nothing is loaded or observed in that case.
     */
    var viewModel: ScheduleViewModel? = null
    /**
     * Set true only by a non-blank toolbar title argument; it decides toolbar container
     * visibility, goes into the analytics event and is passed to the calendar adapter.
     */
    private var trainerContext = false
    private val errorHandler: ErrorHandler by getDependencies().on(this).instance()
    /**
     * Assigned in onViewCreated before setUpCalendarViewPager runs, which reads it, as does the
     * focused-week observer.
     */
    private lateinit var calendarPagerAdapterContainer: CalendarPagerAdapterContainer
    private var toolbarText = ""
    /**
     * Pixel heights: collapsed is one day row and expanded is six rows, so a 48px row gives 48px
     * in week mode and 288px in month mode.
     */
    private var calendarCollapsedHeight: Float = 0f
    private var calendarExpandedHeight: Float = 0f

    /**
     * True only when the caller supplied no filter pack; only then is the dashboard filter FAB
     * toggled during mode changes.
     */
    private val filteringByUserAvailable get() = viewModel?.scheduleFilterPack == null

    companion object {
        const val TAG = "n7.ScheduleF"
        const val SCHEDULE_FILTER_PACK_EXTRA = "scheduleFilterPack"
        const val TOOLBAR_TITLE_EXTRA = "toolbarTitle"
        const val HIDE_BACK_ICON = "hideBackIcon"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blank or missing title leaves toolbarText empty and trainerContext false.
        arguments?.getString(TOOLBAR_TITLE_EXTRA)?.let {
            if (it.isNotBlank()) {
                trainerContext = true
                toolbarText = it
            }
        }
        // ViewModelProviders scopes the view model to this fragment, so the factory and its
        // optional filter pack only matter when no instance exists yet.
        activity?.application?.let { app ->
            val scheduleFilterPack =
                arguments?.getParcelable<ScheduleFilterPack>(SCHEDULE_FILTER_PACK_EXTRA)
            viewModel = ViewModelProviders.of(
                this,
                ScheduleViewModelFactory(app, scheduleFilterPack)
            )[ScheduleViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_agenda, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDashboardFragmentsActionsListener()?.logEvent(
            FirebaseEvents.SCHEDULE_SCREEN_SHOW.name,
            Bundle().apply { putBoolean("trainer_context", trainerContext) }
        )
        // With HIDE_BACK_ICON the toolbar only loses its navigation icon and is not passed to the
        // dashboard listener for setup.
        if (arguments?.getBoolean(HIDE_BACK_ICON) == true) {
            requireView().findViewById<Toolbar>(R.id.toolbar)?.apply {
                navigationIcon = null
            }
        } else {
            getDashboardFragmentsActionsListener()?.setUpToolbar(requireView().findViewById<Toolbar>(
                R.id.toolbar
            ))
        }

        // Read here rather than at construction because resources need an attached context.
        calendarCollapsedHeight = resources.getDimension(R.dimen.calendar_day_item_height)
        calendarExpandedHeight = calendarCollapsedHeight * 6
        val scheduleAdapter = ScheduleAdapter()
        // A change to a specific course patches the adapter with refreshSchedule's result, and
        // only when that result is non-null; the argument-less callback reloads everything through
        // refresh.
        scheduleAdapter.onScheduleEntryItemClickListener = {
            getViewRouter().navigateToCourseDetails(it.scheduleEntry, object:ScheduleListener{
                override fun onScheduleStateChanged(course: CourseDto) {
                    viewModel?.refreshSchedule(course)?.apply {
                        scheduleAdapter.updateSchedule(this)
                    }
                }

                override fun onScheduleStateChanged() {
                   viewModel?.refresh()
                }

            })
        }

        requireView().findViewById<RecyclerView>(R.id.scheduleRecycler).apply {
            adapter = scheduleAdapter
            layoutManager = LinearLayoutManager(context)
        }
        // Weekday header laid out as a grid with DayOfWeek.values().size columns, seven, one per
        // day.
        requireView().findViewById<RecyclerView>(R.id.weekDays).apply {
            val yearMonth = YearMonth.now()
            adapter = WeekDayAdapter(yearMonth)
            layoutManager = NoScrollGridLayoutManager(context, DayOfWeek.values().size)
        }
        calendarPagerAdapterContainer = CalendarPagerAdapterContainer()
        // A mode already stored in the view model survives view recreation; WEEK is used when it
        // has no value yet.
        val calendarMode = viewModel?.calendarMode?.value ?: ScheduleCalendarMode.WEEK
        setUpCalendarViewPager(calendarMode)
        // The button only asks for a toggle; the resize itself runs when the calendarMode observer
        // fires.
        requireView().findViewById<ImageView>(R.id.collapseButton).apply {
            setOnClickListener {
                viewModel?.toggleCalendarMode()
            }
        }

        // Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
        // again on the next onViewCreated.
        viewModel?.let { vm ->
            vm.errorScreenShown.observe(viewLifecycleOwner) { errorScreenVisibility ->
                val retryButton =
                    requireView().findViewById<Button>(R.id.retryButton)
                val retryContainer =
                    requireView().findViewById<LinearLayout>(R.id.retryContainer)
                // The retry click listener exists only while the error panel is visible and is
                // cleared when it hides.
                if (errorScreenVisibility) {
                    retryButton.setOnClickListener { vm.refreshDataAfterError() }
                    retryContainer.visibility = View.VISIBLE
                } else {
                    retryButton.setOnClickListener(null)
                    retryContainer.visibility = View.GONE
                }
            }
            vm.preloaderShown.observe(viewLifecycleOwner) {
                val preloaderContainer =
                    requireView().findViewById<FrameLayout>(R.id.preloaderContainer)
                preloaderContainer.visibility = if (it) View.VISIBLE else View.GONE
            }
            // Any emission, whatever its value, shows the empty-list panel and hides the
            // preloader.
            vm.showEmptyScreen.observe(viewLifecycleOwner) {
                val preloaderContainer =
                    requireView().findViewById<LinearLayout>(R.id.emptyListInfoContainer)
                preloaderContainer.visibility = View.VISIBLE
                val preloader =
                    requireView().findViewById<FrameLayout>(R.id.preloaderContainer)
                preloader.visibility = View.GONE
            }
            // The adapter is updated first. An empty list shows the empty-info panel and hides the
            // preloader; a non-empty one hides the panel and leaves the preloader as it is.
            vm.selectedDayScheduleEntries.observe(viewLifecycleOwner) {
                scheduleAdapter.updateList(it)
                if (it.isEmpty()) {
                    vm.selectedDayScheduleEntries
                    val emptyListInfo =
                        requireView().findViewById<LinearLayout>(R.id.emptyListInfoContainer)
                    emptyListInfo.visibility = View.VISIBLE
                    val preloader =
                        requireView().findViewById<FrameLayout>(R.id.preloaderContainer)
                    preloader.visibility = View.GONE
                } else {
                    val emptyListInfo =
                        requireView().findViewById<LinearLayout>(R.id.emptyListInfoContainer)
                    emptyListInfo.visibility = View.GONE
                }
            }
            vm.trainerChallenge.observe(viewLifecycleOwner) {
                scheduleAdapter.trainerChallenge = it
            }
            vm.currentHour.observe(viewLifecycleOwner) {
                scheduleAdapter.currentHour = it
            }
            vm.viewPagerCurrentYearMonth.observe(viewLifecycleOwner) { yearMonthWeek ->
                updateMonthLabel(yearMonthWeek.month)
            }
            // LiveData hands an existing value to a new observer, so a stored mode is animated to
            // right after the view is created.
            vm.calendarMode.observe(viewLifecycleOwner) { newCalendarMode ->
                handleCalendarModeChange(newCalendarMode)
            }
            // The pager moves only when the focused week falls in a different month from the one
            // shown. For example, a focused week in March while February is shown scrolls to the
            // March page, and a week in the same month does nothing.
            vm.viewPagerFocusedWeek.observe(viewLifecycleOwner) { yearMonthWeek ->
                val currentViewPagerWeek = vm.viewPagerCurrentYearMonth.value
                if (currentViewPagerWeek?.month != null && currentViewPagerWeek.month != yearMonthWeek.month) {
                    val position =
                        calendarPagerAdapterContainer.getPositionForFocusedWeek(yearMonthWeek)

                    val currentItem =
                        requireView().findViewById<ViewPager>(R.id.calendarViewPager)?.currentItem
                    if (currentItem != position) {
                        // Posting delays the smooth scroll until the swipe layout's queued work,
                        // such as a pending layout pass, has run.
                        requireView().findViewById<SwipeDetectorView>(R.id.swipeable_layout)?.post {
                            (requireView().findViewById(R.id.calendarViewPager) as ViewPager?)?.setCurrentItem(
                                position,
                                true
                            )
                        }
                    }
                }
            }
            vm.errorOccured.observe(viewLifecycleOwner) {
                errorHandler.handle(it)
            }
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(toolbarText)
        // The toolbar container is shown only in trainer context.
        if (trainerContext) requireView().findViewById<LinearLayout>(R.id.toolbarContainer).visibility = View.VISIBLE else requireView().findViewById<LinearLayout>(R.id.toolbarContainer).visibility = View.GONE
        setUpSwipeableLayout()
        observeFiltersCache()
    }

    private fun setUpSwipeableLayout() {
        requireView().findViewById<SwipeDetectorView>(R.id.swipeable_layout).apply {
            // Both swipes set the mode explicitly rather than toggling, so a repeated swipe in the
            // same direction requests the current mode again.
            onSwipedDown = {
                viewModel?.setCalendarMode(ScheduleCalendarMode.MONTH)
            }
            onSwipedUp = {
                viewModel?.setCalendarMode(ScheduleCalendarMode.WEEK)
            }
        }
        // While the resize animation runs, a mask view over the swipe layout is made visible; it
        // is hidden again when the flag clears.
        viewModel?.duringCalendarResizeAnimation?.apply {
            observe(
                { lifecycle },
                Observer { duringAnimation ->
                    val maskView =
                        requireView().findViewById<View>(R.id.swipeableLayoutInterceptTouchMask)
                    maskView.visibility = if (duringAnimation) View.VISIBLE else View.GONE
                })
        }
    }

    private fun observeFiltersCache() {

        viewModel?.filtersCache?.observe(viewLifecycleOwner, Observer { filters ->

            val filtersString = viewModel?.activeFiltersInfo

            // The section is hidden when none of the five filter fields is set or when the summary
            // text is null or blank. For example, a selected club with a blank activeFiltersInfo
            // still hides it.
            if (!(filters.groupClassesSelected != null || filters.club != null || filters.enrollStatuses != null || filters.classCategoryIds != null
                        || filters.instructors != null)
                || filtersString.isNullOrBlank()) {

                requireView().findViewById<LinearLayout>(R.id.selected_filters_section)?.apply {
                    visibility = View.GONE
                }
                return@Observer
            }

            requireView().findViewById<TextView>(R.id.selected_filters_text_view)?.apply {
                text = filtersString
            }
            requireView().findViewById<LinearLayout>(R.id.selected_filters_section)?.apply {
                visibility = View.VISIBLE
            }

        })
    }

    /**
     * Runs at start and after every resize animation. Each run installs a fresh adapter for the
     * mode, centred on the focused week, or on today's week when none is stored.
     */
    private fun setUpCalendarViewPager(calendarMode: ScheduleCalendarMode) {
        (view?.findViewById(R.id.calendarViewPager) as ViewPager?)?.apply {
            calendarPagerAdapterContainer.calendarMode = calendarMode
            val yearMonthWeek =
                viewModel?.viewPagerFocusedWeek?.value ?: YearMonthWeek.ofLocalDate(LocalDate.now())
            // The adapter needs childFragmentManager, which is only usable while the fragment is
            // attached.
            if (!isAdded) return
            adapter =
                calendarPagerAdapterContainer.createAndReturnAdapter(childFragmentManager, yearMonthWeek, trainerContext)
            val position =
                calendarPagerAdapterContainer.getPositionForFocusedWeek(yearMonthWeek)
            setCurrentItem(position)
            // Keeps one page built on each side of the current page.
            offscreenPageLimit = 1
            // Each page change reports its month to the view model, which feeds
            // viewPagerCurrentYearMonth and so the month label.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    val viewPagerYearMonth =
                        calendarPagerAdapterContainer.getViewPagerMonthForPosition(position)
                    viewModel?.updateViewPagerCurrentYearMonth(viewPagerYearMonth)
                }
            })
        }
    }

    /**
     * Start and finish are reported to the view model around the resize, which drives the touch
     * mask. `rotate` is true for week mode: the button turns to -180°, the list is fully opaque
     * and the cover lets touches through. In month mode the list dims to 0.2 alpha and the cover
     * takes touches.
     */
    private fun handleCalendarModeChange(calendarMode: ScheduleCalendarMode) {
        viewModel?.calendarResizeAnimationStarted()
        val rotate = calendarMode == ScheduleCalendarMode.WEEK
        val targetHeight: Float = when (calendarMode) {
            ScheduleCalendarMode.MONTH -> {
                calendarExpandedHeight
            }
            ScheduleCalendarMode.WEEK -> {
                calendarCollapsedHeight

            }
        }
        val calendarViewPager = requireView().findViewById<ViewPager>(R.id.calendarViewPager)
        // Starts from the measured height, or 0 if the pager is missing; week to month with a 48px
        // row animates 48 to 288.
        val initialHeight: Float = calendarViewPager?.measuredHeight?.toFloat() ?: 0f

        val animator = ValueAnimator.ofFloat(
            initialHeight,
            targetHeight
        )
        animator.addUpdateListener {
            // The view is gone when the member leaves the screen before the resize ends.
            view?.findViewById<ViewPager>(R.id.calendarViewPager)?.apply {
                val layoutParams = layoutParams
                // Every frame writes the animated value truncated to int into the height and
                // reassigns the params so the new height is applied.
                layoutParams.height = (it.animatedValue as Float).toInt()
                this.layoutParams = layoutParams
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The rebuild is posted so it runs after the last height change has been queued; only
            // the end callback does any work.
            override fun onAnimationEnd(animation: Animator) {
                (view?.findViewById(R.id.calendarViewPager) as ViewPager?)?.post {
                    setUpCalendarViewPager(calendarMode)
                    viewModel?.calendarResizeAnimationFinished()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        if (filteringByUserAvailable) {
            // Receives true in week mode and false in month mode.
            getDashboardFragmentsActionsListener()?.toggleFilterFabVisibility(rotate)
        }

        requireView().findViewById<ImageView>(R.id.collapseButton).animate()
            .rotation(if (rotate) -180f else 0f)
        animator.start()
        requireView().findViewById<RecyclerView>(R.id.scheduleRecycler).animate()
            .alpha(if (rotate) 1f else 0.2f)
        requireView().findViewById<View>(R.id.scheduleRecyclerClickConsumeCover).apply {
            if (rotate) {
                setOnTouchListener(null)
                isClickable = false
            } else {
                isClickable = true
                // The touch is consumed, so it never reaches the dimmed list, and it switches the
                // calendar back toward week mode.
                setOnTouchListener { _, _ ->
                    viewModel?.toggleCalendarMode()
                    true
                }
            }
        }
    }

    /**
     * "LLLL" gives the standalone month name in the default locale.
     */
    private fun updateMonthLabel(month: Month) {
        val sdf = SimpleDateFormat("LLLL", Locale.getDefault())
        val calendar = GregorianCalendar()
        // The day is set to 1 before the month so a short month cannot roll over; on the 31st,
        // setting February would otherwise land in March.
        calendar[Calendar.DAY_OF_MONTH] = 1
        // Month.value counts from 1 and Calendar.MONTH from 0, so APRIL (4) becomes 3.
        calendar[Calendar.MONTH] = month.value - 1
        requireView().findViewById<TextView>(R.id.monthName).text =
            capitalize(sdf.format(calendar.time))
    }

    /**
     * Uppercases only a lowercase first character, using the default locale; empty strings and
     * strings that already start uppercase come back unchanged.
     */
    private fun capitalize(str: String): String {
        if (str.isEmpty()) {
            return str
        }
        val first = str[0]
        return if (Character.isLowerCase(first)) {
            str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1)
        } else {
            str
        }
    }

    fun refreshIfNeeded() {
        // Has no effect when the view model is null; otherwise the view model decides whether a
        // reload is due.
        viewModel?.refreshIfOlderThan()
    }

}
