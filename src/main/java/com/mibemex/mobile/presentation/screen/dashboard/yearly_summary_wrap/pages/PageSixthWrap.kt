/*
 * Fills a ranking page of the yearly summary with up to seven days and how many trainings fell on
 * each. After inflation, onViewCreated writes the year into the header, then walks the view
 * model's list in its given order. The entry at index i reveals row i+1 and gets place label i+1,
 * a day name, the count, and a caption whose plural form matches the count. The view model maps
 * the day number to the resource id for the day name. Rows with no entry keep the visibility set
 * in the layout, and entries past the seventh are not shown.
 */
package com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mibemex.mobile.R
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapViewModel
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

/**
 * Holds no state of its own; all data comes from the view model whenever the view is created.
 */
class PageSixthWrap : Fragment() {

    companion object {
        const val TAG = "nt.PageSixthWrap"
    }

    /**
     * Looked up lazily via the container bound to this fragment, so resolution happens on first
     * access inside onViewCreated.
     */
    private val viewModel by dependencies.on(context = this).instance<YearlySummaryWrapViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.page_sixth_wrap, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header text takes the current year as its format argument.
        view.findViewById<TextView>(R.id.yearly_summary_wrap_header)
            ?.text = requireActivity().getString(R.string.yearly_summary_wrap_sixth_page_header, viewModel.getCurrentYear())
        // Nothing is sorted here, so place numbers follow list order exactly and the view model's
        // ordering decides the ranking. For example, a list of three entries fills rows 1 to 3 and
        // leaves rows 4 to 7 untouched.
        viewModel.getNumberOfTrainingsPerDay().forEachIndexed { index, numberOfTrainingPerDayDto ->
            when (index) {
                // All seven branches do the same work and differ only in the row's id suffix and
                // place label, so a change to one row must be repeated in every branch.
                0 -> {
                    // A row is shown only when an entry reaches it; nothing here hides rows, so an
                    // empty list leaves every row as the layout declares it.
                    view.findViewById<LinearLayout>(R.id.yearly_summary_wrap_layout_1)
                        ?.visibility = View.VISIBLE
                    // The place label is the index plus one, passed as a string argument to the
                    // format resource.
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_place_1)
                        ?.text = requireActivity().getString(R.string.yearly_summary_wrap_sixth_page_place, "1")
                    // The view model turns dayNumber into a string resource id, which getString
                    // then resolves to the localized day name.
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_day_1)
                        ?.text = requireActivity().getString(viewModel.getDayResourceFromDayNumber(numberOfTrainingPerDayDto.dayNumber))
                    // A null value is shown as 0; for example, value = null gives "0" and value =
                    // 12 gives "12".
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_value_1)
                        ?.text = (numberOfTrainingPerDayDto.value ?: 0).toString()
                    // The quantity uses the same null-to-0 fallback as the number above, so the
                    // caption's grammar agrees with the displayed count; in English, 1 selects the
                    // one form and 0 or 12 select the other form.
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_text_1)
                        ?.text =
                        resources.getQuantityString(
                            R.plurals.yearly_summary_wrap_sixth_page_text,
                            numberOfTrainingPerDayDto.value ?: 0
                        )
                }
                // The second entry fills row 2 with place label 2, using the same steps as the
                // first.
                1 -> {
                    view.findViewById<LinearLayout>(R.id.yearly_summary_wrap_layout_2)
                        ?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_place_2)
                        ?.text = requireActivity().getString(R.string.yearly_summary_wrap_sixth_page_place, "2")
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_day_2)
                        ?.text = requireActivity().getString(viewModel.getDayResourceFromDayNumber(numberOfTrainingPerDayDto.dayNumber))
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_value_2)
                        ?.text = (numberOfTrainingPerDayDto.value ?: 0).toString()
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_text_2)
                        ?.text =
                        resources.getQuantityString(
                            R.plurals.yearly_summary_wrap_sixth_page_text,
                            numberOfTrainingPerDayDto.value ?: 0
                        )
                }
                // The third entry fills row 3 with place label 3.
                2 -> {
                    view.findViewById<LinearLayout>(R.id.yearly_summary_wrap_layout_3)
                        ?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_place_3)
                        ?.text = requireActivity().getString(R.string.yearly_summary_wrap_sixth_page_place, "3")
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_day_3)
                        ?.text = requireActivity().getString(viewModel.getDayResourceFromDayNumber(numberOfTrainingPerDayDto.dayNumber))
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_value_3)
                        ?.text = (numberOfTrainingPerDayDto.value ?: 0).toString()
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_text_3)
                        ?.text =
                        resources.getQuantityString(
                            R.plurals.yearly_summary_wrap_sixth_page_text,
                            numberOfTrainingPerDayDto.value ?: 0
                        )
                }
                // The fourth entry fills row 4, with the same null-to-0 handling for both the
                // value and the plural quantity.
                3 -> {
                    view.findViewById<LinearLayout>(R.id.yearly_summary_wrap_layout_4)
                        ?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_place_4)
                        ?.text = requireActivity().getString(R.string.yearly_summary_wrap_sixth_page_place, "4")
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_day_4)
                        ?.text = requireActivity().getString(viewModel.getDayResourceFromDayNumber(numberOfTrainingPerDayDto.dayNumber))
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_value_4)
                        ?.text = (numberOfTrainingPerDayDto.value ?: 0).toString()
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_text_4)
                        ?.text =
                        resources.getQuantityString(
                            R.plurals.yearly_summary_wrap_sixth_page_text,
                            numberOfTrainingPerDayDto.value ?: 0
                        )
                }
                // The fifth entry fills row 5 with place label 5.
                4 -> {
                    view.findViewById<LinearLayout>(R.id.yearly_summary_wrap_layout_5)
                        ?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_place_5)
                        ?.text = requireActivity().getString(R.string.yearly_summary_wrap_sixth_page_place, "5")
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_day_5)
                        ?.text = requireActivity().getString(viewModel.getDayResourceFromDayNumber(numberOfTrainingPerDayDto.dayNumber))
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_value_5)
                        ?.text = (numberOfTrainingPerDayDto.value ?: 0).toString()
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_text_5)
                        ?.text =
                        resources.getQuantityString(
                            R.plurals.yearly_summary_wrap_sixth_page_text,
                            numberOfTrainingPerDayDto.value ?: 0
                        )
                }
                // The sixth entry fills row 6 with place label 6.
                5 -> {
                    view.findViewById<LinearLayout>(R.id.yearly_summary_wrap_layout_6)
                        ?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_place_6)
                        ?.text = requireActivity().getString(R.string.yearly_summary_wrap_sixth_page_place, "6")
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_day_6)
                        ?.text = requireActivity().getString(viewModel.getDayResourceFromDayNumber(numberOfTrainingPerDayDto.dayNumber))
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_value_6)
                        ?.text = (numberOfTrainingPerDayDto.value ?: 0).toString()
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_text_6)
                        ?.text =
                        resources.getQuantityString(
                            R.plurals.yearly_summary_wrap_sixth_page_text,
                            numberOfTrainingPerDayDto.value ?: 0
                        )
                }
                // Index 6 is the last branch; an eighth or later entry matches no case, so the
                // when does nothing and that entry is not displayed.
                6 -> {
                    view.findViewById<LinearLayout>(R.id.yearly_summary_wrap_layout_7)
                        ?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_place_7)
                        ?.text = requireActivity().getString(R.string.yearly_summary_wrap_sixth_page_place, "7")
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_day_7)
                        ?.text = requireActivity().getString(viewModel.getDayResourceFromDayNumber(numberOfTrainingPerDayDto.dayNumber))
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_value_7)
                        ?.text = (numberOfTrainingPerDayDto.value ?: 0).toString()
                    view.findViewById<TextView>(R.id.yearly_summary_wrap_text_7)
                        ?.text =
                        resources.getQuantityString(
                            R.plurals.yearly_summary_wrap_sixth_page_text,
                            numberOfTrainingPerDayDto.value ?: 0
                        )
                }
            }
        }
    }
}
