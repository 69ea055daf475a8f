/*
 * Shows the agreements the user has not yet accepted, with checkboxes and a privacy sentence whose
 * policy phrase is a tappable link, and sends the chosen set to the view model. onViewCreated
 * starts both fetches, but the screen is built only when the version call succeeds: the loader is
 * then swapped for the scroll container and the list, continue and skip buttons are wired. Each
 * checkbox change goes to the view model and re-evaluates the continue button. A tap on continue
 * posts the update and, on success, leaves the screen and invokes onSuccess. Every exit goes
 * through backToPreviousFragment, which then notifies the view model.
 */
package com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.model.toCustomList
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.setUpVertical
import com.mibemex.mobile.presentation.screen.profile.agreements.AgreementsAdapter
import com.mibemex.mobile.utils.navigateToUrl

import java.util.Locale

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class NotAcceptedAgreementsFragment : Fragment() {

    private val viewModel: NotAcceptedAgreementsViewModel by dependencies.on(this).instance()

    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    /**
     * Read from arguments in onViewCreated. It decides whether the continue button counts as
     * enabled, through upgradeAgreementsEnabled, and whether leaving steps back once or clears the
     * back stack.
     */
    private var knowledgeFlow = false
    /**
     * Called only after a successful agreements update, once navigation away has already been
     * requested.
     */
    var onSuccess: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_not_accepted_agreements, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        knowledgeFlow = arguments?.getBoolean(ARK_KEY_KNOWLEDGE_FLOW, false) ?: false
        // The list is not taken from this call; it is read from viewModel.notAcceptedAgreements
        // later, in fetchVersion's success callback.
        viewModel.fetchNotAcceptedAgreements()
        fetchVersion()
    }

    private fun fetchVersion() {
        viewModel.fetchVersion().handleEmptyApiResponse(
            successCallback = {
                if (this@NotAcceptedAgreementsFragment.isAdded) {
                    showPrivacyPolicyInfo()
                    setUpAgreementsList()
                    updateContinueButton()
                    setUpSkipButton()
                    requireView().findViewById<NestedScrollView>(R.id.scroll_container)
                        ?.visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.content_loader)?.visibility = View.GONE
                }
            },
            errorCallback = {
                if (isAdded) {
                    errorHandler.handle(it)
                    // A failed version fetch leaves the screen instead of showing a half-built
                    // one.
                    backToPreviousFragment()
                }
            }
        )
    }

    private fun showPrivacyPolicyInfo() {
        val privacyPolicyPhrase = getString(R.string.privacy_policy_phrase_v2)
        val infoMessage = getString(R.string.not_accepted_agreements_privacy_info)
        // indexOf gives -1 when the phrase is absent from the message, for example if a
        // translation words it differently. The else branch then shows plain text with no link.
        val privacyPolicyIndex = infoMessage.indexOf(privacyPolicyPhrase)

        if (privacyPolicyIndex > -1) {
            val privacyPolicyLinkColor = ContextCompat.getColor(
                requireView().findViewById<TextView>(R.id.privacy_policy_info_text_view).context,
                R.color.mj_blue
            )
            val termsLinkColorSpan = ForegroundColorSpan(privacyPolicyLinkColor)
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan
            // below.
            requireView().findViewById<TextView>(R.id.privacy_policy_info_text_view).movementMethod =
                LinkMovementMethod.getInstance()

            requireView().findViewById<TextView>(R.id.privacy_policy_info_text_view).text =
                SpannableString(infoMessage).apply {
                    // All three spans share one range, end exclusive. For example, a phrase of
                    // length 14 found at index 20 covers characters 20 to 33.
                    setSpan(
                        termsLinkColorSpan,
                        privacyPolicyIndex,
                        privacyPolicyIndex + privacyPolicyPhrase.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    setSpan(
                        StyleSpan(android.graphics.Typeface.BOLD),
                        privacyPolicyIndex,
                        privacyPolicyIndex + privacyPolicyPhrase.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // This is the country code of the default locale, and the check below
                            // ignores case.
                            val locale = Locale.getDefault().country
                            // Polish devices get the Polish terms page, everyone else the English one
                            val divisionalPrivacyPolicyUrl =
                                if (locale.contains("PL", ignoreCase = true)) {
                                    "https://fitclub.example/regulamin/"
                                } else {
                                    "https://fitclub.example/en/terms-and-conditions/"
                                }
                            // activity is null if the fragment was detached before the tap, in
                            // which case nothing opens.
                            this@NotAcceptedAgreementsFragment.activity?.let {
                                it.navigateToUrl(divisionalPrivacyPolicyUrl)
                            }
                        }
                    }, privacyPolicyIndex, privacyPolicyIndex + privacyPolicyPhrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
        } else {
            requireView().findViewById<TextView>(R.id.privacy_policy_info_text_view).text =
                infoMessage
        }
    }

    private fun setUpAgreementsList() {
        requireView().findViewById<RecyclerView>(R.id.agreements_list)?.setUpVertical()
        requireView().findViewById<RecyclerView>(R.id.agreements_list)?.adapter = AgreementsAdapter(
            viewModel.notAcceptedAgreements.toCustomList(context, false).toMutableList(),
            handleCheckChanged = { agreement, isChecked ->
                viewModel.handleCheckChanged(agreement, isChecked)
                updateContinueButton()
            }
        )
    }

    private fun updateContinueButton() {
        // The button is never actually disabled; only its colors change. Tap time re-checks both
        // the enabled state and updatingAgreementsInProgress, so a disabled state posts nothing
        // and a second request is blocked while one runs.
        requireView().findViewById<TextView>(R.id.continue_button)?.let { button ->
            val enabled = viewModel.upgradeAgreementsEnabled(knowledgeFlow)
            val colorRes =
                if (enabled) R.color.mj_blue else R.color.mj_light_3_grey
            val textColorRes =
                if (enabled) R.color.white else R.color.mj_light_grey
            button.backgroundTintList = ContextCompat.getColorStateList(button.context, colorRes)
            button.setTextColor(ContextCompat.getColor(button.context, textColorRes))

            button.setOnClickListener {
                if (viewModel.upgradeAgreementsEnabled(knowledgeFlow) && !viewModel.updatingAgreementsInProgress)
                    updateAgreements()
            }
        }
    }

    private fun updateAgreements() {
        // The flag and loader are set before the request so repeated taps are ignored until
        // resetUpdatingAgreementsState clears them.
        viewModel.updatingAgreementsInProgress = true
        requireView().findViewById<ProgressBar>(R.id.upgrade_loader)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.continue_button)?.visibility = View.INVISIBLE

        // These callbacks have no isAdded guard. On success the button state is reset first, then
        // navigation is requested, then onSuccess runs.
        viewModel.updateAgreements().handleEmptyApiResponse(
            successCallback = {
                this@NotAcceptedAgreementsFragment.resetUpdatingAgreementsState()
                this@NotAcceptedAgreementsFragment.backToPreviousFragment()
                this@NotAcceptedAgreementsFragment.onSuccess?.invoke()
            },
            errorCallback = {
                errorHandler.handle(it)
                this@NotAcceptedAgreementsFragment.resetUpdatingAgreementsState()
            }
        )
    }

    private fun resetUpdatingAgreementsState() {
        // This uses view? rather than requireView because the unguarded update callbacks may run
        // after the view is gone.
        view?.findViewById<TextView>(R.id.continue_button)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.upgrade_loader)?.visibility = View.GONE
        viewModel.updatingAgreementsInProgress = false
    }

    private fun setUpSkipButton() {
        requireView().findViewById<TextView>(R.id.skip_button)?.setOnClickListener {
            backToPreviousFragment()
        }
    }

    private fun backToPreviousFragment() {
        // Knowledge flow steps back once; otherwise the whole back stack is cleared
        if (knowledgeFlow) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            // backStackEntryCount is read once when the range is built. popBackStack is
            // asynchronous, so one pop is queued per entry present at that moment; with 3 entries,
            // 3 pops are queued.
            activity?.apply {
                supportFragmentManager.apply {
                    for (i in 0 until backStackEntryCount) {
                        popBackStack()
                    }
                }
            }
        }
        // Runs on every exit path: skip, a failed version fetch, and a successful update.
        viewModel.notifyAgreementsStatusChanges()
    }

    override fun onDestroyView() {
        // Dropping the adapter here releases its check callback, which captures this fragment,
        // together with the view.
        requireView().findViewById<RecyclerView>(R.id.agreements_list)?.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "nt.NotAcceptedAgreements"
        /**
         * Argument key read in onViewCreated; if the key is absent, the flag is false.
         */
        const val ARK_KEY_KNOWLEDGE_FLOW = "knowledge_flow"
    }
}
