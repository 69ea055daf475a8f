/*
 * Shows the profile's agreement consents, lets the user toggle them and saves the changes. After
 * the view is created, it sets up the toolbar and the info text. It then loads the accepted
 * agreements and passes them into a second request for the agreement content, which fills the
 * list. Each checkbox toggle goes straight to the view model, which holds the state that the save
 * button later sends. Every request passes the fragment's lifecycle to the response helpers, and
 * view lookups use view!!, so these methods must only run while the view exists.
 */
package com.mibemex.mobile.presentation.screen.profile.agreements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.toCustomList
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits.PersonalDataAdminInfoBottomSheet
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProfileAgreementsFragment : Fragment() {

    /**
     * Resolved through Kodein with this fragment as context; the delegate looks them up on first
     * use.
     */
    private val viewModel: ProfileAgreementsViewModel by dependencies.on(this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_agreements, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        setUpAdministratorDataInfoText()
        // Starts the two-step load; the loader stays up until the second request finishes,
        // whichever way it ends.
        fetchAcceptedAgreements()
        setUpSaveButton()
    }

    private fun setUpToolbar() {
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            it.setNavigationIcon(R.drawable.ic_back_black)
            (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
            it.title = getString(R.string.profile_document_consents_header)
        }
    }

    private fun setUpAdministratorDataInfoText() {
        view!!.findViewById<TextView>(R.id.administrator_data_info_text)?.apply {
            setOnClickListener {
                activity?.let { activity ->
                    activity.supportFragmentManager?.let { fragmentManager ->
                        PersonalDataAdminInfoBottomSheet().apply {
                            arguments = Bundle().apply {
                                // The info text is passed as a string resource id in the sheet's
                                // arguments.
                                putInt("personal_data_info_res_id", R.string.admin_personal_data_info)
                            }
                        }.show(fragmentManager, PersonalDataAdminInfoBottomSheet.TAG)
                    }
                }
            }
        }
    }

    private fun fetchAcceptedAgreements() {
        viewModel.fetchAcceptedAgreementsAndVersion().handleApiResponse(
            this::getLifecycle,
            {
                fetchProfileAgreements(it)
            },
            {
                errorHandler.handle(it)
                // A failure here is reported but not fatal: the content is still loaded with a
                // null accepted list, so the agreements list still appears.
                fetchProfileAgreements()
            }
        )
    }

    private fun fetchProfileAgreements(acceptedAgreements: List<String>? = null) {
        viewModel.fetchProfileAgreements(acceptedAgreements).handleApiResponse(
            this::getLifecycle,
            {
                showAgreements(it)
                hideLoadingView()
            },
            {
                errorHandler.handle(it)
                // The loader is hidden on failure too, so the screen then shows the info text and
                // save button with an empty list rather than a spinner.
                hideLoadingView()
            }
        )
    }

    private fun showAgreements(agreements: List<AgreementContentItemDto>) {
        view!!.findViewById<RecyclerView>(R.id.agreements_list)?.apply {
            // A fresh adapter is built from the converted items on each call; its toggle callback
            // updates the view model rather than local state.
            adapter =
                AgreementsAdapter(agreements.toCustomList(this@ProfileAgreementsFragment.context).toMutableList()) { agreement, isChecked ->
                    viewModel.handleCheckChanged(agreement, isChecked)
                }
        }
    }

    private fun hideLoadingView() {
        view!!.findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.administrator_data_info_text)?.visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.agreements_list)?.visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.save_button)?.visibility = View.VISIBLE
    }

    private fun setUpSaveButton() {
        view!!.findViewById<Button>(R.id.save_button)?.setOnClickListener {
            // Swapping the button for a loader takes it out of the layout, so it cannot be tapped
            // again while the update is in flight.
            showLoadingButton()

            viewModel.updateAgreements().handleEmptyApiResponse(
                this::getLifecycle,
                {
                    // A successful save leaves the screen through the back action.
                    activity?.onBackPressed()
                },
                {
                    errorHandler.handle(it)
                    // Restores the button so the user can retry.
                    hideLoadingButton()
                }
            )
        }
    }

    private fun showLoadingButton() {
        view!!.findViewById<ProgressBar>(R.id.button_loader)?.visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.save_button)?.visibility = View.GONE
    }

    private fun hideLoadingButton() {
        view!!.findViewById<Button>(R.id.save_button)?.visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.button_loader)?.visibility = View.GONE
    }

    companion object {
        val TAG = "ProfileAgreementsFragment"
    }
}
