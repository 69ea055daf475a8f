/*
 * Fragment page for average training time. It fills a header with the summary year and a second
 * label with the average training time in minutes from the shared view model. Both values are set
 * in onViewCreated, after the layout is inflated, and the labels are looked up null-safely.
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

class PageFourthWrap : Fragment() {
    private val viewModel: YearlySummaryWrapViewModel by (getDependencies() as KodeinAware).on(this).instance<YearlySummaryWrapViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.page_fourth_wrap, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView?>(R.id.yearly_summary_wrap_header)?.text =
            requireActivity().getString(R.string.yearly_summary_wrap_fourth_page_header, viewModel.getCurrentYear())
        // Shown as a whole number of minutes. It reads "0" when the summary or its average field
        // is missing.
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_average_training_time_in_minutes)?.text =
            viewModel.getAverageTrainingTimeInMinutes().toString()
    }

    companion object {
        const val TAG = "nt.PageFourthWrap"
    }
}
