/*
 * The state the cart screen works on: an editable offer list and a save step.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_cart

import com.mibemex.mobile.data.entity.product.ProductOffer

interface CartViewModel {
    var selectedProductOffers: ArrayList<ProductOffer>
    fun saveSelectedProductOffers()
}
