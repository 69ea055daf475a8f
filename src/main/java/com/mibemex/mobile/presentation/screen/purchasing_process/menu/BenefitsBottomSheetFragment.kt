/*
 * Bottom sheet that shows a logo and a clickable row for each benefit partner type it recognises.
 * Partners arrive through LiveData from the view model, observed on the view lifecycle. Each
 * recognised partner makes its row visible and gives it a click that routes to a join or a
 * registration screen depending on login state. The back button, a row click and cancelling all
 * end by calling preventBottomSheetDialogFragmentLeaks.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.menu

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.entity.BenefitPartnerType
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class BenefitsBottomSheetFragment : BottomSheetDialogFragment() {

    val viewRouter: ViewRouter by dependencies.instance()
    private val viewModel: BenefitsBottomSheetViewModel by dependencies.on(context = this).instance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_benefits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // requireView() in the callback has a view to return. Partners are matched by comparing
        // their name string with the enum constant's name. A name with no branch is only logged,
        // and no row is changed for it. If two partners share a name, the later one overwrites the
        // logo and click listener.
        viewModel.getBenefitsPartners().observe(viewLifecycleOwner) { benefitsPartners ->
            benefitsPartners.forEach { partner ->
                when (partner.name) {
                    BenefitPartnerType.OK_SYSTEM.name -> {
                        showLogo(requireView().findViewById(R.id.ok_system_icon), partner)
                        setUpMenuItem(requireView().findViewById(R.id.ok_system_item), partner)
                    }

                    BenefitPartnerType.MULTISPORT.name -> {
                        showLogo(requireView().findViewById(R.id.multi_sport_icon), partner)
                        setUpMenuItem(requireView().findViewById(R.id.multi_sport_item), partner)
                    }

                    BenefitPartnerType.SODEXO.name -> {
                        showLogo(requireView().findViewById(R.id.andjoy_icon), partner)
                        setUpMenuItem(requireView().findViewById(R.id.andjoy_item), partner)
                    }

                    BenefitPartnerType.PZU_SPORT.name -> {
                        showLogo(requireView().findViewById(R.id.pzu_icon), partner)
                        setUpMenuItem(requireView().findViewById(R.id.pzu_item), partner)
                    }

                    BenefitPartnerType.FIT_PROFIT.name -> {
                        showLogo(requireView().findViewById(R.id.fit_profit_icon), partner)
                        setUpMenuItem(requireView().findViewById(R.id.fit_profit_item), partner)
                    }

                    else -> Log.e(TAG, "Unsupported partner: ${partner.name}")
                }
            }
        }

        // Closes the sheet without navigating anywhere.
        requireView().findViewById<Button>(R.id.back_button).setOnClickListener {
            dismiss()
            preventBottomSheetDialogFragmentLeaks()
        }
    }

    private fun showLogo(imageView: ImageView, benefitPartner: BenefitPartner) {
        imageView.showImageUrl(benefitPartner.mainImageUrl, CenterInside())
    }

    /**
     * Makes the row visible and binds a click that passes the partner as a Parcelable under the
     * fixed key benefit_partner.
     */
    private fun setUpMenuItem(layout: LinearLayout, benefitPartner: BenefitPartner) {
        layout.visibility = View.VISIBLE
        layout.setOnClickListener {
            val bundle = Bundle().apply {
                putParcelable("benefit_partner", benefitPartner)
            }
            // Login state is read at click time, not when the sheet opened. A logged-in user goes
            // to the join screen, anyone else to registration.
            if (viewModel.isUserLoggedIn()) {
                viewRouter.navigateToJoinViaBenefitsFragment(bundle)
            } else {
                viewRouter.navigateToRegistrationViaBenefitsFragment(bundle)
            }
            // Dismissal runs after navigation has been requested. Any exception it throws is
            // logged instead of escaping the click handler.
            try {
                dismiss()
                preventBottomSheetDialogFragmentLeaks()
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage, e)
            }
        }
    }


    /**
     * Cancelling, for example by tapping outside the sheet, runs the same follow-up call as the
     * explicit exits.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        preventBottomSheetDialogFragmentLeaks()
    }

    private fun preventBottomSheetDialogFragmentLeaks() {
        Handler(Looper.getMainLooper()).post {
        }
    }

    companion object {
        val TAG: String = BenefitsBottomSheetFragment::class.java.simpleName
    }

}
