/*
 * Shows one page of the yearly summary: it inflates its layout, then reads the training-hours
 * total and the current year from the view model once the view exists, and writes them into two
 * text views.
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

class PageSecondWrap : Fragment() {

    companion object {
        const val TAG = "nt.PageSecondWrap"
    }

    /**
     * Resolved lazily through the dependency container bound to this fragment, so the lookup
     * happens on first use in onViewCreated, not when the fragment is constructed.
     */
    private val viewModel by dependencies.on(context = this).instance<YearlySummaryWrapViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.page_second_wrap, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe calls skip any view the layout lacks instead of throwing, so a missing id just
        // leaves that text unset.
        view.findViewById<TextView>(R.id.yearly_summary_wrap_number_of_training_hours)
            ?.text = viewModel.getNumberOfTrainingHours().toString()

        view.findViewById<TextView>(R.id.yearly_summary_wrap_text)
            ?.text = requireActivity().getString(R.string.yearly_summary_wrap_second_page_text, viewModel.getCurrentYear())
    }
}
