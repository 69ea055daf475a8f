/*
 * Shows the details of one purchased product. onAttach gets a fragment-scoped view model.
 * onViewCreated then logs a screen event, sets the toolbar, copies the product argument into the
 * view model and observes it. Each value it observes rebuilds the views. The layout switches
 * between a personal-training variant (training fields and trainer banner) and a generic variant
 * (title, description and main image). After that it fills price, payment method, dates and
 * statuses.
 */
package com.mibemex.mobile.presentation.screen.profile.products

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.ProductType
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.showImageDrawable
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.utils.apiDateFormat
import com.mibemex.mobile.utils.getFormattedPrice
import kotlinx.android.synthetic.main.fragment_purchased_product_details.*

class PurchasedProductDetailsFragment : BaseFragment() {
    companion object {
        val TAG: String = "PurchasedProductDetailsFragment"
        const val PRODUCT_ITEM_EXTRA = "productItemExtra"
    }

    private lateinit var viewModel: PurchasedProductDetailsViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is obtained here, before onViewCreated runs, so it is ready when the
        // arguments are read.
        viewModel = ViewModelProviders.of(this).get(PurchasedProductDetailsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_purchased_product_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDashboardFragmentsActionsListener()?.logEvent(FirebaseEvents.PRODUCT_DETAILS_SCREEN_SHOW.name)
        (activity as? AppCompatActivity)?.setSupportActionBar(view.findViewById(R.id.toolbar))

        // Only a ProductOffer argument is stored. A missing bundle, a missing key or another
        // GeneralProduct type leaves productItem empty, so the observer never binds anything.
        arguments?.let {
            val productItem = it.getParcelable<GeneralProduct>(PRODUCT_ITEM_EXTRA)
            when (productItem) {
                is ProductOffer -> {
                    viewModel.setProductToShow(productItem)
                }
            }
        }

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        // Because LiveData keeps its last value, the observer receives it as soon as it becomes
        // active.
        viewModel.productItem.observe(viewLifecycleOwner) { productOffer ->
            productOffer?.let {
                setUpProductItemRelatedViews(productOffer)
            }
        }
    }

    private fun setUpProductItemRelatedViews(productItem: ProductOffer) {
        toolbar.title = productItem.name

        // Both branches set the visibility of every view they toggle, so binding one product type
        // after another leaves no stale fields visible.
        if (productItem.productType == ProductType.PERSONAL_TRAINING.type) {
            num_of_trainings_header.visibility = View.VISIBLE
            // When training details are missing, the count shows "0".
            num_of_trainings.text = (productItem.memberTrainingDetails?.trainingsCount ?: 0).toString()
            num_of_trainings.visibility = View.VISIBLE

            training_duration_header.visibility = View.VISIBLE
            // A missing duration is formatted as 0.
            training_duration.text = getString(R.string.training_duration_format, productItem.memberTrainingDetails?.trainingDuration ?: 0)
            training_duration.visibility = View.VISIBLE

            introductory_classes_header.visibility = View.VISIBLE
            // A null introductoryClass counts as no, just like false.
            introductory_classes.text =
                    if (productItem.memberTrainingDetails?.introductoryClass == true)
                        getString(R.string.introductory_class_yes)
                    else
                        getString(R.string.introductory_class_no)
            introductory_classes.visibility = View.VISIBLE

            productTitle.visibility = View.GONE
            productDescription.visibility = View.GONE
        } else {
            productTitle.text = productItem.name
            productTitle.visibility = View.VISIBLE

            productDescription.text = productItem.longDescription
            productDescription.visibility = View.VISIBLE

            num_of_trainings_header.visibility = View.GONE
            num_of_trainings.visibility = View.GONE
            training_duration_header.visibility = View.GONE
            training_duration.visibility = View.GONE
            introductory_classes_header.visibility = View.GONE
            introductory_classes.visibility = View.GONE
        }

        showBanner(productItem)
        showPrice(productItem)
        showPaymentMethod(productItem)

        // A null purchaseDate sets null text, which leaves the field empty.
        dateOfPurchase.text = productItem.purchaseDate?.format(apiDateFormat)

        showDateOfNextPayment(productItem)

        // Each status shows its own string resource, and a missing status leaves the field empty.
        paymentStatusValue.text = productItem.paymentStatus?.let { resources.getString(it.stringResId) }
        productStatusValue.text = productItem.productStatus?.let { resources.getString(it.stringResId) }
    }

    private fun showPrice(productItem: ProductOffer) {
        // A null totalValue leaves the price empty. When cyclic is true, the monthly format is
        // used. When cyclic is false or null, the formatted price is followed by " PLN".
        priceValue.text = productItem.totalValue?.let {
            if (productItem.cyclic == true) {
                getString(R.string.price_per_month_format, it.getFormattedPrice())
            } else {
                String.format("%1s PLN", it.getFormattedPrice())
            }
        }
    }

    private fun showPaymentMethod(productItem: ProductOffer) {
        // paymentMethod is matched against the raw values of PaymentMethodType. Any other value
        // only hides the icon.
        when (productItem.paymentMethod) {
            PaymentMethodType.CREDIT_CARD.value -> {
                paymentMethodValueIcon.setImageResource(R.drawable.ic_credit_card)
                paymentMethodValue.setText(R.string.payment_card)
            }
            PaymentMethodType.FAST_PAYMENT.value -> {
                paymentMethodValueIcon.setImageResource(R.drawable.ic_przelewy)
                paymentMethodValue.setText(R.string.przelewy_24)
            }
            else -> {
                paymentMethodValueIcon.visibility = View.GONE
            }
        }
    }

    private fun showDateOfNextPayment(productItem: ProductOffer) {
        // Only an explicit false shows "-" outright. When cyclic is true or null, the next payment
        // date is shown, or "-" if that date is missing.
        paymentDateValue.text =
                if (productItem.cyclic == false) {
                    "-"
                } else {
                    productItem.dateOfNextPayment?.format(apiDateFormat) ?: "-"
                }
    }

    // For personal training, secondaryImageUrl is drawn as a circular trainer photo, with a
    // placeholder when the URL is null or empty, and the main image is hidden. Other products show
    // the same URL in mainImage with no placeholder check.
    private fun showBanner(productOffer: ProductOffer) {
        if (productOffer.productType == ProductType.PERSONAL_TRAINING.type) {
            // A missing trainer name shows an empty string.
            trainer_name.text = productOffer.memberTrainingDetails?.trainer ?: ""

            trainer_photo.let {
                val secondaryImageUrl = productOffer.secondaryImageUrl
                if (secondaryImageUrl.isNullOrEmpty()) {
                    it.showImageDrawable(
                            imageDrawableResId = R.drawable.placeholder_square,
                            transformation = CircleCrop())
                } else {
                    it.showImageUrl(
                            imageUrl = secondaryImageUrl,
                            transformation = CircleCrop())
                }
                it.visibility = View.VISIBLE
            }

            trainer_banner_background.visibility = View.VISIBLE

            trainer_info_container.visibility = View.VISIBLE

            mainImage.visibility = View.GONE
        } else {
            mainImage.let {
                it.showImageUrl(productOffer.secondaryImageUrl)
                it.visibility = View.VISIBLE
            }

            trainer_banner_background.visibility = View.GONE

            trainer_info_container.visibility = View.GONE
        }
    }

}
