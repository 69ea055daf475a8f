/*
 * Drives a referral invitation screen. It loads agreement state and referral info through the view
 * model, picks one of several layouts, and wires an invite button that shares a link through a
 * system chooser. On view creation the rules checkbox is wired first. The agreement fetch then
 * runs and, whatever its outcome, chains into the info fetch, whose success fills the layout and
 * hides the loading view. Toggling the checkbox sends an agreement update and reverts the box on
 * failure, while viewModel.mgmAgreementAccepted gates sharing. On resume, a boolean in shared
 * preferences, when set, is cleared and a bottom sheet reports the sent invitation.
 */
package com.mibemex.mobile.presentation.screen.invitation

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.model.mgm.MemberMgmInfoDto
import com.mibemex.mobile.data.preferences.utils.putBoolean
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.common.BottomSheetInfoFragment
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.getFormattedHtml
import com.mibemex.mobile.presentation.common.utils.validateOnCheck
import com.mibemex.mobile.utils.PendingIntentUtils
import com.mibemex.mobile.utils.getFormattedPrice
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class InvitationFragment : BaseFragment() {

    /**
     * Both dependencies are resolved through the dependency container bound to this fragment, so
     * every callback below talks to the same view model instance and its cached state.
     */
    private val viewModel by getDependencies().on(this).instance<InvitationViewModel>()
    private val errorHandler by getDependencies().on(this).instance<ErrorHandler>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invitation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRulesCheckBox()
        // The checkbox listeners must exist before the fetch chain starts, because the agreement
        // fetch's success callback detaches and reattaches the checked-change listener.
        fetchAcceptedAgreementsAndDataVersion()
    }

    override fun onResume() {
        super.onResume()
        // The flag is read and reset before the sheet is shown, so each time it is set produces
        // one sheet, and later resumes show nothing until it is set again.
        context?.getSharedPreferences("shareContentPrefs", Context.MODE_PRIVATE)?.let { preferences ->
            if (preferences.getBoolean("app_to_share_selected", false)) {
                preferences.putBoolean("app_to_share_selected", false)

                // With a benefit, the sheet only confirms the invitation. Without one, it adds a
                // rules phrase whose action opens the regulations screen.
                if (viewModel.hasBenefit()) {
                    BottomSheetInfoFragment(R.string.invitation_screen_invitation_went, R.string.invitation_screen_invitation_sent)
                        .show(childFragmentManager, BottomSheetInfoFragment::class.java.name)
                } else {
                    BottomSheetInfoFragment(
                        R.string.invitation_screen_invitation_went,
                        R.string.invitation_screen_invitation_info,
                        R.string.rules_phrase
                    ) {
                        navigateToRegulationsScreen()
                    }.show(childFragmentManager, BottomSheetInfoFragment::class.java.name)
                }
            }
        }
    }

    private fun setUpRulesCheckBox() {
        // Tapping the prefix flips the checkbox programmatically, which still fires the
        // checked-change listener, so it sends the same agreement update as a direct tap.
        requireView().findViewById<TextView>(R.id.rules_check_box_prefix)?.setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.rules_check_box)?.isChecked = !requireView().findViewById<CheckBox>(
                R.id.rules_check_box
            ).isChecked
        }

        // The label is wrapped in an underline tag and rendered as HTML so it reads as a link to
        // the regulations.
        requireView().findViewById<TextView>(R.id.rules_check_box_text)?.text = String.format(
            "<u>%s</u>", getString(R.string.invitation_screen_terms_and_conditions)
        ).getFormattedHtml()
        requireView().findViewById<TextView>(R.id.rules_check_box_text)?.setOnClickListener {
            navigateToRegulationsScreen()
        }

        requireView().findViewById<CheckBox>(R.id.rules_check_box)?.validateOnCheck()
        // Attached last, after the other setup calls, so later programmatic changes to the box go
        // through this listener unless it is detached first.
        setRulesCheckChangeListener()
    }

    internal fun setRulesCheckChangeListener() {
        // Each toggle hides the content behind the progress bar and sends the new value. The
        // outcome callbacks then either commit the value or revert it, and both paths end in
        // hideLoadingView.
        requireView().findViewById<CheckBox>(R.id.rules_check_box)?.setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.visibility = View.GONE
            viewModel.updateMgmAgreement(isChecked).handleEmptyApiResponse(::getLifecycle, successCallback = {
                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.rules_check_box_text)?.text = String.format(
                        "<u>%s</u>", getString(R.string.invitation_screen_regulations)
                    ).getFormattedHtml()
                    requireView().findViewById<CheckBox>(R.id.rules_check_box)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.rules_check_box_prefix)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.required_agreement_info)?.visibility = View.GONE
                }

                viewModel.mgmAgreementAccepted = isChecked
                hideLoadingView()
            }, errorCallback = {
                // Revert the checkbox without triggering the listener again
                requireView().findViewById<CheckBox>(R.id.rules_check_box)?.setOnCheckedChangeListener(null)
                requireView().findViewById<CheckBox>(R.id.rules_check_box)?.isChecked = !isChecked
                viewModel.mgmAgreementAccepted = !isChecked
                setRulesCheckChangeListener()
                hideLoadingView()
                errorHandler.handle(it)
            })
        }
    }

    /**
     * Reverses the loading state set by the checked-change listener, making the content visible
     * again and removing the spinner.
     */
    internal fun hideLoadingView() {
        requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    private fun fetchAcceptedAgreementsAndDataVersion() {
        // Both outcomes go on to fetchMgmInfo, so a failed agreement fetch does not block the
        // screen. The stored state is applied while the check-change listener is detached, so it
        // sends no request.
        viewModel.fetchAcceptedAgreementsAndDataVersion().handleEmptyApiResponse(
            ::getLifecycle,
            successCallback = {
                requireView().findViewById<CheckBox>(R.id.rules_check_box)?.setOnCheckedChangeListener(null)
                requireView().findViewById<CheckBox>(R.id.rules_check_box)?.isChecked = viewModel.mgmAgreementAccepted
                setRulesCheckChangeListener()
                fetchMgmInfo()
            }, errorCallback = {
                errorHandler.handle(it)
                fetchMgmInfo()
            })
    }

    /**
     * On failure only the spinner is hidden; the scroll view's visibility is left as it was and no
     * layout is filled.
     */
    private fun fetchMgmInfo() {
        viewModel.fetchMgmInfo().handleEmptyApiResponse(::getLifecycle, successCallback = {
            setUpView()
            hideLoadingView()
        }, errorCallback = {
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
            errorHandler.handle(it)
        })
    }

    /**
     * Selects exactly one layout. If mgmInfo is null, nothing is drawn. If available is not true
     * (including null), the inactive view is shown and the invite button is never given its share
     * action. A null referralCount counts as 0: for example, available with count 0 and a benefit
     * gives the before-discount-with-benefit view, while count 3 without a benefit gives the
     * discount-without-benefit view.
     */
    private fun setUpView() {
        viewModel.mgmInfo?.let { mgmInfo ->
            if (viewModel.mgmInfo?.available != true) {
                showMgmInactiveView(mgmInfo)
                return
            }
            setUpInviteButton()

            val numberOfFriends = mgmInfo.details?.referralCount ?: 0
            when {
                numberOfFriends == 0 -> {
                    if (viewModel.hasBenefit()) {
                        showBeforeDiscountWithBenefitView()
                    } else {
                        showBeforeDiscountWithoutBenefitView(mgmInfo)
                    }
                }
                viewModel.hasBenefit() -> {
                    showDiscountWithBenefitView(mgmInfo)
                }
                else -> {
                    showDiscountWithoutBenefitView(mgmInfo)
                }
            }
        }
    }

    /**
     * The invite button is repurposed here to open an external web page with ACTION_VIEW, and its
     * prefix icon is hidden, since setUpView returns before setUpInviteButton on this path.
     */
    private fun showMgmInactiveView(mgmInfo: MemberMgmInfoDto) {
        requireView().findViewById<TextView>(R.id.invitation_title)?.text = getString(R.string.invitation_screen_title_v1)
        requireView().findViewById<TextView>(R.id.circle_mgm_inactive_header)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.circle_mgm_inactive_sub_header)?.visibility = View.VISIBLE
        setUpDiscountInfoSection(mgmInfo)

        requireView().findViewById<ImageView>(R.id.invite_button_prefix_icon)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.invite_button_text)?.text = getString(R.string.buy_pass_button)
        requireView().findViewById<FrameLayout>(R.id.invite_button)?.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.sportsclub.example/offers/pass/clubs")))
        }

        setUpAndShowRegulationsLink()
    }

    /**
     * Each discount line appears only when its entry exists, its exists flag is exactly true and
     * its value is non-null. Otherwise the related texts keep their layout defaults.
     */
    private fun setUpDiscountInfoSection(mgmInfo: MemberMgmInfoDto) {
        mgmInfo.discountForUsingReferral?.takeIf { it.exists == true }?.value?.let {
            requireView().findViewById<TextView>(R.id.bottom_text_4)?.text =
                getString(R.string.invitation_screen_friend_receive, it.toDouble().getFormattedPrice())
            requireView().findViewById<TextView>(R.id.bottom_text_4)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.bottom_text_1)?.visibility = View.VISIBLE
        }

        mgmInfo.discountForReferral?.takeIf { it.exists == true }?.value?.let {
            requireView().findViewById<TextView>(R.id.bottom_text_5)?.text =
                getString(R.string.invitation_screen_you_receive, it.toDouble().getFormattedPrice())
            requireView().findViewById<TextView>(R.id.bottom_text_5)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.bottom_text_6)?.visibility = View.VISIBLE
        }
    }

    /**
     * The count text and the bottom_text_7 note are filled only when referralCount is non-null,
     * but the count view itself is made visible in every case below.
     */
    private fun showDiscountWithBenefitView(mgmInfo: MemberMgmInfoDto) {
        requireView().findViewById<TextView>(R.id.invitation_title)?.text = getString(R.string.invitation_screen_title_v2)

        mgmInfo.details?.referralCount?.let { referralCount ->
            requireView().findViewById<TextView>(R.id.referral_count)?.text = referralCount.toString()
            mgmInfo.discountForUsingReferral?.takeIf { it.exists == true }?.value?.let {
                val discountFormatted = it.toDouble().getFormattedPrice()
                requireView().findViewById<TextView>(R.id.bottom_text_7)?.text = getString(
                    R.string.invitation_screen_info_part_4,
                    discountFormatted
                )
                requireView().findViewById<TextView>(R.id.bottom_text_7)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.bottom_text_1)?.visibility = View.VISIBLE
            }
        }

        requireView().findViewById<TextView>(R.id.circle_header)?.text =
            getString(R.string.invitation_screen_referral_count_header)
        requireView().findViewById<TextView>(R.id.circle_header)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.referral_count)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.referral_count_suffix)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.bottom_text_2)?.visibility = View.VISIBLE

        setUpAndShowRegulationsLink()
    }

    private fun showDiscountWithoutBenefitView(mgmInfo: MemberMgmInfoDto) {
        requireView().findViewById<TextView>(R.id.invitation_title)?.text = getString(R.string.invitation_screen_title_v1)
        // When referralCount is null, the header keeps its layout text, while the header section
        // is still shown.
        mgmInfo.details?.referralCount?.let {
            requireView().findViewById<TextView>(R.id.header)?.text =
                getString(R.string.invitation_screen_num_of_friends, it)
        }
        // The savings line is written only for a strictly positive discount, so a zero discount
        // leaves the sub-header at its layout default.
        mgmInfo.details?.referralDiscount?.takeIf { it.toDouble() > 0 }?.let {
            requireView().findViewById<TextView>(R.id.sub_header)?.text =
                getString(R.string.invitation_screen_savings_info, it.toDouble().getFormattedPrice())
        }
        requireView().findViewById<LinearLayout>(R.id.header_section)?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.circle_header)?.text =
            getString(R.string.invitation_screen_pass_price_header)
        requireView().findViewById<TextView>(R.id.circle_header)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.old_pass_price_container)?.visibility = View.VISIBLE

        // Both prices come from the view model's current mgmInfo rather than the parameter. Each
        // price is set only when present, though both price containers are shown.
        viewModel.mgmInfo?.details?.memberPassPrice?.let {
            showMemberPassPrice(
                it.toDouble(),
                requireView().findViewById<TextView>(R.id.pass_old_price_part_1),
                requireView().findViewById<TextView>(R.id.pass_old_price_part_2)
            )
        }
        requireView().findViewById<LinearLayout>(R.id.new_pass_price_container)?.visibility = View.VISIBLE
        viewModel.mgmInfo?.details?.memberPassPriceWithDiscount?.let {
            showMemberPassPrice(
                it.toDouble(),
                requireView().findViewById<TextView>(R.id.pass_new_price_part_1),
                requireView().findViewById<TextView>(R.id.pass_new_price_part_2)
            )
        }

        requireView().findViewById<TextView>(R.id.bottom_text_3)?.visibility = View.VISIBLE
        setUpAndShowRegulationsLink()
    }

    /**
     * The two before-discount views are the only paths that reveal the rules checkbox container,
     * so the agreement can be given on screen only while referralCount is 0.
     */
    private fun showBeforeDiscountWithBenefitView() {
        requireView().findViewById<TextView>(R.id.invitation_title)?.text = getString(R.string.invitation_screen_title_v2)
        requireView().findViewById<TextView>(R.id.info_before_discount)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.circle_header)?.text =
            getString(R.string.invitation_screen_discount_header)
        requireView().findViewById<TextView>(R.id.circle_header)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.discount_for_friend_container)?.visibility = View.VISIBLE

        // Unlike setUpDiscountInfoSection, this reads the value without checking the exists flag.
        viewModel.mgmInfo?.discountForUsingReferral?.value?.let {
            requireView().findViewById<TextView>(R.id.discount_for_friend)?.text =
                getString(R.string.price_in_pln, it.toDouble().getFormattedPrice())
        }

        requireView().findViewById<TextView>(R.id.bottom_text_1)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.bottom_text_2)?.visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.rules_check_box_container)?.visibility = View.VISIBLE
    }

    private fun showBeforeDiscountWithoutBenefitView(mgmInfo: MemberMgmInfoDto) {
        requireView().findViewById<TextView>(R.id.invitation_title)?.text = getString(R.string.invitation_screen_title_v1)
        requireView().findViewById<TextView>(R.id.invitation_info_header)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.invitation_info_icon)?.visibility = View.VISIBLE
        setUpDiscountInfoSection(mgmInfo)
        requireView().findViewById<LinearLayout>(R.id.rules_check_box_container)?.visibility = View.VISIBLE
    }

    private fun setUpAndShowRegulationsLink() {
        requireView().findViewById<TextView>(R.id.regulations_link)?.text =
            String.format("<u>%s</u>", getString(R.string.invitation_screen_regulations)).getFormattedHtml()
        requireView().findViewById<TextView>(R.id.regulations_link)?.setOnClickListener {
            navigateToRegulationsScreen()
        }
        requireView().findViewById<TextView>(R.id.regulations_link)?.visibility = View.VISIBLE
    }

    /**
     * Does nothing when the agreement or its value is null. The content is treated as HTML only
     * when the html flag is exactly true.
     */
    private fun navigateToRegulationsScreen() {
        viewModel.mgmAgreement?.value?.let {
            viewRouter.navigateToRegulationsScreen(
                content = it,
                isHtml = viewModel.mgmAgreement?.html == true
            )
        }
    }

    private fun showMemberPassPrice(memberPassPrice: Double, pricePart1: TextView?, pricePart2: TextView?) {
        // Splits the Double's string form at the dot. For example, 49.99 gives "49" and "99", and
        // 50.0 gives "50" and "00".
        memberPassPrice.toString().split(".").let {
            // Any string that does not split into exactly two parts leaves both price views
            // unchanged.
            if (it.size == 2) {
                pricePart1?.text = it.first()
                pricePart2?.text = getString(R.string.price_in_pln_vertical, it.last().padEnd(2, '0'))
            }
        }
    }

    private fun setUpInviteButton() {
        requireView().findViewById<FrameLayout>(R.id.invite_button)?.setOnClickListener {
            // Sharing is blocked until the agreement is accepted. The flag read here is the one
            // kept in sync by the checkbox callbacks and the agreement fetch.
            if (!viewModel.mgmAgreementAccepted) {
                Toast.makeText(context, R.string.program_rule_required, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            shareInvitation()
        }
    }

    private fun shareInvitation() {
        // An empty referral link means there is nothing to share, so the chooser is never opened.
        if (viewModel.mgmReferralLink.isEmpty()) {
            Toast.makeText(context, R.string.no_share_content, Toast.LENGTH_LONG).show()
            return
        }

        val intent = Intent(context, ShareContentReceiver::class.java)
        // With request code 0 and FLAG_UPDATE_CURRENT, every share reuses one broadcast
        // PendingIntent and updates its extras. Its IntentSender, passed to the chooser, notifies
        // ShareContentReceiver when the user picks a target.
        val pendingIntent = PendingIntentUtils.getBroadcastPendingIntent(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val sendIntent = Intent(Intent.ACTION_SEND)
        // The friend's discount and the referral link are formatted into one plain-text message,
        // which the chooser hands to the selected app.
        var discountForInvitation: String? = viewModel.mgmInfo?.discountForUsingReferral?.value?.getFormattedPrice()
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.referral_link_info, discountForInvitation, viewModel.mgmReferralLink)
        )
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, null, pendingIntent.intentSender))
    }

    companion object {
        const val TAG = "InvitationFragment"
    }
}
