/*
 * Fragment page that shows only the summary year. It inflates its layout and, once the view
 * exists, writes the value of getCurrentYear into the year label. It does not read
 * statisticsSummaries, so it shows the right year even before the statistics have loaded.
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

class PageFirstWrap : Fragment() {
    private val viewModel: YearlySummaryWrapViewModel by (getDependencies() as KodeinAware).on(this).instance<YearlySummaryWrapViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.page_first_wrap, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The year follows the December rule in getCurrentYear, for example "2023" for any date
        // from January to November 2024.
        view.findViewById<TextView?>(R.id.yearly_summary_wrap_year)?.text = viewModel.getCurrentYear()
    }

    companion object {
        const val TAG = "nt.PageFirstWrap"
    }
}
