/*
 * Backs the pass flow with PassesRepository for stored offers and registration data, and with
 * UserSession for login state.
 */
package com.mibemex.mobile.presentation.screen.passes

import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.repository.PassesRepository

class PassesViewModelImpl(
    private val passesRepository: PassesRepository,
    private val userSession: UserSession
) : ViewModel(), PassesViewModel {

    override var selectedProductOffer: ProductOffer? = null

    /**
     * Evaluated once at construction, so registration saved later is not reflected.
     */
    override val userRegistered: Boolean = passesRepository.getRegistrationData() != null

    override fun saveAdditionalProductOffers(additionalProductOffers: ArrayList<ProductOffer>) {
        passesRepository.saveAdditionalProductOffers(additionalProductOffers)
    }

    override fun isUserLoggedIn(): Boolean {
        // Re-reads the session on each call; a missing auth value and an empty access token both
        // count as logged out.
        return userSession.auth.value?.accessToken.isNullOrEmpty().not()
    }

    override fun clearAdditionalProducts() {
        passesRepository.clearAdditionalProducts()
    }

}
