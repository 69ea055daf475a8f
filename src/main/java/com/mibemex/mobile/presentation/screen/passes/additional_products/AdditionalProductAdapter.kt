/*
 * Shows additional products as a vertical list whose position 0 is a header row and whose other
 * positions are product rows, each holding a horizontal list of that product's offers. setProducts
 * puts a placeholder product in front of the given list, copying the first product's type, then
 * copies selection flags onto every offer and redraws everything. changeBasketMessage redraws only
 * the header. Add and remove taps on offers are passed straight to the callbacks given here, and
 * basket taps to basketClicked. Row types depend on position alone, so after setProducts the
 * header always shows the placeholder while product rows start at position 1.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.ProductType
import com.mibemex.mobile.presentation.common.utils.setUpHorizontal

/**
 * The list given to the constructor is used exactly as passed, while setProducts puts a header
 * placeholder in front of its list.
 */
class AdditionalProductAdapter(
    private var additionalProducts: List<Product>,
    private val context: Context,
    private val addButtonClicked: (ProductOffer, () -> Unit) -> Unit,
    private val removeButtonClicked: (ProductOffer) -> Unit,
    private val basketClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the header shows no basket text until changeBasketMessage is called.
     */
    private var basketMessage = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so only position 0 inflates the header layout.
        return if (viewType == ITEM_TYPE_HEADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_additional_product_header, parent, false)
            AdditionalProductHeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_additional_product, parent, false)
            AdditionalProductViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes additionalProducts directly, so position 0 binds the header
        // placeholder and position 1 binds the first real product.
        val product = additionalProducts[position]
        if (viewHolder is AdditionalProductHeaderViewHolder) {
            viewHolder.headerText.text = getHeader(product.productType)
            viewHolder.numOfProductsText.text = basketMessage
            // The message text and the basket icon both call the same basketClicked callback.
            viewHolder.numOfProductsText.setOnClickListener { basketClicked.invoke() }
            viewHolder.basketIcon.setOnClickListener { basketClicked.invoke() }
        } else if (viewHolder is AdditionalProductViewHolder) {
            setUpItemHeader(viewHolder, position, product.productType)
            setUpProductItems(viewHolder, product)
        }
    }

    // The first product row shares its type with the list header, so its own header is hidden
    private fun setUpItemHeader(holder: AdditionalProductViewHolder, position: Int, productType: String) {
        // After setProducts, position 1 holds the first real product, whose type the placeholder
        // header already shows.
        if (position == 1) {
            holder.productHeaderText.visibility = View.GONE
        } else {
            holder.productHeaderText.visibility = View.VISIBLE
            holder.productHeaderText.text = getHeader(productType)
        }
    }

    private fun getHeader(productType: String): String {
        // Any type not listed here, including the empty type used when the product list is empty,
        // shows the another_products text.
        val resId = when (productType) {
            ProductType.MEDICAL_CARE.type -> R.string.medical_care
            ProductType.MEDICAL_EXAMINATION.type -> R.string.medical_examination
            ProductType.FOUNDATION.type -> R.string.foundation
            ProductType.PERSONAL_TRAINING.type -> R.string.personal_training
            else -> R.string.another_products
        }
        return context.getString(resId)
    }

    private fun setUpProductItems(holder: AdditionalProductViewHolder, product: Product) {
        // Each bind builds a new offer adapter around this product's own offer objects, so flags
        // set there change the products held in additionalProducts.
        val adapter = AdditionalProductOfferAdapter(product, context, addButtonClicked, removeButtonClicked)
        holder.productItems.run {
            setUpHorizontal()
            this.adapter = adapter
        }
        // A recycled holder already has a snap helper attached, and attaching another throws
        // IllegalStateException; the catch logs it and keeps the first helper.
        try {
            LinearSnapHelper().attachToRecyclerView(holder.productItems)
        } catch (e: Exception) {
            Log.e("AdditionalProductAdapter", e.localizedMessage)
        }
    }

    override fun getItemCount(): Int = additionalProducts.size

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is a header; every other position, including any past the list, is a
        // product row.
        return if (position == 0) { ITEM_TYPE_HEADER } else { ITEM_TYPE_PRODUCT }
    }

    fun setProducts(products: List<Product>, selectedProductOffers: ArrayList<ProductOffer>) {
        // Example: products [A (medical care), B] become [placeholder (medical care), A, B], so
        // the count is 3, the header shows the medical care text, A hides its own title and B
        // shows its own.
        val s = if (products.isNotEmpty()) products[0].productType else ""
        additionalProducts = listOf(Product(productType = s)) + products
        updateSelectedProductOffers(selectedProductOffers)
        notifyDataSetChanged()
    }

    private fun updateSelectedProductOffers(selectedProductOffers: ArrayList<ProductOffer>) {
        // Every offer, including any on the placeholder, becomes selected only if the last entry
        // with the same id is selected. With two entries for one id, true then false, the offer is
        // unselected, and offers with no match become false.
        additionalProducts.forEach { product ->
            product.offers.forEach { offer ->
                offer.productSelected = selectedProductOffers.lastOrNull { it.id == offer.id }?.productSelected == true
            }
        }
    }

    fun changeBasketMessage(basketMessage: String) {
        this.basketMessage = basketMessage
        // Only the header shows basketMessage, so redrawing position 0 is enough.
        notifyItemChanged(0)
    }
}
