/*
 * Shows the details of the pass held by the view model: its description, monthly and entry fees
 * and main club. The user picks a start date and must accept a consent checkbox before going on.
 * onCreateView inflates the layout and sets up the collapsing app bar. onViewCreated then fills
 * the views from viewModel.selectedPass and viewModel.mainClub and wires the click listeners. The
 * today, tomorrow and select-date buttons act as one choice group: each activate helper fills one
 * button and resets the other two, and each click handler writes the matching date string into
 * viewModel.startDate, which the next button saves.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.utils.getCurrentDateAsString
import com.mibemex.mobile.presentation.common.utils.getTomorrowDateAsString
import com.mibemex.mobile.presentation.common.utils.showInfoDialog
import com.mibemex.mobile.presentation.common.utils.validate
import com.mibemex.mobile.presentation.common.utils.validateOnCheck
import com.mibemex.mobile.presentation.common.utils.setUpCollapsingAppBarLayout
import com.mibemex.mobile.presentation.common.utils.showOldPrice
import com.mibemex.mobile.presentation.common.utils.setMask
import com.mibemex.mobile.presentation.common.utils.setUp
import com.mibemex.mobile.presentation.screen.passes.PassesActivity
import com.mibemex.mobile.utils.getFormattedPrice
import kotlinx.android.synthetic.main.fragment_pass_details.view.*
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class PassDetailsFragment : Fragment() {

    companion object {
        val TAG: String = "PassDetailsFragment"
        /**
         * A description longer than this many characters gets the expandable setUp with the toggle
         * button. A shorter one loses its mask, its padding and the toggle.
         */
        private const val SHORT_DESCRIPTION_MAX_LENGTH = 155
    }

    /**
     * Resolved through Kodein in this fragment's context. It supplies the selected pass and club
     * and holds the chosen start date across the handlers below.
     */
    private val viewModel: PassDetailsViewModel by dependencies.on(this).instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_pass_details, container, false)

        //Collapsing toolbar
        viewModel.selectedPass?.name?.let { passName ->
            (activity as? AppCompatActivity)?.let {
                // The header is only set up when the pass has a name and the host is an
                // AppCompatActivity.
                it.setUpCollapsingAppBarLayout(contentView, passName, R.drawable.ic_pass_details_header_icon)
            }
        }

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.selectedPass?.let {

            // A null description is treated as empty, which hides the description container.
            showPassDescription(it.description ?: "")
            showPriceInfo(it)
            showPassStartDayInfo(it)
        }

        viewModel.mainClub?.let {
            requireView().main_club_name_text_view.text = it.name
            requireView().address_text_view.text = it.city
        }

        val consentAcceptingCheckBox = requireView().consent_accepting_check_box
        consentAcceptingCheckBox.validateOnCheck()

        handleNextButtonClick()

        super.onViewCreated(view, savedInstanceState)
    }

    private fun showPriceInfo(selectedPass: Pass) {
        // With a discount monthly fee, the discount becomes the price and the regular fee goes to
        // the old-price view. For example, a discount of 99 with a regular fee of 129 shows 99 PLN
        // as the price and 129 as the old price. With no discount the regular fee is used, and "0"
        // if that is null too.
        val passMonthlyFee = selectedPass.discountMonthlyFeePrice?.let {
            val formattedPrice = it.getFormattedPrice()

            selectedPass.monthlyFeePrice?.let { oldPrice ->
                requireView().old_price_text_view.showOldPrice(oldPrice)
            }

            formattedPrice
        } ?: kotlin.run {
            selectedPass.monthlyFeePrice?.getFormattedPrice() ?: kotlin.run { "0" }
        }
        requireView().price_text_view.text =
            "%1s PLN".format(passMonthlyFee)


        // Same rule for the entry fee: the discount is preferred, the regular fee is shown as old
        // only beside a discount, and the fallback is "0".
        val passEntryFee = selectedPass.discountEntryFeePrice?.let {
            selectedPass.entryFeePrice?.let { oldPrice ->
                requireView().old_entry_fee_text.showOldPrice(oldPrice)
            }

            it.getFormattedPrice()
        } ?: kotlin.run {
            selectedPass.entryFeePrice?.getFormattedPrice() ?: kotlin.run { "0" }

        }
        requireView().entry_fee_text.text =
            "%1s PLN".format(passEntryFee)

    }

    private fun showPassStartDayInfo(selectedPass: Pass) {
        // This runs before viewModel.startDate is set from the pass, so the tomorrow check sees
        // whatever start date the view model already held.
        togglePassStartDateSelection(selectedPass.startDate ?: "")

        // A null pass start date leaves both viewModel.startDate and the button label unchanged.
        selectedPass.startDate?.let { passStartDate ->
            viewModel.startDate = passStartDate
            requireView().select_date_button.text = passStartDate
        }

        handleTodayButtonClick()

        // A value of 0 allows only today, so the start date is forced to today and the other two
        // buttons are hidden. A null value wires neither the tomorrow nor the select-date
        // listener.
        selectedPass.maxDaysFromPurchaseDate?.let {
            when (it) {
                0 -> {
                    viewModel.startDate = getCurrentDateAsString()
                    requireView().tomorrow_button.visibility = View.GONE
                    requireView().select_date_button.visibility = View.GONE
                }
                else -> {
                    handleTomorrowButtonClick()
                    // If the pass date is null, clicking only highlights the button and leaves
                    // viewModel.startDate as it is.
                    selectedPass.startDate.let { handleDateButtonClick(it) }
                }
            }
        }
    }

    private fun togglePassStartDateSelection(passStartDate: String) {
        // Branches are checked in order: the view model's date against tomorrow, then the pass
        // date against today. Anything else, including an empty date, highlights the select-date
        // button, which stays visible only in that case.
        when {
            viewModel.startDate == getTomorrowDateAsString() -> {
                activateTomorrowButton()
                requireView().select_date_button.visibility = View.GONE
            }
            passStartDate == getCurrentDateAsString() -> {
                activateTodayButton()
                requireView().select_date_button.visibility = View.GONE
            }
            else -> {
                activateSelectDateButton()
            }
        }
    }

    //Select start day buttons handlers
    private fun handleTodayButtonClick() {
        requireView().today_button.setOnClickListener {
            activateTodayButton()
            viewModel.startDate = getCurrentDateAsString()
        }
    }

    private fun activateTodayButton() = requireView().today_button.let {
        it.activate()
        requireView().tomorrow_button.resetButtonsStyle()
        requireView().select_date_button.resetButtonsStyle()
    }


    private fun handleTomorrowButtonClick() {
        requireView().tomorrow_button.setOnClickListener {
            activateTomorrowButton()
            viewModel.startDate = getTomorrowDateAsString()
        }
    }

    private fun activateTomorrowButton() = requireView().tomorrow_button.let {
        it.activate()
        requireView().today_button.resetButtonsStyle()
        requireView().select_date_button.resetButtonsStyle()
    }

    private fun handleDateButtonClick(passStartDate: String?) {
        requireView().select_date_button.setOnClickListener {
            activateSelectDateButton()
            passStartDate?.let { date ->
                viewModel.startDate = date
            }
        }
    }

    private fun activateSelectDateButton() = requireView().select_date_button.let {
        it.activate()
        requireView().today_button.resetButtonsStyle()
        requireView().tomorrow_button.resetButtonsStyle()
    }

    /**
     * Unselected style: bordered background drawable with blue text.
     */
    private fun TextView.resetButtonsStyle() {
        background = ContextCompat.getDrawable(context, R.drawable.bordered_button_background)
        setTextColor(ContextCompat.getColor(context, R.color.blue))
    }

    /**
     * Selected style: solid blue background with white text, replacing the bordered drawable.
     */
    private fun TextView.activate() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
        setTextColor(ContextCompat.getColor(context, R.color.white))

    }

    private fun handleNextButtonClick() {
        requireView().next_button.setOnClickListener {
            requireView().consent_accepting_check_box.apply {
                // validate runs on every press, whether the box is checked or not.
                validate()

                if (isChecked) {
                    // The start date is saved only once consent is accepted, just before the next
                    // step is shown.
                    viewModel.saveSelectedPassStartDate()
                    (activity as? PassesActivity)?.showAdditionalProductsInnerFragment()
                } else {
                    // When consent is missing, the app bar collapses and the content scrolls to
                    // its end before the info dialog is shown.
                    requireView().app_bar_layout.setExpanded(false)
                    requireView().scroll_view.fullScroll(View.FOCUS_DOWN)

                    activity?.showInfoDialog(requireView().pass_details_container)
                }
            }
        }
    }

    private fun showPassDescription(description: String) {
        requireView().description_text.text = description

        // An empty description still reaches the length check below and takes the short branch, so
        // the toggle is hidden as well.
        if (description.isEmpty())
            requireView().description_container.visibility = View.GONE

        //show toggle button
        if (description.length > SHORT_DESCRIPTION_MAX_LENGTH) {
            requireView().description_text.setUp(requireView().toggle_button)
        } else {
            requireView().description_text.setMask(null)
            requireView().description_text.setPadding(0, 0, 0, 0)
            requireView().toggle_button.visibility = View.GONE
        }
    }

}
