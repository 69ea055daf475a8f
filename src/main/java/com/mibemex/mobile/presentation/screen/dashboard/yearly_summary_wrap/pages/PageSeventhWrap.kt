/*
 * Fills this page from the view model once its view exists. Each count goes into a number view,
 * next to a text built with the current year, and the favourite day number becomes a day-name
 * string resource. Every view is looked up with a nullable find, so a layout that lacks one of the
 * ids leaves that field unset instead of failing.
 */
package com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mibemex.mobile.R
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapViewModel
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

/**
 * Last page of the yearly summary. It gathers the numbers of the earlier pages on one page, with
 * the same texts those pages use.
 */
class PageSeventhWrap : Fragment() {
    /**
     * The view model is looked up lazily, in this fragment's context through on(this), and is
     * first touched in onViewCreated.
     */
    private val viewModel: YearlySummaryWrapViewModel by (getDependencies() as KodeinAware).on(this).instance<YearlySummaryWrapViewModel>()

    /**
     * Only inflates; every text is set in onViewCreated, after the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.page_seventh_wrap, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once and passed as the format argument of each year text below.
        val currentYear = viewModel.getCurrentYear()

        view.findViewById<TextView?>(R.id.yearly_summary_wrap_header)?.text =
            requireActivity().getString(R.string.yearly_summary_wrap_fourth_page_header, currentYear)

        // Counts are turned into text with toString, so no locale digit grouping is applied.
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_number_of_training_hours)?.text =
            viewModel.getNumberOfTrainingHours().toString()
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_training_hours_text)?.text =
            requireActivity().getString(R.string.yearly_summary_wrap_second_page_text, currentYear)

        view.findViewById<TextView?>(R.id.yearly_summary_wrap_number_of_club_entries)?.text =
            viewModel.getNumberOfClubEntries().toString()
        // The entry count only selects the plural form; the year is the sole format argument, and
        // the count itself is shown in the number view above.
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_club_entries_text)?.text =
            resources.getQuantityString(
                R.plurals.yearly_summary_wrap_third_page_text,
                viewModel.getNumberOfClubEntries(),
                currentYear
            )

        view.findViewById<TextView?>(R.id.yearly_summary_wrap_average_training_time_in_minutes)?.text =
            viewModel.getAverageTrainingTimeInMinutes().toString()

        // The view model maps the day number to a string resource id, which getString resolves; an
        // id that is not a string resource makes getString throw.
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_favourite_day)?.text =
            requireActivity().getString(viewModel.getDayResourceFromDayNumber(viewModel.getFavouriteDay()))
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_favourite_day_text)?.text =
            requireActivity().getString(R.string.yearly_summary_wrap_fifth_page_text, currentYear)
    }

    companion object {
        const val TAG = "nt.PageSeventhWrap"
    }
}
