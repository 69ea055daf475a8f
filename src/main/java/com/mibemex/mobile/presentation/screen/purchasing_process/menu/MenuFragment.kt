/*
 * Builds the purchase menu screen: a login button, a button that opens a pass-buying web page, a
 * button that opens a benefits bottom sheet, and a section of benefit-partner logos. Once the view
 * exists, the fragment observes the partner list from MenuViewModel. Each successful result
 * reveals the matching rows, logos and buttons and wires the benefits button, while failures go to
 * ErrorHandler. Views are only ever switched to visible here, so anything left unmatched keeps the
 * visibility set in the layout.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.entity.BenefitPartnerType
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.customviews.LongTransparentButton
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.utils.navigateToUrl

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class MenuFragment : BaseFragment() {
    /**
     * Both are resolved lazily through the Kodein container scoped to this fragment, on first
     * access.
     */
    private val viewModel: MenuViewModel by dependencies.on(this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    companion object {
        val TAG: String = MenuFragment::class.java.simpleName
        // Opened by the buy-pass button; the query string carries fixed tracking parameters.
        private const val BUY_PASS_URL = "https://members.example/offers/pass/clubs/?utm_source=app&utm_medium=button&utm_campaign=kupkarnet"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs in onViewCreated, so requireView() returns the inflated layout; this lookup
        // has no null guard, so the layout must contain login_button as a LinearLayout.
        requireView().findViewById<LinearLayout>(R.id.login_button).setOnClickListener {
            viewRouter.navigateToLoginScreen()
        }

        requireView().findViewById<Button>(R.id.buy_pass_button)?.apply {
            setOnClickListener {
                // activity?.run skips navigation when the fragment has no activity, while the
                // event below is still logged if a listener is set.
                activity?.run {
                    navigateToUrl(BUY_PASS_URL)
                }
                dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.REGISTRATION_LOGIN_BUTTON_PRESS.name)
            }
        }

        // This runs on every view creation, so a recreated view subscribes again and re-reads
        // viewModel.benefitPartners, which asks the repository afresh on each read.
        getBenefitPartners()
    }

    private fun getBenefitPartners() {
        // The view's lifecycle is passed rather than the fragment's, tying observation to this
        // view instance; the first lambda receives the partner list, the second the error.
        observeApiResponse(
            viewModel.benefitPartners,
            viewLifecycleOwner::getLifecycle,
            { benefitsPartners ->
                showBenefitsPartnersSection(benefitsPartners = benefitsPartners)
                // This runs after each successful result; setOnClickListener replaces the earlier
                // listener, so repeated results do not stack handlers.
                setUpRegisterBenefitPacketButton()
            },
            {
                errorHandler.handle(it)
            }
        )
    }

    private fun showBenefitsPartnersSection(benefitsPartners: List<BenefitPartner>) {
        // Partners are matched by comparing their name with the enum constant's name, so they must
        // be equal exactly, including case. Example: a list holding MULTISPORT and FIT_PROFIT
        // gives one entry per row, so both rows, the header, both buttons and those two icons
        // become visible.
        val firstRowBenefitsPartners = benefitsPartners.filter {
            it.name == BenefitPartnerType.OK_SYSTEM.name ||
            it.name == BenefitPartnerType.MULTISPORT.name ||
                    it.name == BenefitPartnerType.PZU_SPORT.name ||
                    it.name == BenefitPartnerType.SODEXO.name
        }.toList()

        // A row container is shown only when at least one of its partners is present; otherwise it
        // keeps its layout visibility.
        if (firstRowBenefitsPartners.isNotEmpty())
            requireView().findViewById<LinearLayout>(R.id.support_benefits_container_row_1)?.apply {
                visibility = View.VISIBLE
            }

        val secondRowBenefitsPartners = benefitsPartners.filter {
            it.name == BenefitPartnerType.FIT_PROFIT.name
        }.toList()

        if (secondRowBenefitsPartners.isNotEmpty())
            requireView().findViewById<LinearLayout>(R.id.support_benefits_container_row_2)?.apply {
                visibility = View.VISIBLE
            }

        // The loader is hidden and the rest of the section revealed only when some partner
        // matched; with an empty or unmatched list, none of these views change.
        if (firstRowBenefitsPartners.isNotEmpty() || secondRowBenefitsPartners.isNotEmpty()) {
            requireView().findViewById<ProgressBar>(R.id.loader)?.apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.or_text_view)?.apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<Button>(R.id.buy_pass_button)?.apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<LongTransparentButton>(R.id.register_benefit_packet_button)?.apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.benefits_header_text)?.apply {
                visibility = View.VISIBLE
            }
        }

        // Each icon is tied to one partner type; note that the andjoy icon is driven by SODEXO.
        requireView().findViewById<ImageView>(R.id.oksystem_icon)?.apply {
            showIfPartnerActive(
                this,
                BenefitPartnerType.OK_SYSTEM.name,
                benefitsPartners
            )
        }

        requireView().findViewById<ImageView>(R.id.multisport_icon)?.apply {
            showIfPartnerActive(
                this,
                BenefitPartnerType.MULTISPORT.name,
                benefitsPartners
            )
        }

        requireView().findViewById<ImageView>(R.id.andjoy_icon)?.apply {
            showIfPartnerActive(
                this,
                BenefitPartnerType.SODEXO.name,
                benefitsPartners
            )
        }

        requireView().findViewById<ImageView>(R.id.pzu_icon)?.apply {
            showIfPartnerActive(
                this,
                BenefitPartnerType.PZU_SPORT.name,
                benefitsPartners
            )
        }

        requireView().findViewById<ImageView>(R.id.fit_profit_icon)?.apply {
            showIfPartnerActive(
                this,
                BenefitPartnerType.FIT_PROFIT.name,
                benefitsPartners
            )
        }
    }

    /**
     * Makes the icon visible when any partner in the list has the given name; lastOrNull only
     * tests for a match, so duplicates change nothing, and the icon is never hidden.
     */
    private fun showIfPartnerActive(
        imageView: ImageView,
        benefitPartnerName: String,
        benefitsPartners: List<BenefitPartner>
    ) {
        if (benefitsPartners.lastOrNull {
                it.name == benefitPartnerName
            } != null)
            imageView.apply {
                visibility = View.VISIBLE
            }
    }

    private fun setUpRegisterBenefitPacketButton() {
        // Each click creates a new BenefitsBottomSheetFragment and shows it through the child
        // fragment manager under its TAG.
        requireView().findViewById<LongTransparentButton>(R.id.register_benefit_packet_button)?.apply {
            setOnClickListener {
                BenefitsBottomSheetFragment().show(
                    childFragmentManager,
                    BenefitsBottomSheetFragment.TAG
                )
            }
        }
    }
}
