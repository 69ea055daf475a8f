/*
 * Builds the outer products list, one row per Product, each showing a header text and a horizontal
 * inner list of that product's offers. Only the first row may instead be the personal training
 * row, when its product has isPersonalTrainingsHeader set. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder
 * class. Offer clicks reach buttonClicked through the inner adapter, while taps on the personal
 * training row call personalTrainingItemClicked.
 */
package com.mibemex.mobile.presentation.screen.products

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.ProductType
import com.mibemex.mobile.presentation.common.utils.setUpHorizontal

class ProductAdapter(
    private val products: List<Product>,
    private val context: Context,
    private val buttonClicked: (ProductOffer) -> Unit,
    private val personalTrainingItemClicked: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only position 0 is checked, so a later product flagged as the personal training header still
     * renders as a normal product row.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0 && products[position].isPersonalTrainingsHeader) ITEM_TYPE_PERSONAL_TRAINING else ITEM_TYPE_PRODUCT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ITEM_TYPE_PRODUCT) {
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.main_menu_item_product, parent, false)
            ProductViewHolder(layout)
        } else {
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.main_menu_item_personal_training_product, parent, false)
            PersonalTrainingViewHolder(layout)
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        when (viewHolder) {
            is ProductViewHolder -> {
                viewHolder.productHeaderText.text = getHeader(product.productType)
                setUpProductItems(viewHolder, product)
            }
            is PersonalTrainingViewHolder -> {
                // The container and the button share one listener, so a tap on either calls
                // personalTrainingItemClicked with no product data.
                val listener = View.OnClickListener { personalTrainingItemClicked() }
                viewHolder.mainContainer.setOnClickListener(listener)
                viewHolder.checkButton.setOnClickListener(listener)
            }
        }
    }

    /**
     * Compares the raw type string with each ProductType value in turn; a null or unknown type
     * falls back to another_products.
     */
    private fun getHeader(productType: String?) = context.getString(
        when {
            productType == ProductType.MEDICAL_CARE.type -> R.string.medical_care
            productType == ProductType.MEDICAL_EXAMINATION.type -> R.string.medical_examination
            productType == ProductType.FOUNDATION.type -> R.string.foundation
            productType == ProductType.PERSONAL_TRAINING.type -> R.string.personal_training
            productType == ProductType.SERVICE.type -> R.string.services
            else -> R.string.another_products
        }
    )

    private fun setUpProductItems(holder: ProductViewHolder, product: Product) {
        holder.productItems.setUpHorizontal()
        // A new inner adapter is built on every bind, so a recycled row shows the offers of the
        // product now bound to it.
        holder.productItems.adapter = ProductOfferAdapter(product, holder.productItems.context) {
            buttonClicked(it)
        }
    }

    override fun getItemCount() = products.size
}
