/*
 * Shows the privacy-policy consent screen. When the view is created it reads an argument flag,
 * renders the policy text with a tappable bold blue phrase, bolds a phrase in the footer and wires
 * the acceptance checkbox. Each checkbox change stores the choice through the view model, then
 * restyles and rewires the continue button. The button then opens the not-accepted-agreements
 * screen or pops the whole back stack. The view model is resolved from Kodein, scoped to this
 * fragment.
 */
package com.mibemex.mobile.presentation.screen.dashboard.consents_info

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.utils.getFormattedHtml
import com.mibemex.mobile.utils.navigateToUrl
import java.util.Locale
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ConsentsInfoFragment : BaseFragment() {

    private val viewModel: ConsentsInfoViewModel by (getDependencies() as KodeinAware).on(this).instance()

    /**
     * False unless the arguments carry true under `ARG_KEY_SHOULD_CHECK_NOT_ACCEPTED_AGREEMENTS`;
     * missing arguments also give false.
     */
    private var shouldCheckNotAcceptedAgreements = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_conents, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shouldCheckNotAcceptedAgreements = arguments?.getBoolean(ARG_KEY_SHOULD_CHECK_NOT_ACCEPTED_AGREEMENTS, false) ?: false

        showPrivacyPolicyInfo()
        showFooter()
        setUpAcceptCheckBox()
    }

    private fun showPrivacyPolicyInfo() {
        val phrase = getString(R.string.privacy_policy_phrase)
        val text = getString(R.string.login_agreements_text_1)

        // `indexOf` returns -1 when the phrase does not occur in the text. The text is then shown
        // plain, with no link.
        val start = text.indexOf(phrase)
        if (start > -1) {
            val clickableStyle = ForegroundColorSpan(ContextCompat.getColor(requireView().findViewById<TextView>(R.id.privacy_policy_info_text_view).context, R.color.mj_blue))
            // Without a LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            requireView().findViewById<TextView>(R.id.privacy_policy_info_text_view).movementMethod = LinkMovementMethod.getInstance()

            requireView().findViewById<TextView>(R.id.privacy_policy_info_text_view).text = SpannableString(text).apply {
                // All three spans cover the same range; a phrase found at index 10 with length 14
                // covers characters 10 to 23.
                setSpan(clickableStyle, start, start + phrase.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start, start + phrase.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The first URL is used when the default locale's country contains
                            // "PL", ignoring case; otherwise the second.
                            val url = when (Locale.getDefault().country.contains("PL", ignoreCase = true)) {
                                true -> "https://fitness-club.example/regulamin/"
                                false -> "https://fitness-club.example/en/terms-and-conditions/"
                            }
                            // If the fragment is no longer attached, `activity` is null and the
                            // tap does nothing.
                            activity?.navigateToUrl(url)
                        }
                    },
                    start,
                    start + phrase.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.privacy_policy_info_text_view).text = text
        }
    }

    private fun showFooter() {
        val phrase = getString(R.string.privacy_policy_settings_phrase)
        val text = getString(R.string.login_agreements_footer)

        // Same fallback as the policy text: if the phrase is not found, the footer is unstyled.
        val start = text.indexOf(phrase)
        if (start > -1) {
            requireView().findViewById<TextView>(R.id.footer_text_view).text = SpannableString(text).apply {
                setSpan(StyleSpan(Typeface.BOLD), start, start + phrase.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            requireView().findViewById<TextView>(R.id.footer_text_view).text = text
        }
    }

    private fun setUpAcceptCheckBox() {
        // The movement method lets links in the HTML-formatted label respond to taps.
        requireView().findViewById<TextView>(R.id.accept_check_box_link)?.movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.accept_check_box_link)?.text = getString(R.string.privacy_policy_link).getFormattedHtml()

        // The listener fires only on a change, so the continue button keeps its layout styling and
        // has no click handler until the first toggle.
        requireView().findViewById<CheckBox>(R.id.accept_check_box)?.setOnCheckedChangeListener { _, isChecked ->
            updateContinueButton(isChecked)
            // The choice is stored on every change, so unchecking writes false.
            viewModel.setPrivacyPolicyAcceptance(isChecked)
        }
    }

    private fun updateContinueButton(isPrivacyPolicyAccepted: Boolean) {
        requireView().findViewById<TextView>(R.id.continue_button)?.let { continueButton ->
            val colorId = if (isPrivacyPolicyAccepted) R.color.mj_blue else R.color.mj_light_3_grey
            val colorFontId = if (isPrivacyPolicyAccepted) R.color.white else R.color.mj_light_grey
            continueButton.backgroundTintList = ContextCompat.getColorStateList(continueButton.context, colorId)
            continueButton.setTextColor(ContextCompat.getColor(continueButton.context, colorFontId))

            // The listener is replaced on each toggle and captures that toggle's value; after
            // unchecking, clicks are ignored.
            continueButton.setOnClickListener {
                if (!isPrivacyPolicyAccepted) return@setOnClickListener

                // The agreements check runs only when the argument flag was set; otherwise the
                // button always goes to the dashboard.
                if (shouldCheckNotAcceptedAgreements && viewModel.hasNotAcceptedAgreements()) {
                    viewRouter.navigateToNotAcceptedAgreementsFragment()
                } else {
                    navigateToDashboard()
                }
            }
        }
    }

    // Clears the whole back stack so the dashboard underneath becomes visible.
    private fun navigateToDashboard() {
        activity?.supportFragmentManager?.apply {
            // `popBackStack` is asynchronous, so the count does not shrink during the loop, and
            // one pop is queued per entry.
            for (i in 0 until backStackEntryCount) popBackStack()
        }
    }

    companion object {
        const val TAG = "n7.ConsentsInfo"
        const val ARG_KEY_SHOULD_CHECK_NOT_ACCEPTED_AGREEMENTS = "should_check_not_accepted_agreements"
    }
}
