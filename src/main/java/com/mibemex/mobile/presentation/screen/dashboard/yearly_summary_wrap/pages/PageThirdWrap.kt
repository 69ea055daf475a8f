/*
 * Shows one page of the yearly summary: it inflates its layout, then fills a count label and a
 * pluralized sentence from a YearlySummaryWrapViewModel that Kodein injects. The view model is
 * read only in onViewCreated, after the layout exists.
 */
package com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.mibemex.mobile.R
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapViewModel

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class PageThirdWrap : Fragment() {
    // Resolved from the Kodein container in the context of this fragment
    private val viewModel: YearlySummaryWrapViewModel by dependencies.on(this).instance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.page_third_wrap, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing text view is skipped through the safe call and does not throw.
        view.findViewById<TextView>(R.id.yearly_summary_wrap_number_of_club_entries)?.text =
            viewModel.getNumberOfClubEntries().toString()

        // The club-entry count picks the plural form and the current year is the only format
        // argument. For example, a count of 1 selects the "one" form, and the year fills that
        // string's placeholder.
        view.findViewById<TextView>(R.id.yearly_summary_wrap_text)?.text =
            resources.getQuantityString(
                R.plurals.yearly_summary_wrap_third_page_text,
                viewModel.getNumberOfClubEntries(),
                viewModel.getCurrentYear()
            )
    }

    companion object {
        const val TAG = "nt.PageThirdWrap"
    }
}
