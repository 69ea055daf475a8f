/*
 * Shows one pass in an expanded bottom sheet and runs the actions a user can take on it: paying,
 * paying off debt, freezing, unfreezing, resigning, completing the contract and withdrawing those
 * requests. newInstance stores the PassDto in the arguments. onViewCreated expands the sheet and
 * calls fetchData, which loads the cancel reasons and reloads the pass; setUpPassDetails then
 * renders the labels and buttons and wires the listeners through setUpActions. A payment goes from
 * the payment button to fetchRegisteredPaymentMethodsForPass, then fetchPaymentInfo, then either
 * card registration or TransferActivity, whose result comes back in onActivityResult.
 * viewModel.apiCallInProgress is a shared busy flag that blocks repeated clicks; each place that
 * sets it must clear it on every outcome.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.api.request.PayRequest
import com.mibemex.mobile.data.api.response.DebtInfoResponseDto
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.entity.DictionaryItem
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.data.entity.payments.PaymentStatus
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.GeneralApiError
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.domain.error.ServerError
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.common.utils.setUpCardExpirationMonit
import com.mibemex.mobile.presentation.common.utils.shouldShowMonit
import com.mibemex.mobile.presentation.common.utils.customFormat
import com.mibemex.mobile.presentation.common.utils.getFormattedHtml
import com.mibemex.mobile.presentation.screen.dashboard.PassInfoBottomSheetFragment
import com.mibemex.mobile.utils.createTrnRequestParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.text.DecimalFormat

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

import pl.przelewy24.p24lib.transfer.TransferActivity
import pl.przelewy24.p24lib.transfer.TransferResult

/**
 * Must be created through newInstance so the arguments hold the pass; getSelectedPass fails when
 * they do not.
 */
class PassDetailsBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Resolved with this fragment as context; apiCallInProgress and passFreezePrice live here, so
     * they are shared by all callbacks below.
     */
    private val viewModel: PassDetailsViewModel by dependencies.on(this).instance()
    private val viewRouter: ViewRouter by dependencies.instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    /**
     * Filled by fetchData and cleared before each refill, so a reload does not duplicate entries.
     * A null content keeps the previous entries. The list is handed by reference to
     * ContractResignationBottomSheetFragment, so it is empty there if the request has not finished
     * or has failed.
     */
    private val passCancelReasonsList = mutableListOf<DictionaryItem>()

    // invoked after a pass action has changed the pass status
    var passStatusChangedCallback: () -> Unit = {}

    companion object {
        private const val ARG_KEY_SELECTED_PASS = "selected_pass"
        /**
         * Matched in onActivityResult to recognise the result of the transfer screen.
         */
        private const val REQUEST_CODE_TRN_REQUEST = 101
        const val TAG = "n7.PassDetails"

        /**
         * PassDto must be Serializable, because bundleOf stores it as such and getSelectedPass
         * reads it back with getSerializable.
         */
        fun newInstance(selectedPass: PassDto): PassDetailsBottomSheetFragment {
            val fragment = PassDetailsBottomSheetFragment()
            val bundleArgs = bundleOf(ARG_KEY_SELECTED_PASS to selectedPass)
            fragment.arguments = bundleArgs

            return fragment
        }
    }

    /**
     * On API 33 and above the typed getSerializable overload is used and a missing value throws;
     * older versions use the untyped call with a cast, which also fails on a missing value.
     */
    private fun getSelectedPass(): PassDto {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(
                ARG_KEY_SELECTED_PASS,
                PassDto::class.java
            ) ?: throw Exception("Missing argument: $ARG_KEY_SELECTED_PASS")
        } else {
            requireArguments().getSerializable(ARG_KEY_SELECTED_PASS) as PassDto
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_pass_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpBottomSheetBehaviour(view)
        // The argument pass is passed on so it can be rendered as a fallback when a request fails.
        fetchData(selectedPass = getSelectedPass())
    }

    private fun setUpBottomSheetBehaviour(rootView: View) {
        // Treats the parent of the inflated layout as the sheet whose behaviour is changed; the
        // cast fails if the root has no parent.
        val bottomSheetDialog = rootView.parent as View
        val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheetDialog)
        // Auto peek height together with STATE_EXPANDED opens the sheet fully instead of at peek
        // height.
        bottomSheetBehavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Starts two independent requests. Only the pass request's success renders the fresh data;
     * either request's failure renders the argument pass. If the pass has no id, only the reasons
     * request runs, and the loader stays visible unless that request fails. Both failures may
     * render, so setUpPassDetails can run more than once.
     */
    private fun fetchData(selectedPass: PassDto) {
        showLoader()

        handleApiResponse(viewModel.fetchPassCancelReasonsList(),
            FetchDataLifecycle(this),
            { response ->
                response.content?.let { content ->
                    passCancelReasonsList.clear()
                    // Replaces the list only when content is non-null.
                    passCancelReasonsList.addAll(content)
                }
            },
            { error ->
                setUpPassDetails(selectedPass)
                errorHandler.handle(error)
            })

        selectedPass.id?.let {
            // Inside the success lambda, it is the fetched PassDto, not the id.
            handleApiResponse(viewModel.fetchSelectedPassData(it),
                FetchDataNestedLifecycle(this),
                {
                    setUpPassDetails(it)
                },
                { error ->
                    setUpPassDetails(selectedPass)
                    errorHandler.handle(error)
                })
        }
    }

    /**
     * The loader and the details are toggled together; showLoader and hideLoader are the only
     * places here that switch between them.
     */
    private fun showLoader() {
        requireView().findViewById<FrameLayout>(R.id.loader).visibility =
            View.VISIBLE

        // INVISIBLE keeps the details' space in the layout while the loader shows.
        requireView().findViewById<LinearLayout>(R.id.pass_details).visibility =
            View.INVISIBLE
    }

    private fun hideLoader() {
        requireView().findViewById<FrameLayout>(R.id.loader).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.pass_details).visibility =
            View.VISIBLE
    }

    /**
     * Can run many times, after each reload. Most labels and buttons are set both ways, so a new
     * render replaces the state left by an earlier one. The card expiration notice is only set up
     * here when shouldShowMonit holds.
     */
    private fun setUpPassDetails(passData: PassDto) {
        if (passData.creditCardExpiresInfo != null && passData.creditCardExpiresInfo.shouldShowMonit()) {
            showCardExpirationMonit(passData)
        }
        hideLoader()

        // Grey border for a pending or closed pass or a payment in progress, blue for anything
        // else; for example an ACTIVE pass with IN_PROGRESS payment still gets grey.
        val iconBackgroundDrawableResId = if (
            passData.passStatus in listOf(
                PassStatus.PENDING.value,
                PassStatus.CLOSED.value
            ) || passData.paymentStatus == PaymentStatus.IN_PROGRESS.value
        ) {
            R.drawable.rounded_mj_grey_border
        } else {
            R.drawable.rounded_blue_border
        }
        requireView().findViewById<FrameLayout>(R.id.pass_icon_background).background =
            ContextCompat.getDrawable(
                requireView().findViewById<FrameLayout>(R.id.pass_icon_background).context,
                iconBackgroundDrawableResId
            )

        // passType is compared with enum names. ONE_TIME gets the coach icon. BENEFIT gets a
        // branded logo only when the lowercased pass name equals the literal, so any casing of it
        // matches. Every other case uses the standard icon.
        val passIconResId = if (passData.passType == PassDto.PassType.ONE_TIME.name) {
            R.drawable.ic_coach
        } else {
            if (passData.passType == PassDto.PassType.BENEFIT.name) {
                if (passData.passName?.lowercase() == "multisport")
                    R.drawable.ic_logo_multisport
                else R.drawable.ic_standard
            } else {
                R.drawable.ic_standard
            }
        }
        requireView().findViewById<ImageView>(R.id.pass_icon).setImageDrawable(
            ContextCompat.getDrawable(
                requireView().findViewById<ImageView>(R.id.pass_icon).context,
                passIconResId
            )
        )
        // A null name shows "-".
        requireView().findViewById<TextView>(R.id.pass_name).text =
            passData.passName ?: "-"

        // All-clubs access takes precedence. Otherwise the first club name is shown, or an empty
        // text if there are none. If the fragment has no activity, activity?.getString gives null.
        requireView().findViewById<TextView>(R.id.club_name).text =
            if (passData.allClubsAccess == true) {
                activity?.getString(R.string.access_to_all_clubs)
            } else {
                passData.clubNames?.firstOrNull() ?: ""
            }

        // Each status label is shown only when passStatus equals its own value; a status matching
        // none of the six values leaves all of them hidden.
        requireView().findViewById<TextView>(R.id.pass_status_new_text).visibility =
            if (passData.passStatus == PassStatus.NEW.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_status_active_text).visibility =
            if (passData.passStatus == PassStatus.ACTIVE.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_status_frozen_text).visibility =
            if (passData.passStatus == PassStatus.FREEZE.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_status_debt_text).visibility =
            if (passData.passStatus == PassStatus.DEBT_PROCESS.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_status_waiting_text).visibility =
            if (passData.passStatus == PassStatus.PENDING.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_status_contract_completed_text).visibility =
            if (passData.passStatus == PassStatus.CLOSED.value) View.VISIBLE else View.GONE

        // Payment labels follow the same pattern. UNPAID and LAST_PAYMENT_FAILED share the unpaid
        // label, and FAILED, EXPIRED and ABORTED share the error label.
        requireView().findViewById<TextView>(R.id.pass_paid_text).visibility =
            if (passData.paymentStatus == PaymentStatus.PAID.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_free_text).visibility =
            if (passData.paymentStatus == PaymentStatus.FREE.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_unpaid_text).visibility =
            if (passData.paymentStatus == PaymentStatus.UNPAID.value || passData.paymentStatus == PaymentStatus.LAST_PAYMENT_FAILED.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_refund_text).visibility =
            if (passData.paymentStatus == PaymentStatus.REFUND.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_during_load_text).visibility =
            if (passData.paymentStatus == PaymentStatus.CHARGING.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_in_progress_text).visibility =
            if (passData.paymentStatus == PaymentStatus.IN_PROGRESS.value) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.pass_status_error_text).visibility =
            if (listOf(
                    PaymentStatus.FAILED.value,
                    PaymentStatus.EXPIRED.value,
                    PaymentStatus.ABORTED.value
                ).contains(passData.paymentStatus)
            ) View.VISIBLE else View.GONE

        // A missing or unmapped method makes getStringResource return null, which shows as "-".
        requireView().findViewById<TextView>(R.id.payment_type).text =
            passData.paymentMethod?.let { getStringResource(it) } ?: "-"
        requireView().findViewById<TextView>(R.id.payment_date).text =
            passData.dateOfNextPayment?.customFormat() ?: "-"

        requireView().findViewById<TextView>(R.id.date_from).text =
            passData.fromDay?.customFormat() ?: "-"
        // The start date title is always shown, even when the date itself is "-".
        requireView().findViewById<TextView>(R.id.date_from_title).visibility = View.VISIBLE

        // With no end date, the end date row and the info icon are hidden, and the end-of-contract
        // and resignation texts are left as they were. Otherwise both texts are built from the
        // same formatted end date.
        if (passData.endDate.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.date_to_title).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.date_to).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.info_icon).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.date_to_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.date_to).text =
                passData.endDate.customFormat()
            requireView().findViewById<TextView>(R.id.date_to).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.info_icon).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.end_of_contract_text).text =
                resources.getString(
                    R.string.passes_change_pass_withdraw_contract_description,
                    passData.endDate.customFormat()
                )
            requireView().findViewById<TextView>(R.id.resignation_text).text =
                resources.getString(
                    R.string.passes_change_pass_withdraw_resignation_description,
                    passData.endDate.customFormat()
                )
        }

        // Each action button is shown only when its flag is exactly true, so a null actions object
        // hides all of them.
        requireView().findViewById<TextView>(R.id.change_button).visibility =
            if (passData.actions?.changePaymentMethodAllowed == true) View.VISIBLE else View.GONE
        // Runs before the action flags, and it may start an asynchronous debt request that changes
        // the payment area later.
        setUpPaymentButton(passData)

        requireView().findViewById<FrameLayout>(R.id.freeze_button).visibility =
            if (passData.actions?.freezeAllowed == true) View.VISIBLE else View.GONE

        // One button covers both the unfreeze and the cancel-freeze permission; its click always
        // calls unfreezePass.
        requireView().findViewById<FrameLayout>(R.id.unfreeze_button).visibility =
            if (passData.actions?.unfreezeAllowed == true || passData.actions?.cancelFreezeAllowed == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(R.id.withdraw_end_of_contract_button).visibility =
            if (passData.actions?.cancelContractCompletionAllowed == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(R.id.withdraw_resignation_button).visibility =
            if (passData.actions?.cancelResignationAllowed == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(R.id.end_of_contract_button).visibility =
            if (passData.actions?.contractCompletionAllowed == true) View.VISIBLE else View.GONE

        // When the condition fails, the resignation button is hidden.
        setUpResignationButtonVisibility(passData)
        // Listeners are reattached on every render, so their lambdas capture the most recently
        // rendered pass.
        setUpActions(passData)
    }

    /**
     * Does nothing if the container is absent from the layout. The change-card callback receives a
     * bundle built by setUpCardExpirationMonit, navigates with it, then closes this sheet.
     */
    private fun showCardExpirationMonit(passData: PassDto) {
        passData.creditCardExpiresInfo?.let { creditCardExpiresInfo ->
            requireView().findViewById<View?>(R.id.credit_card_expiration_monit_container)?.let {
                it.setUpCardExpirationMonit(
                    creditCardExpiresInfo = creditCardExpiresInfo,
                    changeCardClickCallback = { bundle ->
                        viewRouter.navigateToChangePaymentMethodSelectionScreen(bundle)
                        tryToDismiss()
                    },
                    passId = passData.id
                )
            }
        }
    }

    /**
     * Any exception from dismiss is logged instead of thrown, so the callbacks that navigate and
     * then close the sheet do not crash.
     */
    private fun tryToDismiss() {
        try {
            dismiss()
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * Shown only when resignation is allowed and the pass either has a contract or is not of type
     * OPEN; for example an OPEN pass without a contract stays hidden even with resignationAllowed
     * true.
     */
    private fun setUpResignationButtonVisibility(passData: PassDto) {
        if ((passData.contract == true || passData.passType != PassDto.PassType.OPEN.name) && passData.actions?.resignationAllowed == true) {
            requireView().findViewById<FrameLayout?>(R.id.resignation_button)?.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout?>(R.id.resignation_button)?.visibility =
                View.GONE
        }
    }

    /**
     * Maps a payment method value to its label; an unknown value gives null so the caller can show
     * "-".
     */
    private fun getStringResource(it: String): String? {
        return when (it) {
            PaymentMethodType.FREE.value -> getString(R.string.profile_passes_pass_payment_method_free)
            PaymentMethodType.CREDIT_CARD.value -> getString(R.string.payment_card)
            PaymentMethodType.DIRECT_DEBIT.value -> getString(R.string.profile_passes_pass_payment_method_direct_debit)
            PaymentMethodType.FAST_PAYMENT.value -> getString(R.string.fast_transfer)
            else -> null
        }
    }

    /**
     * Checked in priority order: debt payoff, then the vindication notice, then regular payment,
     * then nothing. A pass that allows debt payoff while also in vindication takes the debt path,
     * where the notice gets hidden.
     */
    private fun setUpPaymentButton(passData: PassDto) {
        if (passData.actions?.payingOffDebtAllow == true) {
            setUpDebtPaymentFlow(passData)
        } else if (passData.inVindicationProcess == true) {
            requireView().findViewById<View?>(R.id.vindication_in_progress_monit_container)?.visibility =
                View.VISIBLE
            requireView().findViewById<FrameLayout?>(R.id.payment_button)?.visibility = View.GONE
        } else if (passData.actions?.fastPaymentAllowed == true || passData.actions?.payAllowed == true) {
            // A regular payment shows the monthly fee; a click loads the registered payment
            // methods for the pass id.
            setUpPaymentButton(passData.id, passData.monthlyFee, R.string.profile_passes_pay_now) {
                fetchRegisteredPaymentMethodsForPass(it)
            }
        } else {
            requireView().findViewById<View?>(R.id.vindication_in_progress_monit_container)?.visibility =
                View.GONE
            requireView().findViewById<FrameLayout?>(R.id.payment_button)?.visibility = View.GONE
        }
    }

    /**
     * Without a pass id nothing happens and the payment area keeps its current state. The spinner
     * and busy flag start before the request and are cleared on both outcomes.
     */
    private fun setUpDebtPaymentFlow(passData: PassDto) {
        passData.id?.let { selectedPassId ->
            startPaymentStatusLoading()

            handleApiResponse(
                viewModel.getDebtInfo(selectedPassId),
                DebtPaymentFlowLifecycle(this),
                { handleDebtInfoSuccessResponse(it, selectedPassId) },
                { error ->
                    errorHandler.handle(error)
                    requireView().findViewById<FrameLayout?>(R.id.payment_button)?.visibility =
                        View.GONE
                    stopPaymentStatusLoading()
                })
        }
    }

    private fun handleDebtInfoSuccessResponse(debtInfoResponseDto: DebtInfoResponseDto, passId: Long) {
        // Posting to the main looper makes the view updates below run on the main thread, whatever
        // thread delivered the response.
        Handler(Looper.getMainLooper()).post {
            stopPaymentStatusLoading()

            // Any status other than AVAILABLE hides the payment button and shows a generic API
            // error.
            if (debtInfoResponseDto.status != DebtInfoResponseDto.DebtInfoStatus.AVAILABLE.name) {
                requireView().findViewById<FrameLayout?>(R.id.payment_button)?.visibility =
                    View.GONE
                errorHandler.handle(GeneralApiError())
            } else {
                // Uses the total price of the first available payment. A missing list or price
                // reaches setUpPaymentButton as null, which hides the button.
                debtInfoResponseDto.availablePayments?.firstOrNull()?.totalPrice.let { totalPrice ->
                    setUpPaymentButton(
                        passId,
                        totalPrice,
                        R.string.profile_passes_change_pass_pay_title,
                        DebtInfoSuccessPaymentAction(this)
                    )
                }
            }
        }
    }

    /**
     * Shared by the regular payment and the debt payoff. The amount is formatted with at most
     * three decimals and no trailing zeros, and the separator follows the default locale; for
     * example 99.5 gives "99.5 PLN" and 120.0 gives "120 PLN". The title resource must take one
     * string argument.
     */
    private fun setUpPaymentButton(
        passId: Long?,
        monthlyFee: Double?,
        title: Int,
        buttonClickCallback: (passId: Long) -> Unit
    ) {
        requireView().findViewById<View?>(R.id.vindication_in_progress_monit_container)?.visibility =
            View.GONE

        // A null amount hides the button; the vindication notice above is hidden in both cases.
        if (monthlyFee == null) {
            requireView().findViewById<FrameLayout?>(R.id.payment_button)?.visibility = View.GONE
        } else {
            val decimalFormat = DecimalFormat("###.###")
            try {
                requireView().findViewById<TextView>(R.id.payment_text).text =
                    resources.getString(title, "%1s PLN".format(decimalFormat.format(monthlyFee)))
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage, e)
                requireView().findViewById<FrameLayout?>(R.id.payment_button)?.visibility = View.GONE
                return
            }

            requireView().findViewById<FrameLayout?>(R.id.payment_button)?.visibility =
                View.VISIBLE
            // A null pass id makes clicks do nothing. The busy flag drops taps while a request is
            // running, and startPaymentStatusLoading sets it again before the callback starts the
            // next request.
            requireView().findViewById<FrameLayout?>(R.id.payment_button)?.setOnClickListener {
                passId?.let { selectedPassId ->
                    if (viewModel.apiCallInProgress) {
                        return@setOnClickListener
                    }
                    startPaymentStatusLoading()
                    buttonClickCallback(selectedPassId)
                }
            }
        }
    }

    /**
     * Chooses how to pay before asking for payment info. The entry with type CYCLIC is preferred,
     * otherwise the first entry is used; for example [ONE_TIME, CYCLIC] picks CYCLIC. The first
     * payment method of that entry sets the method type. Each rejected case goes through
     * handleRegisteredPaymentMethodsForPassErrorResponse, which ends the loading. The success path
     * leaves loading on for fetchPaymentInfo.
     */
    private fun fetchRegisteredPaymentMethodsForPass(passId: Long) {
        observeApiResponse(
            viewModel.getRegisteredPaymentMethodsForPass(passId),
            FetchRegisteredPaymentMethodsLifecycle(this),
            { registeredPaymentMethodsResponse ->
                val paymentMethods = registeredPaymentMethodsResponse?.availablePayments
                if (paymentMethods.isNullOrEmpty()) {
                    handleRegisteredPaymentMethodsForPassErrorResponse(
                        "availablePayments not set"
                    )
                    return@observeApiResponse
                }

                val paymentType =
                    paymentMethods.firstOrNull { it.paymentType == AvailablePayment.PaymentType.CYCLIC.name }
                        ?: paymentMethods.first()

                // The string type is turned into the enum explicitly, so a type outside the three
                // known ones is reported instead of being passed on.
                val itemPaymentType = when (paymentType.paymentType) {
                    AvailablePayment.PaymentType.CYCLIC.name -> AvailablePayment.PaymentType.CYCLIC
                    AvailablePayment.PaymentType.ONE_TIME.name -> AvailablePayment.PaymentType.ONE_TIME
                    AvailablePayment.PaymentType.ADVANCE.name -> AvailablePayment.PaymentType.ADVANCE
                    else -> {
                        handleRegisteredPaymentMethodsForPassErrorResponse(
                            "Unsupported paymentType: ${paymentType.paymentType}"
                        )
                        return@observeApiResponse
                    }
                }

                if (paymentType.paymentMethods.isNullOrEmpty()) {
                    handleRegisteredPaymentMethodsForPassErrorResponse(
                        "paymentMethods not set"
                    )
                    return@observeApiResponse
                }

                // FAST_PAYMENT_TOKEN is kept for free, direct debit and fast payment, and for
                // cards whose registerPossible is false. Only a card that can be registered
                // switches to CREDIT_CARD_REGISTRATION.
                var paymentOption = PayRequest.PaymentOptions.FAST_PAYMENT_TOKEN
                val paymentMethodType = when (paymentType.paymentMethods.first().type) {
                    PaymentMethodType.FREE.value -> PaymentMethodType.FREE
                    PaymentMethodType.DIRECT_DEBIT.value -> PaymentMethodType.DIRECT_DEBIT
                    PaymentMethodType.CREDIT_CARD.value -> {
                        if (paymentType.paymentMethods.first().registerPossible) {
                            paymentOption = PayRequest.PaymentOptions.CREDIT_CARD_REGISTRATION
                        }
                        PaymentMethodType.CREDIT_CARD
                    }
                    PaymentMethodType.FAST_PAYMENT.value -> {
                        PaymentMethodType.FAST_PAYMENT
                    }
                    else -> {
                        handleRegisteredPaymentMethodsForPassErrorResponse(
                            "Unsupported paymentMethodType: ${paymentType.paymentMethods.first().type}"
                        )
                        return@observeApiResponse
                    }
                }

                fetchPaymentInfo(
                    passId = passId,
                    paymentMethodType = paymentMethodType,
                    paymentOption = paymentOption,
                    itemPaymentType = itemPaymentType
                )
            },
            { error ->
                stopPaymentStatusLoading()
                errorHandler.handle(error)
            })
    }

    /**
     * Ends the payment loading and logs the detailed reason; the user only sees a generic server
     * error.
     */
    private fun handleRegisteredPaymentMethodsForPassErrorResponse(errorMessage: String) {
        this.stopPaymentStatusLoading()

        Log.e(TAG, errorMessage)
        errorHandler.handle(ServerError())
    }

    /**
     * The close and info listeners are always attached. The others are attached only when the pass
     * has an id; otherwise those buttons keep any listener from an earlier render, or none.
     */
    private fun setUpActions(passData: PassDto) {
        requireView().findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            tryToDismiss()
        }

        requireView().findViewById<ImageView>(R.id.info_icon).setOnClickListener {
            infoIconClick()
        }

        passData.id?.let { passId ->
            requireView().findViewById<TextView>(R.id.change_button)
                .setOnClickListener {
                    navigateToChangePaymentMethodSelectionScreen(
                        passId = passId
                    )
                    tryToDismiss()
                }

            requireView().findViewById<FrameLayout>(R.id.freeze_button)
                .setOnClickListener { fetchPassFreezePrice(passData) { showFreezeBottomSheet(passData) } }

            // An ACTIVE pass gets one unfreeze message; every other status gets the second one.
            val unfreezeMessageResource = if (passData.passStatus == PassStatus.ACTIVE.value)
                R.string.unfreeze_message
            else R.string.unfreeze_message_v2

            requireView().findViewById<FrameLayout>(R.id.unfreeze_button)
                .setOnClickListener {
                    FreezeBottomSheetFragment(
                        description = getString(unfreezeMessageResource),
                        acceptButtonText = getString(R.string.unfreeze_button),
                        okButtonClickCallback = { unfreezePass(passData) }
                    ).show(
                        childFragmentManager,
                        FreezeBottomSheetFragment::class.simpleName
                    )
                }

            // Chosen once from the contract flag and shared by both withdraw buttons, which
            // confirm into the same cancelResignPassOrContract call.
            val message: Int
            val firstButtonText: Int
            if (passData.contract == true) {
                message = R.string.dialog_contract_cancel_cancellation_message
                firstButtonText = R.string.withdraw_statement
            } else {
                message = R.string.dialog_withdraw_cancellation_message
                firstButtonText = R.string.withdraw_resignation
            }

            requireView().findViewById<FrameLayout>(R.id.withdraw_end_of_contract_button)
                .setOnClickListener {
                    ConfirmationBottomSheetFragment(
                        messageTextResId = message,
                        confirmButtonTextResId = firstButtonText,
                        okButtonClickCallback = { cancelResignPassOrContract(passData) }
                    ).show(
                        childFragmentManager,
                        ConfirmationBottomSheetFragment::class.simpleName
                    )
                }
            requireView().findViewById<FrameLayout>(R.id.withdraw_resignation_button)
                .setOnClickListener {
                    ConfirmationBottomSheetFragment(
                        messageTextResId = message,
                        confirmButtonTextResId = firstButtonText,
                        okButtonClickCallback = { cancelResignPassOrContract(passData) }
                    ).show(
                        childFragmentManager,
                        ConfirmationBottomSheetFragment::class.simpleName
                    )
                }

            requireView().findViewById<FrameLayout>(R.id.end_of_contract_button)
                .setOnClickListener { handleEndOfContractButtonClick(passData) }

            // Resigning also fetches the freeze price first, because the resignation sheet shows
            // that price and can offer freezing instead.
            requireView().findViewById<FrameLayout>(R.id.resignation_button)
                .setOnClickListener {
                    fetchPassFreezePrice(
                        passData = passData,
                        successCallback = { showContractResignationBottomSheet(passData) }
                    )
                }
        }
    }

    /**
     * Reads viewModel.passFreezePrice, so it must follow a successful fetchPassFreezePrice. The
     * price goes through Double.toString, so 49.0 shows as "49.0 PLN", unlike the payment button.
     * A missing next payment date becomes an empty string.
     */
    internal fun showFreezeBottomSheet(passData: PassDto) {
        FreezeBottomSheetFragment(
            title = getString(R.string.dialog_freeze_title),
            spannedDescription = getFormattedHtml(
                resources.getString(
                    if(passData.contract == true) R.string.dialog_freeze_text
                    else R.string.dialog_freeze_no_contract_text,
                    "%1s PLN".format(viewModel.passFreezePrice.toString()),
                    passData.dateOfNextPayment?.customFormat() ?: ""
                )
            ),
            acceptButtonText = getString(R.string.dialog_freeze_accept_button),
            okButtonClickCallback = { freezePass(passData) }
        ).show(
            childFragmentManager,
            "FreezeBottomSheetFragment"
        )
    }

    /**
     * Gets the shared cancel reasons list and the last fetched freeze price. Confirming resigns
     * with the chosen reason id. The freeze option fetches the price again before opening the
     * freeze sheet.
     */
    internal fun showContractResignationBottomSheet(passData: PassDto) {
        val dialog: ContractResignationBottomSheetFragment =
            ContractResignationBottomSheetFragment(
                passCancelReasonsList = passCancelReasonsList,
                price = viewModel.passFreezePrice,
                startDate =  passData.dateOfNextPayment ?: "",
                freezeAllowed = passData.actions?.freezeAllowed == true,
                okButtonClickCallback = { cancelReasonId ->
                    resignPassOrContract(passData, cancelReasonId)
                },
                freezeButtonClickCallback = {
                    fetchPassFreezePrice(
                        passData = passData,
                        successCallback = { showFreezeBottomSheet(passData) }
                    )
                }
            )

        dialog.show(
            childFragmentManager,
            ContractResignationBottomSheetFragment::class.simpleName
        )
    }

    /**
     * Contract completion reuses the resignation request with reason id 0L, because no cancel
     * reason is chosen in this dialog.
     */
    private fun handleEndOfContractButtonClick(passData: PassDto) {
        ConfirmationBottomSheetFragment(
            headerTextResId = R.string.dialog_contract_cancellation_title,
            messageTextResId = if (passData.contract == true)
                R.string.dialog_contract_cancellation_text
            else
                R.string.dialog_contract_cancellation_no_contract_text,
            confirmButtonTextResId = R.string.dialog_contract_cancellation_accept_button,
            okButtonClickCallback = {
                resignPassOrContract(passData, 0L)
            }
        ).show(
            childFragmentManager,
            ConfirmationBottomSheetFragment::class.simpleName
        )
    }

    /**
     * A missing id is only logged, and a call made while busy is ignored. Otherwise the busy flag
     * is set and both button spinners show until one of the two handlers below clears them.
     */
    private fun fetchPassFreezePrice(passData: PassDto, successCallback: () -> Unit) {
        if (passData.id == null) {
            Log.e(TAG, "passId is null")
            return
        }
        if (viewModel.apiCallInProgress) {
            return
        }

        viewModel.apiCallInProgress = true
        showButtonLoader()

        handleApiResponse(
            viewModel.getPassFreezePrice(passData.id),
            FetchPassFreezePriceLifecycle(this),
            { response -> handleGetPassFreezePriceSuccessResponse(response, successCallback) },
            { error -> handleGetPassFreezePriceErrorResponse(error) },
        )
    }

    /**
     * Stores the price before calling successCallback, because the sheets that callback opens read
     * it from the view model.
     */
    private fun handleGetPassFreezePriceSuccessResponse(
        passFreezePrice: Double,
        successCallback: () -> Unit,
    ) {
        viewModel.passFreezePrice = passFreezePrice
        viewModel.apiCallInProgress = false
        hideButtonLoader()

        successCallback()
    }

    /**
     * Resets the price to 0.0 in addition to clearing the busy flag and the spinners.
     */
    internal fun handleGetPassFreezePriceErrorResponse(error: Error) {
        viewModel.apiCallInProgress = false
        hideButtonLoader()

        // drop any previously fetched price
        viewModel.passFreezePrice = 0.0

        errorHandler.handle(error)
    }

    /**
     * Shows the freeze and resignation spinners together, whichever button started the request.
     */
    private fun showButtonLoader() {
        requireView().findViewById<ProgressBar>(R.id.freeze_button_loader)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.resignation_button_loader)?.visibility =
            View.VISIBLE
    }

    private fun hideButtonLoader() {
        requireView().findViewById<ProgressBar>(R.id.freeze_button_loader)?.visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.resignation_button_loader)?.visibility = View.GONE
    }

    /**
     * These four pass actions follow the same pattern. On success they notify the host through
     * passStatusChangedCallback and then reload with fetchData, which brings back the main loader;
     * on failure only the error is shown. The original passData is the reload's fallback if that
     * request fails. They do not use the busy flag.
     */
    private fun resignPassOrContract(passData: PassDto, passCancelReasonsId: Long) {
        passData.id?.let { passId ->
            handleEmptyApiResponse(
                viewModel.resignPassOrContract(
                    passId = passId,
                    reasonId = passCancelReasonsId
                ),
                ResignPassOrContractLifecycle(this),
                {
                    passStatusChangedCallback()
                    fetchData(passData)
                },
                { error ->
                    errorHandler.handle(error)
                }
            )
        }
    }

    /**
     * Withdraws a pending resignation or contract completion; shared by both withdraw buttons.
     */
    internal fun cancelResignPassOrContract(passData: PassDto) {
        passData.id?.let { passId ->
            handleEmptyApiResponse(
                viewModel.cancelResignPassOrContract(
                    passId = passId
                ),
                CancelResignPassOrContractLifecycle(this),
                {
                    passStatusChangedCallback()
                    fetchData(passData)
                },
                { error ->
                    errorHandler.handle(error)
                })
        }
    }

    /**
     * Runs after the user accepts the freeze sheet.
     */
    private fun freezePass(passData: PassDto) {
        passData.id?.let { passId ->
            handleEmptyApiResponse(
                viewModel.freezePass(
                    passId = passId
                ),
                FreezePassLifecycle(this),
                {
                    passStatusChangedCallback()
                    fetchData(passData)
                },
                { error ->
                    errorHandler.handle(error)
                })
        }
    }

    /**
     * Runs for both unfreeze and cancel-freeze, since one button covers both.
     */
    internal fun unfreezePass(passData: PassDto) {
        passData.id?.let { passId ->
            handleEmptyApiResponse(
                viewModel.unfreezePass(
                    passId = passId
                ),
                UnfreezePassLifecycle(this),
                {
                    passStatusChangedCallback()
                    fetchData(passData)
                },
                { error ->
                    errorHandler.handle(error)
                })
        }
    }

    /**
     * Shown as a child sheet, so it belongs to this fragment's child fragment manager.
     */
    private fun infoIconClick() {
        PassInfoBottomSheetFragment().show(
            childFragmentManager,
            "PassInfoBottomSheetFragment"
        )
    }

    /**
     * The response is handled on the main looper. A missing or non-200 statusCode ends loading and
     * shows the server's errorMessage if there is one, otherwise the payment status. A 200 leaves
     * loading on and passes the chosen option to handlePayResponse. A request failure ends
     * loading.
     */
    internal fun fetchPaymentInfo(
        passId: Long,
        paymentMethodType: PaymentMethodType,
        paymentOption: PayRequest.PaymentOptions,
        itemPaymentType: AvailablePayment.PaymentType
    ) {
        handleApiResponse(
            viewModel.getPaymentInfo(
                itemId = passId,
                paymentMethodType = paymentMethodType,
                paymentOption = paymentOption,
                paymentType = itemPaymentType
            ),
            FetchPaymentInfoLifecycle(this),
            { payResponse ->
                Handler(Looper.getMainLooper()).post {
                    if (payResponse.statusCode == null || payResponse.statusCode != 200) {
                        stopPaymentStatusLoading()

                        payResponse.params?.errorMessage?.let { errorMessage ->
                            errorHandler.handle(GeneralError(errorMessage))
                            return@post
                        }

                        errorHandler.handle(GeneralError("paymentStatus: ${payResponse.paymentStatus}"))
                        return@post
                    }

                    handlePayResponse(payResponse, paymentOption, passId)
                }
            },
            { error ->
                stopPaymentStatusLoading()
                errorHandler.handle(error)
            })
    }

    /**
     * Card registration goes to the registration screen; every other option opens the transfer
     * screen.
     */
    private fun handlePayResponse(
        payResponse: PayResponse,
        paymentOption: PayRequest.PaymentOptions,
        selectedPassId: Long
    ) {
        if (paymentOption == PayRequest.PaymentOptions.CREDIT_CARD_REGISTRATION) {
            handleCreditCardRegistration(payResponse, selectedPassId)
            return
        }

        sendIntentForTrnRequest(payResponse)
    }

    /**
     * A blank URL is logged with the pass id and reported as a server error. Otherwise the
     * receiving screen gets the URL and the pass id under these keys, and this sheet closes.
     */
    private fun handleCreditCardRegistration(payResponse: PayResponse, selectedPassId: Long) {
        val creditCardRegistrationUrl = payResponse.params?.creditCardRegistrationUrl
        if (creditCardRegistrationUrl.isNullOrBlank()) {
            Log.e(
                TAG,
                "selectedPassId: $selectedPassId; creditCardRegistrationUrl: $creditCardRegistrationUrl"
            )
            errorHandler.handle(ServerError())
            stopPaymentStatusLoading()
        } else {
            viewRouter.navigateToCreditCardRegistrationFragment(
                Bundle().apply {
                    putString("credit_card_registration_url", creditCardRegistrationUrl)
                    putLong("pass_id", selectedPassId)
                }
            )
            stopPaymentStatusLoading()
            tryToDismiss()
        }
    }

    /**
     * Uses the fragment's startActivityForResult, so the result comes back to this fragment's
     * onActivityResult. With no activity, nothing is started and the payment loading stays on.
     */
    private fun sendIntentForTrnRequest(payResponse: PayResponse) {
        activity?.let {
            startActivityForResult(
                TransferActivity.getIntentForTrnRequest(
                    it,
                    payResponse.createTrnRequestParams()
                ),
                REQUEST_CODE_TRN_REQUEST
            )
        }
    }

    /**
     * Any other request code, or any result other than OK, opens the summary as failed. An OK
     * result notifies the view model and then opens the summary with the parsed transfer result.
     * In every case loading ends and the sheet closes.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode != REQUEST_CODE_TRN_REQUEST || resultCode != Activity.RESULT_OK) {
            navigateToTransactionSummaryFragment(false)
        } else {
            viewModel.onPassStatusChanged()
            handleP24TransferResult((TransferActivity.parseResult(data)))
        }

        stopPaymentStatusLoading()
        tryToDismiss()
    }

    /**
     * Sets the busy flag and swaps the button content for the spinner. The payment button is also
     * made visible, so the spinner shows even where the button was hidden, as in the debt flow
     * before its info arrives.
     */
    private fun startPaymentStatusLoading() {
        viewModel.apiCallInProgress = true

        requireView().findViewById<LinearLayout?>(R.id.payment_button_container)?.visibility =
            View.INVISIBLE
        requireView().findViewById<ProgressBar?>(R.id.payment_loader)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout?>(R.id.payment_button)?.visibility = View.VISIBLE
    }

    /**
     * Clears the busy flag and restores the button content. It does not change payment_button
     * visibility; callers hide it themselves when needed.
     */
    private fun stopPaymentStatusLoading() {
        viewModel.apiCallInProgress = false

        requireView().findViewById<LinearLayout?>(R.id.payment_button_container)?.visibility =
            View.VISIBLE
        requireView().findViewById<ProgressBar?>(R.id.payment_loader)?.visibility = View.GONE
    }

    /**
     * Opens the summary first, then reports the transfer error code if there is one.
     */
    private fun handleP24TransferResult(transferResult: TransferResult) {
        navigateToTransactionSummaryFragment(transferResult.isSuccess)

        transferResult.errorCode?.let {
            errorHandler.handle(GeneralError("error code: $it"))
        }
    }

    /**
     * The summary screen reads these three flags; this screen always marks the transaction as a
     * pass transaction.
     */
    private fun navigateToTransactionSummaryFragment(isSuccess: Boolean) {
        viewRouter.navigateToTransactionSummaryFragment(
            args = Bundle().apply {
                putBoolean("is_pass_transaction", true)
                putBoolean("close_on_click", true)
                putBoolean("transaction_successfully_completed", isSuccess)
            }
        )
    }

    /**
     * Uses the same "pass_id" key as the card registration bundle.
     */
    private fun navigateToChangePaymentMethodSelectionScreen(passId: Long) {
        val bundleArgs = Bundle()
        bundleArgs.putLong("pass_id", passId)

        viewRouter.navigateToChangePaymentMethodSelectionScreen(bundleArgs)
    }
}
