/*
 * Contract for state shared across the pass-purchase screens: the chosen offer, stored additional
 * offers, and registration and login checks.
 */
package com.mibemex.mobile.presentation.screen.passes

import com.mibemex.mobile.data.entity.product.ProductOffer

interface PassesViewModel {

    var selectedProductOffer: ProductOffer?

    val userRegistered: Boolean

    fun saveAdditionalProductOffers(additionalProductOffers: ArrayList<ProductOffer>)

    fun isUserLoggedIn(): Boolean

    fun clearAdditionalProducts()
}
