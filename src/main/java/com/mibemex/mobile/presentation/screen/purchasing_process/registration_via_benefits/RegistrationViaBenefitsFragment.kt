/*
 * Registration screen for joining a club through a benefit partner, either creating a new account
 * or, for a user the view model says is not new, buying a sport package. `onViewCreated` reads the
 * partner from the arguments and stores it on the view model, then shapes the form from it: logo,
 * extra agreement checkbox, card-number field and validators. On submit, the form is validated and
 * the loader replaces the scroll view. Then either `registerBenefitMember` or
 * `registerSportPackage` runs, and both end in the shared success or error handlers. Agreement
 * checks live in `profileViewModel`, and the request builders read them back when building a
 * request.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.toCustomList
import com.mibemex.mobile.data.api.request.RegisterSportPackageRequest
import com.mibemex.mobile.data.entity.BenefitMember
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.entity.BenefitPartnerType
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.ViolationError
import com.mibemex.mobile.domain.error.ViolationErrorField
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.customviews.ExtendedTextInputLayout
import com.mibemex.mobile.presentation.common.customviews.SelectInputLayout
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.resetButtonTintList
import com.mibemex.mobile.presentation.common.utils.resetCustomCheckBoxTintList
import com.mibemex.mobile.presentation.common.utils.setUpCustomCheckBox
import com.mibemex.mobile.presentation.common.utils.toggleCursorsVisibility
import com.mibemex.mobile.presentation.common.utils.validate
import com.mibemex.mobile.presentation.common.utils.validateCustomCheckBox
import com.mibemex.mobile.presentation.common.utils.validateEmails
import com.mibemex.mobile.presentation.common.utils.validateEmailsOnFormSubmit
import com.mibemex.mobile.presentation.common.utils.validateFullPhoneNumber
import com.mibemex.mobile.presentation.common.utils.validateOnChange
import com.mibemex.mobile.presentation.common.utils.validateOnCheck
import com.mibemex.mobile.presentation.common.utils.validatePhoneNumber
import com.mibemex.mobile.presentation.common.utils.validateSportCardLength
import com.mibemex.mobile.presentation.common.utils.validateSportCardNumberOnChange
import com.mibemex.mobile.presentation.screen.profile.agreements.AgreementsAdapter
import com.mibemex.mobile.presentation.screen.profile.agreements.ProfileAgreementsViewModel

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class RegistrationViaBenefitsFragment : BaseFragment() {
    /**
     * Injected lazily through Kodein with this fragment as the context, so each is resolved on
     * first access, not at construction.
     */
    private val viewModel by getDependencies().on(context = this).instance<RegistrationViaBenefitsViewModel>()
    private val profileViewModel by getDependencies().on(context = this).instance<ProfileAgreementsViewModel>()
    private val errorHandler by getDependencies().on(context = this).instance<ErrorHandler>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_via_benefits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup is typed nullable and safe-called, so a layout without a back icon is simply
        // skipped.
        requireView().findViewById<ImageView?>(R.id.back_icon)?.setOnClickListener {
            activity?.onBackPressed()
        }

        // This must run before the setup calls below. `showPartnerLogo` reads `benefitPartner`
        // directly, so a missing argument leaves it null and no partner-specific branch matches.
        viewModel.benefitPartner = arguments?.getParcelable<BenefitPartner>(ARG_KEY_BENEFIT_PARTNER)

        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.REGISTRATION_VIA_BENEFITS_SCREEN_SHOW.name, Bundle().apply {
            putString("benefit_partner_name", viewModel.getBenefitPartnerName())
        })

        showPartnerLogo()
        toggleSodexoAgreementVisibility()
        toggleCardNumberFieldVisibility()
        observeSelectedClub()

        // Field validators are attached only for new users. Existing users never see the
        // personal-data fields, so those fields are hidden and the button is relabelled for the
        // package flow.
        if (viewModel.isNewUser()) {
            setUpValidators()
        } else {
            requireView().findViewById<ExtendedTextInputLayout>(R.id.name_layout).visibility = GONE
            requireView().findViewById<ExtendedTextInputLayout>(R.id.last_name_layout).visibility = GONE
            requireView().findViewById<ExtendedTextInputLayout>(R.id.email_layout).visibility = GONE
            requireView().findViewById<ExtendedTextInputLayout>(R.id.email_confirmation_layout).visibility = GONE
            requireView().findViewById<ExtendedTextInputLayout>(R.id.phone_number_layout).visibility = GONE
            requireView().findViewById<Button>(R.id.create_account_button)
                    .text = getString(R.string.register_packet)
        }

        // Cursors are hidden around the navigation call and shown again right after it returns.
        requireView().findViewById<SelectInputLayout>(R.id.select_main_club_layout).setOnClickListener {
            toggleCursorsVisibility(false)
            viewRouter.navigateToClubSelectionFragment(pickClubFromRegistrationView = true)
            toggleCursorsVisibility(true)
        }

        // Besides the static checkbox text, this also starts the two-step agreement fetch that
        // fills the agreements list.
        setUpAgreements()

        requireView().findViewById<TextView>(R.id.administrator_data_info_text).setOnClickListener {
            activity?.supportFragmentManager?.let {
                PersonalDataAdminInfoBottomSheet().apply {
                    arguments = Bundle().apply {
                        putInt("personal_data_info_res_id", R.string.admin_personal_data_info)
                    }
                }.show(it, PersonalDataAdminInfoBottomSheet.TAG)
            }
        }

        // Validation and submission happen only here; the button does nothing else.
        requireView().findViewById<Button>(R.id.create_account_button).setOnClickListener {
            registerIfValidData()
        }
    }

    /**
     * The fully qualified call reaches the top-level utility instead of this member function of
     * the same name, which would otherwise call itself forever. It covers the card number and all
     * five personal-data layouts.
     */
    private fun toggleCursorsVisibility(showCursor: Boolean) {
        com.mibemex.mobile.presentation.common.utils.toggleCursorsVisibility(
                arrayOf<ExtendedTextInputLayout>(
                        requireView().findViewById(R.id.card_number_layout),
                        requireView().findViewById(R.id.name_layout),
                        requireView().findViewById(R.id.last_name_layout),
                        requireView().findViewById(R.id.email_layout),
                        requireView().findViewById(R.id.email_confirmation_layout),
                        requireView().findViewById(R.id.phone_number_layout)
                ), showCursor
        )
    }

    /**
     * The partner name string is compared with the enum constant names. For example, a partner
     * named "PZU_SPORT" gets `ic_pzu_large`. A null or unmatched name leaves `imageId` null, so
     * the logo keeps whatever the layout sets.
     */
    private fun showPartnerLogo() {
        var imageId: Int? = null

        when (viewModel.benefitPartner?.name) {
            BenefitPartnerType.OK_SYSTEM.name -> imageId = R.drawable.ic_logo_oksystem_white
            BenefitPartnerType.MULTISPORT.name -> imageId = R.drawable.ic_logo_multisport
            BenefitPartnerType.SODEXO.name -> imageId = R.drawable.ic_logo_andjoy
            BenefitPartnerType.PZU_SPORT.name -> imageId = R.drawable.ic_pzu_large
            BenefitPartnerType.FIT_PROFIT.name -> imageId = R.drawable.ic_fit_profit_large
        }

        if (imageId != null)
            requireView().findViewById<ImageView>(R.id.partner_logo)?.setImageResource(imageId)

    }

    /**
     * The checkbox gets on-check validation and is made visible only when
     * `isRegistrationViaAndjoy` is true; otherwise its layout visibility is left alone.
     */
    private fun toggleSodexoAgreementVisibility() {
        if (viewModel.isRegistrationViaAndjoy()) {
            requireView().findViewById<CheckBox>(R.id.sodexo_agreement).let {
                it.validateOnCheck()

                it.visibility = VISIBLE
            }
        }
    }

    /**
     * MultiSport and FitProfit cards are capped at 12 characters and PZU Sport cards at 256. For
     * any other partner, the field keeps its layout visibility and length.
     */
    private fun toggleCardNumberFieldVisibility() {
        when {
            viewModel.isRegistrationViaMultiSport() || viewModel.isRegistrationViaFitProfit() -> {
                requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout)
                        .setMaxLength(SPORT_CARD_NUMBER_MAX_LENGTH_DEFAULT)
                requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout).visibility = VISIBLE
            }
            viewModel.isRegistrationViaPzuSport() -> {
                requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout)
                        .setMaxLength(PZU_SPORT_CARD_NUMBER_MAX_LENGTH)
                requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout).visibility = VISIBLE
            }
        }
    }

    /**
     * The observer is bound to `viewLifecycleOwner`, so it stops when the view is destroyed. A
     * club with a null name leaves the select field unchanged.
     */
    private fun observeSelectedClub() {
        viewModel.selectedClub.observe(viewLifecycleOwner, Observer {
            it.name?.let {
                requireView().findViewById<SelectInputLayout>(R.id.select_main_club_layout)
                        .setSelectedValue(it, R.string.select_main_club)
            }
        })
    }

    /**
     * These validators react while the user types. `newUserDataValid` repeats the checks on
     * submit.
     */
    private fun setUpValidators() {
        val emailLayout = requireView().findViewById<ExtendedTextInputLayout>(R.id.email_layout)
        val emailConfirmLayout =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.email_confirmation_layout)

        validateEmails(emailLayout, emailConfirmLayout)

        val phoneNumberLayout =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.phone_number_layout)

        phoneNumberLayout.validatePhoneNumber()

        // FitProfit is grouped with PZU Sport here, with plain on-change validation. In
        // `toggleCardNumberFieldVisibility` it is grouped with MultiSport for the length cap.
        when {
            viewModel.isRegistrationViaMultiSport() -> {
                requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout)
                        .validateSportCardNumberOnChange(SPORT_CARD_NUMBER_MAX_LENGTH_DEFAULT)
            }
            viewModel.isRegistrationViaPzuSport() || viewModel.isRegistrationViaFitProfit() -> {
                requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout)
                        .validateOnChange()
            }
        }
    }

    /**
     * If fetching the accepted agreements fails, the flow still loads the profile agreements,
     * passing null. Only a failure of that second call reaches `errorHandler`.
     */
    private fun fetchAcceptedAgreements() {
        profileViewModel.fetchAcceptedAgreementsAndVersion().handleApiResponse(
                { lifecycle },
                { fetchProfileAgreements(it) },
                { fetchProfileAgreements() })
    }

    private fun fetchProfileAgreements(acceptedAgreements: List<String>? = null) {
        profileViewModel.fetchProfileAgreements(acceptedAgreements).handleApiResponse(
                { lifecycle },
                { showAgreements(it) },
                { errorHandler.handle(it) })
    }

    /**
     * Each checkbox change is forwarded to `profileViewModel`. Later, `marketingIsChecked` and
     * `tradeIsChecked` there decide the agreement flags sent with registration.
     */
    private fun showAgreements(agreements: List<AgreementContentItemDto>) {
        requireView().findViewById<RecyclerView>(R.id.agreements_list)?.let {
            it.adapter = AgreementsAdapter(agreements.toCustomList(context).toMutableList()){
            agreement, isChecked ->
                profileViewModel.handleCheckChanged(agreement, isChecked)
            }
        }
    }

    private fun setUpAgreements() {
        val url = getString(R.string.agreement_1_link)

        val text1 = getString(R.string.agreement_1_text_1)
        val text2 = getString(R.string.agreement_1_text_2)
        val text3 = getString(R.string.agreement_1_text_3)

        // All three phrases link to the same URL. The map is keyed by phrase text, so two
        // identical phrases would collapse into one entry.
        val tagsUrls = mapOf(Pair(text3, url), Pair(text2, url), Pair(text1, url))

        // The phrases are passed in reverse order (3, 2, 1) into the format string's placeholders.
        val fullAgreementText = getString(
                R.string.agreement1,
                text3,
                text2,
                text1
        )

        // If the fragment is detached from its activity, the checkbox text is never set up, but
        // the agreement fetch below still runs.
        activity?.setUpCustomCheckBox(fullAgreementText, tagsUrls, true)

        fetchAcceptedAgreements()
    }

    /**
     * The loader replaces the form only after validation passes. Only
     * `onRegistrationFinishedWithError` shows the form again; on success the screen navigates away
     * instead.
     */
    private fun registerIfValidData() {
        if (viewModel.isNewUser()) {
            if (newUserDataValid()) {
                requireView().findViewById<LinearLayout>(R.id.loader_container).visibility = VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility = GONE

                registerBenefitMember()
            }
        } else {
            if (mainDataValid()) {
                requireView().findViewById<LinearLayout>(R.id.loader_container).visibility = VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility = GONE

                registerSportPackage()
            }
        }
    }

    /**
     * Every field is validated into its own value before the results are combined. This way all
     * invalid fields show their errors at once instead of stopping at the first failure.
     */
    private fun newUserDataValid(): Boolean {
        val isNameValid =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.name_layout).validate()
        val isLastNameValid =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.last_name_layout).validate()

        val emailLayout =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.email_layout)
        val emailConfirmationLayout =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.email_confirmation_layout)
        val areEmailsValid = validateEmailsOnFormSubmit(emailLayout, emailConfirmationLayout)

        val isPhoneNumberValid =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.phone_number_layout).validateFullPhoneNumber()

        // `mainDataValid` is listed first in the `&&` chain, so it always runs and the club, rules
        // and card errors appear together with the personal-data errors.
        return mainDataValid() && isNameValid && isLastNameValid && areEmailsValid && isPhoneNumberValid
    }

    /**
     * Checks shared by both flows. A check that does not apply to the current partner counts as
     * true, so it never blocks submission.
     */
    private fun mainDataValid(): Boolean {
        val isClubSelected =
                requireView().findViewById<SelectInputLayout>(R.id.select_main_club_layout)
                        .validate(viewModel.selectedClub.value?.name)

        val agreement = requireView().findViewById<View>(R.id.gym_rules_and_regulation_agreement)
        val areGymRulesAndAgreementsAccepted = agreement.validateCustomCheckBox()

        // Only MultiSport gets a length check on submit, against the same 12 used for the field
        // cap.
        val isSportCardNumberLengthValid = if (viewModel.isRegistrationViaMultiSport()) {
            requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout)
                    .validateSportCardLength(SPORT_CARD_NUMBER_MAX_LENGTH_DEFAULT)
        } else true

        // For PZU Sport and FitProfit, the card number only has to pass the generic `validate`.
        val isPzuCardNumberEntered = if (viewModel.isRegistrationViaPzuSport() || viewModel.isRegistrationViaFitProfit()) {
            requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout).validate()
        } else true

        val isAndJoyAgreement = if (viewModel.isRegistrationViaAndjoy()) {
            val checkBox = requireView().findViewById<CheckBox>(R.id.sodexo_agreement)
            checkBox.validate()
        } else true

        return isClubSelected && areGymRulesAndAgreementsAccepted && isSportCardNumberLengthValid &&
                isPzuCardNumberEntered && isAndJoyAgreement
    }

    /**
     * Called only for new users, after `newUserDataValid` passes. The result goes to the shared
     * success or error handler.
     */
    private fun registerBenefitMember() {
        val benefitMember = createBenefitMember()

        viewModel.registerBenefitMember(benefitMember).handleApiResponse(
                { lifecycle },
                { onRegistrationFinishedSuccessfully() },
                { onRegistrationFinishedWithError(it) })
    }

    /**
     * A missing partner or club becomes id 0L instead of failing. The phone value comes from
     * `getPhoneNumber`, not `getText`.
     */
    private fun createBenefitMember(): BenefitMember {
        val benefitPartnerId = viewModel.benefitPartner?.benefitPartnerId ?: 0L
        val name = requireView().findViewById<ExtendedTextInputLayout>(R.id.name_layout).getText()
        val lastName =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.last_name_layout).getText()
        val email =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.email_layout).getText()
        val phoneNumber =
                requireView().findViewById<ExtendedTextInputLayout>(R.id.phone_number_layout).getPhoneNumber()
        val selectedClubId = viewModel.selectedClub.value?.id ?: 0L
        val marketingAgreement = profileViewModel.marketingIsChecked()
        val tradeAgreement = profileViewModel.tradeIsChecked()

        // At most one of these is non-null: a numeric card for MultiSport or FitProfit, or a
        // raw-text card for PZU Sport.
        val sportCardNumber = getSportCardNumber()
        val pzuSportCardNumber = getPzuSportCardNumber()

        return BenefitMember(
                benefitPartnerId, name, lastName, email,
                phoneNumber, selectedClubId, true, true,
                marketingAgreement, tradeAgreement, sportCardNumber, pzuSportCardNumber = pzuSportCardNumber)
    }

    /**
     * `toLongOrNull` turns text that is not a valid Long into null instead of throwing. For
     * example, "123456789012" becomes 123456789012L, "12a" becomes null, and empty text becomes
     * null. The catch only logs, so any exception from the lookup still yields null.
     */
    private fun getSportCardNumber(): Long? {
        var sportCardNumber: Long? = null

        if (viewModel.isRegistrationViaMultiSport() || viewModel.isRegistrationViaFitProfit()) {
            try {
                sportCardNumber =
                        requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout)
                                .getText().toLongOrNull()
            } catch (exception: Exception) {
                Log.e("registerBenefitMember", exception.localizedMessage, exception)
            }
        }

        return sportCardNumber
    }

    /**
     * The PZU card is sent as raw field text, unparsed, so non-numeric values up to the
     * 256-character cap pass through.
     */
    private fun getPzuSportCardNumber(): String? {
        return if (viewModel.isRegistrationViaPzuSport())
            requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout).getText()
        else null
    }

    /**
     * Resetting the tints clears any error colouring left by a failed earlier attempt. After that,
     * agreements are updated and the partner cache is cleared. Then new users go to the dashboard,
     * while existing users go back.
     */
    private fun onRegistrationFinishedSuccessfully() {
        requireView().findViewById<View>(R.id.gym_rules_and_regulation_agreement)?.let {
            it.resetCustomCheckBoxTintList()
        }
        requireView().findViewById<CheckBox>(R.id.sodexo_agreement)?.let {
            it.resetButtonTintList()
        }

        profileViewModel.updateAgreements()
        viewModel.clearBenefitPartnersRepositoryCache()

        if (viewModel.isNewUser()) {
            dashboardFragmentsActionsListener?.navigateToDashboard()
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * A violation error is mapped to a field message when possible. If `handleViolationError` on
     * the handler returns null, nothing is shown for it. In both cases the form is restored below,
     * so the user can correct it and submit again.
     */
    private fun onRegistrationFinishedWithError(error: Error) {
        if(errorHandler.isViolationProblemError(error)){
            errorHandler.handleViolationError(error)?.let {
                handleViolationError(it)
            }
        }else{
            errorHandler.handle(error)
        }

        requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.visibility = VISIBLE
        requireView().findViewById<LinearLayout>(R.id.loader_container)?.visibility = GONE
    }

    /**
     * Called only for existing users, after `mainDataValid` passes, so no personal data is read.
     * The numeric and PZU card numbers are taken from the same helpers as the new-member path.
     */
    private fun registerSportPackage() {
        val benefitPartnerId = viewModel.benefitPartner?.benefitPartnerId ?: 0L

        val selectedClubId = viewModel.selectedClub.value?.id ?: 0L
        val marketingAgreement = profileViewModel.marketingIsChecked()
        val tradeAgreement = profileViewModel.tradeIsChecked()

        val sportCardNumber = getSportCardNumber()
        val pzuSportCardNumber = getPzuSportCardNumber()

        val registerSportPackageRequest = RegisterSportPackageRequest(benefitPartnerId,
                selectedClubId, personalDataProcessingAgreement = true, gymRulesAndRegulationAgreement = true, marketingAgreement,
                tradeAgreement, cardNumber = sportCardNumber, pzuSportCardNumber = pzuSportCardNumber)

        // `sodexoAgreement` is set after construction, and only for that partner, so other
        // partners send the request without it.
        if (viewModel.isRegistrationViaAndjoy()) registerSportPackageRequest.sodexoAgreement = true

        viewModel.registerSportPackage(registerSportPackageRequest).handleApiResponse(
                { lifecycle },
                { response ->
                    response.result?.let { viewModel.saveMemberPassId(memberPassId = it) }

                    onRegistrationFinishedSuccessfully()
                },
                { onRegistrationFinishedWithError(it) })
    }

    /**
     * The field name from the server selects which input shows the message. Any field not listed
     * here is ignored.
     */
    private fun handleViolationError(violationError: ViolationError) {
        when (violationError.field) {
            ViolationErrorField.SPORT_CARD_NUMBER.value -> {
                requireView().findViewById<ExtendedTextInputLayout>(R.id.card_number_layout)?.showErrorMessage(violationError.message)
                // The scroll waits 500 ms on the main looper. By then the fragment may have lost
                // its view, so `view?` is used instead of `requireView()`, which would throw.
                Handler(Looper.getMainLooper()).postDelayed({
                    view?.findViewById<NestedScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_UP)
                }, 500)
            }
            ViolationErrorField.EMAIL.value -> {
                requireView().findViewById<ExtendedTextInputLayout>(R.id.email_layout)?.showErrorMessage(violationError.message)
            }
            ViolationErrorField.PHONE.value -> {
                requireView().findViewById<ExtendedTextInputLayout>(R.id.phone_number_layout)?.showErrorMessage(violationError.message)
            }
        }
    }

    companion object {
        /**
         * Bundle key under which the caller must put the `BenefitPartner` parcelable that
         * `onViewCreated` reads.
         */
        const val ARG_KEY_BENEFIT_PARTNER = "benefit_partner"

        val TAG: String = RegistrationViaBenefitsFragment::class.java.simpleName
        /**
         * Shared by the field cap, the on-change validator and the submit-time length check for
         * MultiSport cards.
         */
        const val SPORT_CARD_NUMBER_MAX_LENGTH_DEFAULT = 12
        const val PZU_SPORT_CARD_NUMBER_MAX_LENGTH = 256
    }
}
