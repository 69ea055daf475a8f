/*
 * Fragment page that shows the user's favourite training day and a text containing the summary
 * year. In onViewCreated it reads the favourite day number from the shared view model and turns it
 * into a localized day name through a string resource. It writes that same name into six text
 * views, then formats the page text with the year. If statisticsSummaries has not been set yet,
 * the day shown is Monday.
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

class PageFifthWrap : Fragment() {
    /**
     * The view model is looked up in the dependency container with this fragment as context, the
     * first time the property is read.
     */
    private val viewModel: YearlySummaryWrapViewModel by (getDependencies() as KodeinAware).on(this).instance<YearlySummaryWrapViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.page_fifth_wrap, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The day name is computed once and reused for all six labels.
        val favouriteDayText = requireActivity().getString(viewModel.getDayResourceFromDayNumber(viewModel.getFavouriteDay()))

        // Each lookup is null-safe, so a layout without one of these ids leaves that label
        // untouched instead of crashing.
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_favourite_day_1)?.text = favouriteDayText
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_favourite_day_2)?.text = favouriteDayText
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_favourite_day_3)?.text = favouriteDayText
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_favourite_day_4)?.text = favouriteDayText
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_favourite_day_5)?.text = favouriteDayText
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_favourite_day_6)?.text = favouriteDayText

        // The year from getCurrentYear fills the placeholder of the format string.
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_text)?.text = requireActivity().getString(R.string.yearly_summary_wrap_fifth_page_text, viewModel.getCurrentYear())
    }

    companion object {
        const val TAG = "nt.PageFifthWrap"
    }
}
