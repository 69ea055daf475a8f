/*
 * Shows basket products in a RecyclerView using two row layouts: a personal-training row with
 * trainer and club, and a generic row with an optional place of realization. getItemViewType picks
 * the layout from the product's class and type, and onCreateViewHolder inflates the matching
 * holder. onBindViewHolder fills the shared fields, then calls the layout-specific bind overload.
 * Removing a row changes the list the adapter was given, and removals and edits are reported
 * through the constructor callbacks.
 */
package com.mibemex.mobile.presentation.screen.basket

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.ProductType
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.utils.getFormattedPrice

class BasketAdapter(
    private var additionalProductOffers: MutableList<GeneralProduct>,
    private val context: Context,
    private val showEditIcon : Boolean,
    private val removeIconClicked: (GeneralProduct) -> Unit,
    private val editIconClicked: (GeneralProduct) -> Unit,
) :
    RecyclerView.Adapter<AdditionalProductBaseViewHolder>() {

    /**
     * Example: a ProductOffer whose type equals PERSONAL_TRAINING's type, or a TrainingPackage,
     * gives ITEM_PERSONAL_TRAINING. A ProductOffer of another type, or any other GeneralProduct,
     * gives ITEM_OTHER.
     */
    override fun getItemViewType(position: Int): Int {
        val productOffer = additionalProductOffers[position]

        return if(productOffer is ProductOffer) {
            if (productOffer.type == ProductType.PERSONAL_TRAINING.type) {
                ITEM_PERSONAL_TRAINING
            } else {
                ITEM_OTHER
            }
        } else if (productOffer is TrainingPackage){
            return ITEM_PERSONAL_TRAINING
        } else {
            ITEM_OTHER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalProductBaseViewHolder {
        return if (viewType == ITEM_PERSONAL_TRAINING) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_summary_personal_training_additional_product, parent, false)
            PersonalTrainingAdditionalProductViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_summary_other_additional_product, parent, false)
            OtherAdditionalProductViewHolder(itemView)
        }
    }

    /**
     * Only ProductOffer and TrainingPackage rows get text, price and a remove handler; other
     * GeneralProduct rows get just the edit icon.
     */
    override fun onBindViewHolder(viewHolder: AdditionalProductBaseViewHolder, position: Int) {
        val product = additionalProductOffers[position]

        when (product) {
            is ProductOffer -> bindProduct(viewHolder, product, position)
            is TrainingPackage -> bindProduct(viewHolder, product, position)
        }

        // Visibility is set on every bind, so a recycled holder never keeps the edit icon state of
        // an earlier row.
        viewHolder.editIcon.visibility = if (showEditIcon) View.VISIBLE else View.GONE
        viewHolder.editIcon.setOnClickListener { editIconClicked(product) }
    }

    private fun bindProduct(viewHolder: AdditionalProductBaseViewHolder, product: GeneralProduct, position: Int) {

        product.productName?.let {
            viewHolder.header.text = it
        }

        // When productGross is null, the price view keeps whatever text it already had.
        val productGross = product.productGross
        if (productGross != null) {
            viewHolder.newProductPrice.text =
                String.format("%1s PLN", productGross.getFormattedPrice())
        }
        // A null isCyclicProduct shows the single-price header, the same as false.
        showProductPriceHeader(viewHolder, product.isCyclicProduct)

        viewHolder.removeIcon.setOnClickListener {
            // Uses the position captured at bind time. notifyDataSetChanged below rebinds every
            // row, so each listener is recreated with the shifted positions. The item leaves the
            // list before the callback runs.
            additionalProductOffers.removeAt(position)
            removeIconClicked(product)
            notifyDataSetChanged()
        }

        // getItemViewType sends TrainingPackage rows to the personal-training holder, so the
        // generic branch binds only ProductOffer.
        when (viewHolder) {
            is PersonalTrainingAdditionalProductViewHolder -> bind(viewHolder, product)
            is OtherAdditionalProductViewHolder -> if(product is ProductOffer) { bind(viewHolder, product)}
        }
    }

    /**
     * A missing photo is passed as an empty URL. Only the first club name is shown, and the
     * address keeps its previous text when the list is empty or its first entry is null.
     */
    private fun bind(viewHolder: PersonalTrainingAdditionalProductViewHolder, productOffer: GeneralProduct) {
        viewHolder.image.showImageUrl(
            productOffer.productPhoto ?: "",
            CircleCrop()
        )

        viewHolder.fullName.text = productOffer.productTrainerName

        productOffer.productClubNames?.let {
            if (it.isNotEmpty()) {
                it[0]?.let { place ->
                    viewHolder.address.text = place
                }
            }
        }
    }

    private fun bind(viewHolder: OtherAdditionalProductViewHolder, productOffer: ProductOffer) {
        viewHolder.image.showImageUrl(productOffer.mainImageUrl ?: "")

        // Both views are hidden first so a recycled holder shows no city from a previous row. They
        // reappear only for a non-empty city name.
        viewHolder.placeOfRealizationText.visibility = View.GONE
        viewHolder.placeOfRealizationHeaderText.visibility = View.GONE
        productOffer.voucherRealizationCity?.name?.let {
            if (it.isNotEmpty()) {
                viewHolder.placeOfRealizationText.text = it
                viewHolder.placeOfRealizationText.visibility = View.VISIBLE
                viewHolder.placeOfRealizationHeaderText.visibility = View.VISIBLE
            }
        }
    }

    private fun showProductPriceHeader(viewHolder: AdditionalProductBaseViewHolder, isCyclicProduct: Boolean?) {
        with(viewHolder.productPriceHeaderText) {
            text = context.getString(if (isCyclicProduct == true) R.string.registration_summary_product_periodically_price else R.string.registration_summary_product_single_price)
        }
    }

    override fun getItemCount(): Int {
        return additionalProductOffers.size
    }

    /**
     * Keeps the given list object itself, so later removals also change the caller's list, then
     * redraws all rows.
     */
    fun setAdditionalProductOffer(additionalProductOffers: MutableList<GeneralProduct>) {
        this.additionalProductOffers = additionalProductOffers
        notifyDataSetChanged()
    }
}
