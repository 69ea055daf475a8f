/*
 * Keeps offers, passes, clubs, the chosen items, additional products, registration data, bought
 * products and a member pass id together in one data class with mutable, nullable fields.
 */
package com.mibemex.mobile.data.entity.pass

import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.offer.Offer
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.registration.CompleteRegistrationData

/**
 * Every property is a nullable var defaulting to null, so PassData() builds an empty instance that
 * can be filled in later. Generated equals and hashCode read all eleven properties, so they change
 * when a field is reassigned. copy() shares the same lists rather than copying them.
 */
data class PassData(
    var offers: List<Offer>? = null,
    var selectedOfferType: String? = null,
    var passes: List<Pass>? = null,
    var clubs: List<Club>? = null,
    var selectedClubs: ArrayList<Club>? = null,
    var selectedPass: Pass? = null,
    var additionalProducts: List<Product>? = null,
    var additionalProductOffers: ArrayList<ProductOffer>? = null,
    var completeRegistrationData: CompleteRegistrationData?= null,
    var boughtProducts: ArrayList<GeneralProduct>? = null,
    var memberPassId: Long? = null
)
