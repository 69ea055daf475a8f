/*
 * Displays the list of offers on a collapsing app bar screen and lets the user choose one. The
 * view model loads offers into an adapter that starts empty. Choosing an offer saves its type and
 * then routes to main club selection. A failed load shows the shared error screen, whose retry
 * button loads again. An empty result shows the empty screen instead.
 */
package com.mibemex.mobile.presentation.screen.passes.offer_selection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.entity.offer.Offer
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.common.base.BaseCollapsingAppBarFragment
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class OfferSelectionFragment : BaseCollapsingAppBarFragment() {

    override val appBarBackgroundResId = R.drawable.collapsing_app_bar_background
    override val appBarTitleResId = R.string.choose_offer_title
    override val appBarLogoResId = R.drawable.ic_offers
    override val shouldShowNavigationIcon = true

    override val emptyScreenIconResId = R.drawable.ic_error
    override val emptyScreenMessageResId = R.string.no_offers

    /**
     * Resolved through Kodein with this fragment as the context.
     */
    private val viewModel: OfferSelectionViewModel by getDependencies().on(context = this).instance()
    private lateinit var offerAdapter: OfferAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts with an empty list and is filled later by onOffersReceived. A click
        // saves the offer type before navigating.
        offerAdapter = OfferAdapter(listOf(), view.context) { selectedOfferType ->
            viewModel.saveSelectedOfferType(selectedOfferType)
            viewRouter.navigateToMainClubSelectionFragment()
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            setUpVerticalWithDecoration()
            adapter = offerAdapter
        }

        // Runs on every view creation, so a recreated view loads again.
        getOffers()
    }

    private fun getOffers() {
        // On failure, the error screen shows and its button is pointed at onRetryButtonClicked.
        viewModel.getOffers().observeApiResponse(this::getLifecycle, { onOffersReceived(it) }) {
            errorScreenViewModel.showErrorScreenWithMessage(resources, R.string.get_offers_error_message)
            errorScreenViewModel.replaceButtonClickObserver { onRetryButtonClicked() }
        }
    }

    private fun onOffersReceived(offers: List<Offer>) {
        // An empty list shows the empty screen rather than an empty recycler.
        if (offers.isNotEmpty()) {
            offerAdapter.setOffers(offers)
            showRecyclerView()
        } else {
            showEmptyScreen()
        }
    }

    /**
     * Same load as getOffers, but it also hides the error screen on success. Each failed retry
     * points the button back at this method, so the user can retry again and again.
     */
    internal fun onRetryButtonClicked() {
        viewModel.getOffers().observeApiResponse(this::getLifecycle, { offers ->
            onOffersReceived(offers)
            errorScreenViewModel.hideErrorScreen()
        }, {
            errorScreenViewModel.showErrorScreenWithMessage(resources, R.string.get_offers_error_message)
            errorScreenViewModel.replaceButtonClickObserver { onRetryButtonClicked() }
        })
    }

    /**
     * Refresh runs the same load as the first display.
     */
    override fun refreshView() {
        getOffers()
    }
}
