/*
 * Shows one month of days in a seven-column grid sized for six rows and keeps it in step with a
 * schedule view model shared with the parent fragment. The adapter's month comes from the fragment
 * arguments: a week-plus-month value wins over a year-month, and the current month is the
 * fallback. Observers push day markers and the selected date into the adapter. In week or month
 * mode they turn the pager position and the selected date into the focused week stored in the view
 * model. While a resize animation runs, every layout change scrolls the grid back to that week.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.time.YearWeek
import com.mibemex.mobile.presentation.screen.schedule.ScheduleViewModel
import com.mibemex.mobile.presentation.screen.schedule.ScheduleViewModelFactory
import com.mibemex.mobile.utils.widget.NoScrollGridLayoutManager
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import kotlin.math.roundToInt

class CalendarFragment : Fragment() {

    /**
     * Use the parent fragment as the viewModel's owner so it and all its child fragments share the same viewModel
     */
    private val viewModel: ScheduleViewModel by lazy {
        ViewModelProviders.of(
            requireParentFragment(),
            ScheduleViewModelFactory(requireActivity().application, null)
        ).get(ScheduleViewModel::class.java)
    }

    // The pixel height for the day item cell on the calendar
    private val calendarDayItemHeight by lazy {
        resources.getDimension(R.dimen.calendar_day_item_height)
    }

    // The pixel height of the calendar when in month mode (six rows of days)
    private val calendarExpandedHeight by lazy {
        // Six rows cover any month's weeks; for example, a 48 px cell gives a 288 px expanded
        // height.
        6 * calendarDayItemHeight
    }

    private val calendarAdapter: MonthScheduleCalendarAdapter by lazy {
        MonthScheduleCalendarAdapter().apply {
            // The week argument takes priority, and the month shown is built from that week's year
            // value plus its stored month.
            val yearWeek = arguments?.getParcelable<YearMonthWeek>(ARG_YEAR_WEEK)
            if (yearWeek != null) {
                val targetYearMonth = YearMonth.of(yearWeek.yearWeek.year.value, yearWeek.month)
                month = targetYearMonth
            } else {
                val yearMonth = (arguments?.getSerializable(ARG_YEAR_MONTH) as? YearMonth)
                    ?: YearMonth.now()
                month = yearMonth
            }
            onDayClickListener = viewModel::selectDate
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_month_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val calendar = requireView().findViewById<RecyclerView>(R.id.calendar)
        // The adapter is a lazy field that outlives each view, so it is attached only when this
        // RecyclerView does not already hold it.
        if (calendar.adapter != calendarAdapter) {
            calendar.adapter = calendarAdapter
        }
        calendar.layoutManager = NoScrollGridLayoutManager(
            requireContext(),
            DayOfWeek.values().size
        ).apply {
            // The float height is rounded to whole pixels, so 287.6 becomes 288.
            fullHeight = calendarExpandedHeight.roundToInt()
            // With this set, the grid's children are recycled when the RecyclerView is detached
            // from the window.
            setRecycleChildrenOnDetach(true)
        }

        viewModel.calendarItems.observe(viewLifecycleOwner, { items ->
            passCalendarItemsToCalendarAdapter(items, calendarAdapter)
        })

        viewModel.selectedDate.observe(viewLifecycleOwner, { selectedDate ->
            passCurrentDayToCalendarAdapter(selectedDate, calendarAdapter)
            // In week mode the pager value becomes the focused week unchanged. In month mode the
            // adapter resolves a date from the pager value and the selected date, and a null
            // result leaves the focused week as it was. With no mode set, nothing happens.
            viewModel.viewPagerCurrentYearMonth.value?.let { currentYearMonthWeek ->
                when (viewModel.calendarMode.value) {
                    ScheduleCalendarMode.WEEK -> {
                        viewModel.setViewPagerFocusedWeek(currentYearMonthWeek)
                    }
                    ScheduleCalendarMode.MONTH -> {
                        val newYearWeek =
                            resolveFocusedYearWeek(currentYearMonthWeek, selectedDate)
                        if (newYearWeek != null) {
                            viewModel.setViewPagerFocusedWeek(newYearWeek)
                        }
                    }
                    null -> {
                        // Ignore
                    }
                }
            }
        })

        // This mirrors the selected-date observer but fires on pager moves, and it does nothing
        // until a selected date exists.
        viewModel.viewPagerCurrentYearMonth.observe(viewLifecycleOwner, { newPagerTimeInfo ->
            viewModel.selectedDate.value?.let {
                when (viewModel.calendarMode.value) {
                    ScheduleCalendarMode.WEEK -> {
                        viewModel.setViewPagerFocusedWeek(newPagerTimeInfo)
                    }
                    ScheduleCalendarMode.MONTH -> {
                        val newYearMonthWeek = resolveFocusedYearWeek(newPagerTimeInfo, it)
                        if (newYearMonthWeek != null) {
                            viewModel.setViewPagerFocusedWeek(newYearMonthWeek)
                        }
                    }
                    null -> {
                        // Ignore
                    }
                }
            }
        })

        // First time it carries the focus date
        val yearWeek = arguments?.getParcelable<YearMonthWeek>(ARG_YEAR_WEEK)
        if (yearWeek != null) {
            try {
                val yearWeekFirstDate = yearWeek.yearWeek.firstDayOfWeek
                // If the week starts in an earlier month, its last day is used instead. For a week
                // from 28 February to 6 March with month March, the target is 6 March.
                val firstDateOfYearWeek = if (yearWeek.month != yearWeekFirstDate.month) {
                    yearWeek.yearWeek.lastDayOfWeek
                } else {
                    yearWeekFirstDate
                }
                calendar.scrollToPosition(getDayPositionInAdapter(firstDateOfYearWeek, calendarAdapter))
            } catch (ex: Exception) {
                Log.e(TAG, ex.localizedMessage, ex)
            }
        }

        // Posting delays adding the listener until the grid has run this message, so it attaches
        // after the view setup above.
        calendar.post {
            view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (viewModel.duringCalendarResizeAnimation.value == true) {
                    // Each layout pass during the animation scrolls the grid back to the focused
                    // week's position.
                    viewModel.viewPagerFocusedWeek.value?.let { currentPagerTimeInfo ->
                        requireView().findViewById<RecyclerView>(R.id.calendar).scrollToPosition(
                            getDayPositionInAdapter(
                                currentPagerTimeInfo,
                                calendarAdapter
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here before the view goes away.
        requireView().findViewById<RecyclerView>(R.id.calendar).adapter = null
        calendarAdapter.notifyDataSetChanged()
        super.onDestroyView()
    }

    private fun passCalendarItemsToCalendarAdapter(
        items: Map<LocalDate, CalendarItem>,
        calendarAdapter: MonthScheduleCalendarAdapter
    ) {
        calendarAdapter.calendarItems = items
    }

    private fun passCurrentDayToCalendarAdapter(
        day: LocalDate,
        calendarAdapter: MonthScheduleCalendarAdapter
    ) {
        calendarAdapter.currentDay = day
    }

    private fun getDayPositionInAdapter(
        day: LocalDate,
        calendarAdapter: MonthScheduleCalendarAdapter
    ): Int {
        return calendarAdapter.getItemPosition(day)
    }

    private fun getDayPositionInAdapter(
        yearWeek: YearMonthWeek,
        calendarAdapter: MonthScheduleCalendarAdapter
    ): Int {
        // The position comes from the week's localDateWithin date.
        val firstDayOfYearWeek = yearWeek.yearWeek.localDateWithin
        return calendarAdapter.getItemPosition(firstDayOfYearWeek)
    }

    private fun resolveFocusedYearWeek(
        pagerTimeInfo: YearMonthWeek,
        selectedDate: LocalDate
    ): YearMonthWeek? {
        // A null from the adapter passes straight through. Otherwise the date is wrapped with its
        // own week and its own month.
        return calendarAdapter.resolveFocusedDate(pagerTimeInfo, selectedDate)?.let {
            YearMonthWeek(YearWeek.ofLocalDate(it), it.month)
        }
    }

    companion object {
        val TAG: String = CalendarFragment::class.java.simpleName

        const val ARG_YEAR_WEEK = "yearWeek"
        const val ARG_YEAR_MONTH = "yearMonth"
        private const val ARG_TRAINER_CONTEXT = "trainer_context"

        /**
         * The created fragment starts on the given month with no initial scroll.
         */
        fun getInstance(yearMonth: YearMonth, trainerContext: Boolean): Fragment = CalendarFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_YEAR_MONTH, yearMonth)
                putBoolean(ARG_TRAINER_CONTEXT, trainerContext)
            }
        }

        /**
         * The created fragment shows the week's stored month and scrolls to that week on first
         * creation.
         */
        fun getInstance(yearWeek: YearMonthWeek, trainerContext: Boolean): Fragment = CalendarFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_YEAR_WEEK, yearWeek)
                putBoolean(ARG_TRAINER_CONTEXT, trainerContext)
            }
        }
    }
}
