/*
 * Shows one product offer passed in the fragment arguments under "product_offer" and lets the user
 * add it to or remove it from the basket through ProductDetailsViewModel. onViewCreated registers
 * observers on the selected offers and the product count, stores the argument in viewModel.offer,
 * fills the views, and then wires the city picker and the add button. showCities and the add
 * handler both read viewModel.offer, so they depend on it being assigned earlier in onViewCreated.
 * Changes to the selected offers swap the add and remove buttons, and the product count drives the
 * floating basket button.
 */
package com.mibemex.mobile.presentation.screen.products.product_details

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.mibemex.mobile.data.entity.product.MedicalProductInfo
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.customviews.CitySpinner
import com.mibemex.mobile.presentation.common.customviews.FabButtonWithText
import com.mibemex.mobile.presentation.common.customviews.FabLayout
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.isSmallScreenDevice
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.presentation.common.utils.showInfoDialog
import com.mibemex.mobile.presentation.common.utils.validate
import com.mibemex.mobile.presentation.common.utils.validateOnCheck
import com.mibemex.mobile.utils.getFormattedPrice

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProductDetailsFragment : BaseFragment() {

    /**
     * Resolved lazily through Kodein, with this fragment passed as the context.
     */
    private val viewModel: ProductDetailsViewModel by dependencies.on(context = this).instance()

    companion object {
        val TAG: String = ProductDetailsFragment::class.java.simpleName
        const val SUGGESTED_PRODUCT_SCREEN_TAG = "SuggestedProductDetails"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_product_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.PRODUCT_DETAILS_SCREEN_SHOW.name)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { activity?.onBackPressed() }
        // Without LinkMovementMethod, link spans in the checkbox label would not respond to taps.
        requireView().findViewById<CheckBox>(R.id.rule_check_box).movementMethod =
            LinkMovementMethod.getInstance()

        // LiveData sends values to these observers only after the view lifecycle is started, which
        // happens after onViewCreated returns, so viewModel.offer is already set when the
        // observers compare against it.
        observeSelectedProductOffers()
        observeBasketState()
        arguments?.apply {
            val product = getParcelable<GeneralProduct>("product_offer")
            // A missing argument, or a GeneralProduct that is not a ProductOffer, leaves
            // viewModel.offer untouched and fills no offer details.
            if (product is ProductOffer) {
                viewModel.offer = product
                showOfferDetails(product)
            }
        }

        requireView().findViewById<Button>(R.id.remove_from_basket_button).setOnClickListener {
            viewModel.deselectProductOffer()
        }
        requireView().findViewById<CheckBox>(R.id.rule_check_box).validateOnCheck()
        // Each emission opens a new reminder dialog; its next action routes to the passes screen
        // and its back action does nothing further.
        viewModel.navigateToBuyPasses.observe(viewLifecycleOwner) {
            RegistrationReminderDialog(
                context = requireView().findViewById<Button>(R.id.add_to_basket_button).context,
                titleDialog = getString(R.string.guest_registration_reminder_title),
                subtitleDialog = getString(R.string.guest_registration_reminder_subtitle),
                nextButtonClicked = { viewRouter.navigateToPasses() },
                backButtonClicked = { }).show()
        }
        showCities()
        handleAddToBasketButtonClick()
    }

    private fun observeSelectedProductOffers() = viewModel.selectedProductOffers.observe(
        viewLifecycleOwner
    ) {
        // Membership uses ProductOffer equality; `== true` sends a null list into the add state.
        if (it?.contains(viewModel.offer) == true) {
            requireView().findViewById<Button>(R.id.remove_from_basket_button).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.add_to_basket_button).visibility =
                View.GONE
            // Once the offer is in the basket, the rules checkbox is forced checked and disabled;
            // the else branch only re-enables it and keeps whatever checked state it had.
            requireView().findViewById<CheckBox>(R.id.rule_check_box).isChecked = true
            requireView().findViewById<CheckBox>(R.id.rule_check_box).isEnabled = false
        } else {
            requireView().findViewById<Button>(R.id.add_to_basket_button).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.remove_from_basket_button).visibility =
                View.GONE
            requireView().findViewById<CheckBox>(R.id.rule_check_box).isEnabled = true
        }
    }

    private fun observeBasketState() = viewModel.numOfProductsLiveData.observe(
        viewLifecycleOwner
    ) {
        toggleBasketVisibility(it)
    }

    /**
     * A count of 0 hides the whole basket container; for example, 3 uses the plural form for 3
     * with 3 as the format argument.
     */
    private fun toggleBasketVisibility(numOfProducts: Int) =
        if (numOfProducts == 0) {
            requireView().findViewById<FabLayout>(R.id.basket_container).visibility = View.GONE
        } else {
            requireView().findViewById<FabButtonWithText>(R.id.basket_fab).apply {
                setFabText(resources.getQuantityString(
                    R.plurals.num_of_products,
                    numOfProducts,
                    numOfProducts
                ))
                // The click listener is replaced on every count change, which keeps a single
                // handler.
                setOnClickListener { viewRouter.navigateToDashboardBasket() }
            }
            requireView().findViewById<FabLayout>(R.id.basket_container).visibility = View.VISIBLE
        }

    private fun showOfferDetails(additionalProductOffer: ProductOffer) {
        val offerName = additionalProductOffer.name

        requireView().findViewById<Toolbar>(R.id.toolbar).title = offerName
        requireView().findViewById<TextView>(R.id.offer_name_text).text =
            offerName

        requireView().findViewById<ImageView>(R.id.banner_image)
            .showImageUrl(getPhotoUrl(additionalProductOffer), CenterInside())

        // A null gross is shown as "0"; "%1s" pads to a minimum width of one, so a price of "120"
        // becomes "120 PLN".
        val price = additionalProductOffer.gross?.getFormattedPrice() ?: "0"
        requireView().findViewById<TextView>(R.id.price_text).text =
            if (additionalProductOffer.cyclic == true) getFormattedCyclicGross(price)
            else String.format("%1s PLN", price)
        additionalProductOffer.shortDescription?.let {
            requireView().findViewById<TextView>(R.id.short_description_text).text =
                it
        }
        // A null or blank long description hides both the text and its header, so no empty section
        // is shown.
        val longDescription = additionalProductOffer.longDescription?.takeUnless {
            it.isBlank()
        }
        // The text is only assigned when a description exists; otherwise the view keeps its layout
        // text but is hidden below.
        longDescription.let {
            it?.let {
                requireView().findViewById<TextView>(R.id.long_description_text).text =
                    it
            }
        }
        requireView().findViewById<TextView>(R.id.long_description_text)
            .visibility = if (longDescription != null) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.additional_info_header_text)
            .visibility = if (longDescription != null) View.VISIBLE else View.GONE

        setUpPaymentMethodsSection(additionalProductOffer.medicalProductInfo)
    }

    /**
     * On small screens the cyclic suffix goes on a new line; otherwise it follows the price after
     * a space.
     */
    private fun getFormattedCyclicGross(price: String) =
        if (activity.isSmallScreenDevice()) {
            "$price\n" + getString(R.string.cyclic_gross_format)
        } else {
            "$price " + getString(R.string.cyclic_gross_format)
        }

    /**
     * Falls back from the main image to the secondary one, then to an empty string when both are
     * null or empty.
     */
    private fun getPhotoUrl(offer: ProductOffer) = offer.mainImageUrl.takeIf { !it.isNullOrEmpty() }
        ?: offer.secondaryImageUrl.takeIf { !it.isNullOrEmpty() } ?: ""

    /**
     * A null info counts as neither method available.
     */
    private fun setUpPaymentMethodsSection(medicalProductInfo: MedicalProductInfo?) {
        val isDirectDebit = medicalProductInfo?.directDebitAvailable == true
        val isCreditCard = medicalProductInfo?.creditCardAvailable == true
        // In this branch payment_methods_text is left with its layout visibility; only the four
        // icon and text views are hidden.
        if (!isCreditCard && !isDirectDebit) {
            requireView().findViewById<ImageView>(R.id.credit_card_icon).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.credit_card_text).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.fast_transfer_icon).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.fast_transfer_text).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.payment_methods_text)
                .visibility = View.VISIBLE
            // A method that is unavailable keeps its layout visibility in this branch rather than
            // being hidden.
            if (isCreditCard) {
                requireView().findViewById<ImageView>(R.id.credit_card_icon).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.credit_card_text)
                    .visibility = View.VISIBLE
            }

            if (isDirectDebit) {
                requireView().findViewById<ImageView>(R.id.fast_transfer_icon).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.fast_transfer_text)
                    .visibility = View.VISIBLE
            }
        }
    }

    /**
     * The city section is shown only for a non-empty city list; otherwise the container keeps its
     * layout visibility.
     */
    private fun showCities() {
        val cities = viewModel.offer?.cities

        if (cities.isNullOrEmpty().not()) {
            requireView().findViewById<LinearLayout>(R.id.voucher_realization_container).visibility =
                View.VISIBLE
            requireView().findViewById<CitySpinner>(R.id.city_spinner)
                .setSpinnerValues(cities!!) {
                    it.name
                }
            // Preselects the offer's stored city when one is set.
            viewModel.offer?.voucherRealizationCity?.let {
                requireView().findViewById<CitySpinner>(R.id.city_spinner).setSelectedItem(it)
            }
        }
    }

    private fun handleAddToBasketButtonClick() {
        requireView().findViewById<Button>(R.id.add_to_basket_button).setOnClickListener {
            // Both validations run on every tap, before any of the checks below and whatever their
            // outcome.
            requireView().findViewById<CheckBox>(R.id.rule_check_box).validate()
            requireView().findViewById<CitySpinner>(R.id.city_spinner).validate()
            val cities = viewModel.offer?.cities
            if (requireView().findViewById<CheckBox>(R.id.rule_check_box).isChecked) {
                // With no cities, find on a null or empty list yields null, so the offer is
                // selected without a city. Otherwise the spinner value is matched to a city by
                // name, and duplicate names resolve to the first match.
                if (cities.isNullOrEmpty() || requireView().findViewById<CitySpinner>(R.id.city_spinner).itemSelected) {
                    viewModel.selectProductOffer(
                        cities?.find {
                            it.name == requireView().findViewById<CitySpinner>(R.id.city_spinner).value
                        }
                    )
                } else {
                    // When a city is required but none is selected, the view scrolls to the bottom
                    // instead of adding the offer.
                    requireView().findViewById<ScrollView>(R.id.scroll_view)
                        .fullScroll(ScrollView.FOCUS_DOWN)
                }
            } else {
                requireView().findViewById<ScrollView>(R.id.scroll_view)
                    .fullScroll(ScrollView.FOCUS_DOWN)
            }
            // An unchecked box both scrolls to the bottom and shows the info dialog.
            if (requireView().findViewById<CheckBox>(R.id.rule_check_box).isChecked.not()) {
                context?.showInfoDialog(requireView().findViewById<CoordinatorLayout>(R.id.product_details_container))
            }
        }
    }
}
