/*
 * Runs the registration screen, where the user picks a main club, ticks agreements and then
 * creates the account. onViewCreated copies the confirmation id and access token from the fragment
 * arguments into the view model, then wires the club, agreements and button observers in a fixed
 * order. Changes to the selected club make the view model recompute whether the create-account
 * button is enabled, and checkbox toggles are passed to the view model. The button's enabled
 * LiveData sets its colours. A click starts fbCompleteRegistration once, guarded by a flag kept on
 * the view model, and success moves to the dashboard.
 */
package com.mibemex.mobile.presentation.screen.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.toCustomList
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.setUpVertical
import com.mibemex.mobile.presentation.screen.profile.agreements.AgreementsAdapter
import com.mibemex.mobile.utils.livedata.observeOnce
import kotlinx.android.synthetic.main.fragment_registration.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class RegistrationFragment : BaseFragment() {

    /**
     * Resolved lazily through Kodein in this fragment's context, so the lookup first happens when
     * onViewCreated uses it.
     */
    private val viewModel: RegistrationViewModel by (getDependencies() as KodeinAware)
        .on(context = this).instance()

    private val errorHandler: ErrorHandler by (getDependencies() as KodeinAware)
        .on(context = this).instance()

    /**
     * Created in setUpAgreementsList, which runs before fetchAgreements, so the agreements
     * observer finds it already set.
     */
    private var agreementsAdapter: AgreementsAdapter? = null

    companion object {
        const val ARG_KEY_FB_ACCESS_TOKEN = "fb_access_token"
        const val ARG_KEY_IDENTITY_CONFIRMATION_ID = "identity_confirmation_id"

        const val TAG = "n7.RegistrationFragment"
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_registration, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or missing key falls back to an empty string, so these
        // properties never receive null.
        viewModel.identityConfirmationId = arguments?.getString(ARG_KEY_IDENTITY_CONFIRMATION_ID, "") ?: ""
        viewModel.fbAccessToken = arguments?.getString(ARG_KEY_FB_ACCESS_TOKEN, "") ?: ""

        (activity as? AppCompatActivity)?.setSupportActionBar(view.toolbar)

        observeSelectedClub()
        setUpSelectMainClubButton()
        // The adapter must exist before the agreements observer is registered, because that
        // observer sends its data to the adapter.
        setUpAgreementsList()
        fetchAgreements()
        setUpCreateAccountButton()
    }

    private fun observeSelectedClub() {
        viewModel.selectedClub.observe(viewLifecycleOwner) {
            // Null or blank names are ignored, so the label, button text and enabled state stay
            // unchanged until a named club arrives.
            if (!it.name.isNullOrBlank()) {
                view?.club_name_text_view?.text = it.name
                view?.club_name_text_view?.visibility = View.VISIBLE
                view?.select_main_club_button?.text = getString(R.string.registration_change_main_club_button)
                viewModel.updateCreateAccountButtonEnabledState()
            }
        }
    }

    private fun setUpSelectMainClubButton() {
        view?.select_main_club_button?.setOnClickListener {
            viewRouter.navigateToClubSelectionFragment()
        }
    }

    private fun setUpAgreementsList() {
        view?.agreements_list?.setUpVertical()
        agreementsAdapter = AgreementsAdapter(mutableListOf()) { agreement, value ->
            viewModel.handleCheckChanged(agreement, value)
        }
        view?.agreements_list?.adapter = agreementsAdapter
    }

    private fun fetchAgreements() {
        viewModel.agreements.observe(viewLifecycleOwner) {
            // On error, the loader and list are hidden, the handler reports the error, and the
            // data branch is skipped.
            it.error?.let { error ->
                view?.loader?.visibility = View.GONE
                view?.agreements_list?.visibility = View.GONE
                errorHandler.handle(error)
                return@observe
            }

            it.data.also { list ->
                viewModel.setAgreements(list ?: listOf())
                if (list.isNullOrEmpty()) {
                    view?.agreements_list?.visibility = View.GONE
                } else {
                    // Non-empty results are converted with the fragment context for the adapter,
                    // and the list keeps its current visibility.
                    agreementsAdapter?.saveAgreements(list.toCustomList(context))
                }
            }

            view?.loader?.visibility = View.GONE
        }
    }

    private fun setUpCreateAccountButton() {

        viewModel.createAccountButtonEnabled.observe(viewLifecycleOwner) {
            view?.create_account_button?.apply {
                if (it) {
                    isEnabled = true
                    // The enabled state gets a blue background with white text. The disabled state
                    // gets light grey with grey text.
                    background = ContextCompat.getDrawable(context, R.color.mj_blue)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    isEnabled = false
                    background = ContextCompat.getDrawable(context, R.color.mj_light_2_grey)
                    setTextColor(ContextCompat.getColor(context, R.color.mj_grey))
                }
            }
        }

        view?.create_account_button?.setOnClickListener {

            // Ignores taps while a request is running. The flag is reset only on error, so after
            // success it stays set.
            if (viewModel.registrationInProgress) {
                return@setOnClickListener
            }
            viewModel.registrationInProgress = true

            view?.button_loader?.visibility = View.VISIBLE
            viewModel
                .fbCompleteRegistration()
                .observeOnce {
                    it.error?.let { error ->
                        errorHandler.handle(error)
                        view?.button_loader?.visibility = View.GONE
                        viewModel.registrationInProgress = false
                        return@observeOnce
                    }

                    // On success the button loader stays visible. Navigation happens only when the
                    // listener is present.
                    dashboardFragmentsActionsListener?.navigateToDashboard()
                }
        }
    }
}
