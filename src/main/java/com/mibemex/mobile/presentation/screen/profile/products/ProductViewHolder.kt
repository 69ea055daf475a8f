/*
 * Binds one ProductOffer into a product list row. bind fills the title, subtitle and action
 * button, and showBanner picks either a round trainer photo banner or a logo from the same
 * secondaryImageUrl. Each branch sets the visibility of both alternatives, because a reused holder
 * keeps the previous row's state. The action button and the whole container both report
 * ActionType.CLICK to the same callback.
 */
package com.mibemex.mobile.presentation.screen.profile.products

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.ProductType
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.presentation.common.utils.showImageUrlWithCircularPlaceholder

class ProductViewHolder(
    itemView: View
) : BaseViewHolder<ProductOffer>(itemView) {

    /**
     * The callback is nullable; when it is null, taps on the row do nothing.
     */
    override fun bind(item: ProductOffer, callback: ((ProductOffer, ActionType) -> Unit)?) {
        showBanner(item)

        itemView.findViewById<TextView>(R.id.title).text = item.name
        itemView.findViewById<TextView>(R.id.subtitle).text = item.shortDescription

        // The label and the check mark depend on the type string matching the BOUGHT name of
        // ProductOffer's nested enum, not the imported ProductType; any other value, null
        // included, gets the check label.
        itemView.findViewById<Button>(R.id.go_to_product_button).text =
            if (item.type == ProductOffer.ProductType.BOUGHT.name) {
                itemView.findViewById<ImageView>(R.id.check_background).visibility = View.VISIBLE
                itemView.context.getText(R.string.view_holder_product_manage_button)
            } else {
                // Hiding the check explicitly stops a recycled bought row from leaving it visible
                // on an unbought one.
                itemView.findViewById<ImageView>(R.id.check_background).visibility = View.GONE
                itemView.context.getText(R.string.check)
            }

        // Both listeners send the same action, so the caller cannot tell a button tap from a row
        // tap.
        itemView.findViewById<Button>(R.id.go_to_product_button).setOnClickListener {
            callback?.invoke(item, ActionType.CLICK)
        }
        itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            callback?.invoke(item, ActionType.CLICK)
        }

    }

    private fun showBanner(productOffer: ProductOffer) {
        // Here productType is matched against the type value of the imported ProductType.
        if (productOffer.productType == ProductType.PERSONAL_TRAINING.type) {
            // set up trainer photo banner
            val trainerBackground: ImageView = itemView.findViewById(R.id.trainer_banner_background)
            trainerBackground.visibility = View.VISIBLE
            val trainerPhotoView: ImageView = itemView.findViewById(R.id.trainer_photo)
            // A null secondaryImageUrl becomes an empty string here, while the logo branch passes
            // it on unchanged.
            trainerPhotoView.showImageUrlWithCircularPlaceholder(
                productOffer.secondaryImageUrl ?: "",
                CircleCrop(),
                R.drawable.placeholder_square
            )
            trainerPhotoView.visibility = View.VISIBLE

            itemView.findViewById<ImageView>(R.id.logo).visibility = View.GONE

        } else {
            val logoView: ImageView = itemView.findViewById<ImageView>(R.id.logo)
            logoView.showImageUrl(productOffer.secondaryImageUrl)
            logoView.visibility = View.VISIBLE

            // Trainer views are hidden so a row reused from a personal training offer shows only
            // the logo.
            itemView.findViewById<ImageView>(R.id.trainer_banner_background).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.trainer_photo).visibility = View.GONE
        }
    }
}
