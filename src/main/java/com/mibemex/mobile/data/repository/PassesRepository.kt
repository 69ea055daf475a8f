/*
 * Holds the state of a pass-purchase and sign-up flow in a single cached PassData and wraps Api
 * calls as LiveData of Resource. Setters go through updatePassData, which reads the cached
 * PassData (or a new one), changes it and puts it back. Fetches such as getClubs, getPasses and
 * getAdditionalProducts write server results into the same cache as they map them. Registration
 * edits need saveRegistrationRequest first, because completeRegistrationData and the guardian
 * setters only change an existing CompleteRegistrationData. Payment calls build a PayRequest or
 * PaymentRequest tagged with a payment option name and send it through api.pay or api.payment.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.model.available_payment_methods.Order
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.api.request.MemberCheckRequest
import com.mibemex.mobile.data.api.request.MemberPassAddRequest
import com.mibemex.mobile.data.api.request.MemberPassResignationRequest
import com.mibemex.mobile.data.api.request.MemberPeselCheckRequest
import com.mibemex.mobile.data.api.request.PayRequest
import com.mibemex.mobile.data.api.request.PaymentItemTypes
import com.mibemex.mobile.data.api.request.PaymentRequest
import com.mibemex.mobile.data.api.response.CompleteRegistrationResponse
import com.mibemex.mobile.data.api.response.DebtInfoResponseDto
import com.mibemex.mobile.data.api.response.DictionariesResponse
import com.mibemex.mobile.data.api.response.GetForeignerDocumentTypesResponse
import com.mibemex.mobile.data.api.response.MeProductsResponse
import com.mibemex.mobile.data.api.response.MemberCheckResponse
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.cache.impl.PassDataCache
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames
import com.mibemex.mobile.data.entity.offer.Offer
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.data.entity.pass.PassData
import com.mibemex.mobile.data.entity.payments.PaymentMethod
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.data.entity.payments.PaymentParamsRequest
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.registration.AddressType
import com.mibemex.mobile.data.entity.registration.CompleteRegistrationData
import com.mibemex.mobile.data.entity.registration.ContactAddress
import com.mibemex.mobile.data.entity.registration.Identity
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.data.entity.registration.RegistrationData
import com.mibemex.mobile.domain.error.ServerError
import com.mibemex.mobile.domain.livedata.utils.addDisposableSource
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.getListResource
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import java.util.Locale

class PassesRepository(
    private val api: Api,
    private val cache: PassDataCache,
    private val userSession: UserSession
) {

    /**
     * addSelectedClub sets this to the first club in the selected list, so it keeps tracking the
     * main club. For example, selecting A and then B emits A both times.
     */
    val selectedClub: MutableLiveData<Club> = MutableLiveData()
    val paymentMethodChanged: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Kept private so that outside code can only observe it through passesStatusChanged; within
     * this class only onPassesStatusChanged posts it.
     */
    private val _passesStatusChanged: MutableLiveData<Unit> = MutableLiveData()
    val passesStatusChanged: LiveData<Unit> = _passesStatusChanged

    fun saveMemberPassId(memberPassId: Long) {
        updatePassData { passData ->
            passData.memberPassId = memberPassId
        }
    }

    fun getOffers(): LiveData<Resource<List<Offer>>> {
        // Any cached offers are handed to getListResource together with the request, and the
        // callback stores fresh offers back into the cache.
        val offers = cache.get()?.offers
        return getListResource(offers, api.getOffers()) { newOffers ->
            updatePassData { passData ->
                passData.offers = newOffers
            }
        }
    }

    fun saveOfferType(selectedOfferType: String) {
        updatePassData { passData ->
            passData.selectedOfferType = selectedOfferType
        }
    }

    fun getOfferType(): String? {
        return cache.get()?.selectedOfferType
    }

    fun getClubs(selectedPersonalTrainerClubsIds: List<Long>?): LiveData<Resource<List<Club>>> {
        val allClubs = api.getClubs().createLiveData()
        // A null id list keeps every club, while a non-null list keeps only clubs whose id it
        // contains. For example, ids [3] with clubs 1, 2 and 3 leaves only club 3, and an empty
        // list leaves none.
        return allClubs.map { allClubsResponse ->
            val filteredClubs =
                if (selectedPersonalTrainerClubsIds == null) allClubsResponse.data else allClubsResponse.data?.filter { club ->
                    selectedPersonalTrainerClubsIds.contains(
                        club.id
                    )
                }
            // Only a successful response with data replaces the cached clubs.
            if (allClubsResponse.error == null && filteredClubs != null) {
                updatePassData { passData ->
                    passData.clubs = filteredClubs
                }
            }
            // The filtered list goes out with the original error, so observers can get data and an
            // error in the same Resource.
            Resource(filteredClubs, allClubsResponse.error)
        }
    }

    fun resetSelectedClubs() {
        // Edits the cached object directly, so nothing happens when the cache is empty; it also
        // clears the isSelected flag on every cached club.
        cache.get()?.selectedClubs = null
        cache.get()?.clubs?.forEach { club ->
            club.isSelected = false
        }
    }

    fun addSelectedClub(club: Club) {
        // Appends without a duplicate check, so adding the same club twice stores it twice.
        val selectedClubs = getSelectedClubs() ?: ArrayList()
        selectedClubs.add(club)
        updatePassData { passData ->
            passData.selectedClubs = selectedClubs
            // This runs inside the update lambda and uses setValue, which LiveData allows only on
            // the main thread, so addSelectedClub must be called there.
            selectedClub.value = selectedClubs[0]
        }
    }

    fun getSelectedClubs(): ArrayList<Club>? {
        // Returns the cached list itself rather than a copy, so callers that add to it, as
        // addSelectedClub does, change the cached selection.
        val selectedClubs: ArrayList<Club> = cache.get()?.selectedClubs ?: return null
        return selectedClubs
    }

    fun getSelectedClubIds(): Array<Long>? {
        // Returns null when nothing is selected, whereas getSelectedClubStringIds returns an empty
        // list in that case.
        val selectedClubs = getSelectedClubs() ?: return null
        return selectedClubs.map {
            it.id
        }.toTypedArray()
    }

    fun getSelectedClubStringIds(): List<String> {
        val selectedClubs = getSelectedClubs() ?: return emptyList()
        return selectedClubs.map {
            it.id.toString()
        }
    }

    fun getMainClub(): Club? {
        return cache.get()?.selectedClubs?.get(0)
    }

    fun getSecondClub(): Club? {
        // With an empty or missing selection this is null, with one club it is null, and with two
        // or more it is the club at index 1.
        val selectedClubs = cache.get()?.selectedClubs ?: ArrayList()
        return if (selectedClubs.size > 1) selectedClubs[1] else null
    }

    internal fun updatePassData(update: (PassData) -> Unit) {
        // This is a read-modify-write on one object. When the cache is empty, the new PassData is
        // changed and then stored by put, so later reads see it.
        val passData = getPassData()
        update(passData)
        cache.put(passData)
    }

    private fun getPassData(): PassData {
        return cache.get() ?: PassData()
    }

    fun getPasses(clubIds: Array<Long>): LiveData<Resource<List<Pass>>> {
        // Every emitted response, failed or not, replaces the cached passes with its data, and the
        // response is passed on unchanged.
        return api.getPasses(
            clubIds = clubIds
        ).createLiveData().map { response ->
            updatePassData { passData ->
                passData.passes = response.data
            }
            response
        }
    }

    fun saveSelectedPass(selectedPass: Pass) {
        updatePassData { passData ->
            passData.selectedPass = selectedPass
        }
    }

    fun getSelectedPass(): Pass? {
        return cache.get()?.selectedPass
    }

    fun setSelectedPassStartDate(startDate: String) {
        // Does nothing if no pass has been selected yet.
        updatePassData { passData ->
            passData.selectedPass?.startDate = startDate
        }
    }

    fun getAdditionalProducts(): LiveData<Resource<List<Product>>> {
        val additionalProducts = cache.get()?.additionalProducts
        // The cache is used only when it holds at least one product, so a cached empty list
        // triggers a new request.
        if (additionalProducts.isNullOrEmpty()) {
            // Without a selected pass or selected clubs, empty arrays are sent for those ids.
            return api.getProductsOffers(
                passIds = cache.get()?.selectedPass?.id?.let { arrayOf(it) } ?: arrayOf(),
                clubIds = getSelectedClubIds() ?: arrayOf()
            )
                .createLiveData()
                .map { response ->
                    // update AdditionalProducts.
                    val products = response.data ?: emptyList()
                    updatePassData { passData ->
                        passData.additionalProducts = products
                    }
                    Resource(products, response.error)
                }
        } else {
            // The cached path builds a LiveData that already holds the products and no error.
            return MutableLiveData(Resource(additionalProducts, null))
        }
    }

    fun deselectProductOffer(offer: ProductOffer) {
        // In each product, only the last offer with a matching id is unselected. The cache is
        // edited in place.
        cache.get()?.additionalProducts?.forEach { product ->
            product.offers
                .findLast {
                    it.id == offer.id
                }
                ?.apply {
                    productSelected = false
                }
        }
    }

    fun saveAdditionalProductOffers(additionalProductOffers: ArrayList<ProductOffer>) {
        updatePassData { passData ->
            passData.additionalProductOffers = additionalProductOffers
        }
    }

    fun getAdditionalProductOffers(): ArrayList<ProductOffer>? {
        return cache.get()?.additionalProductOffers
    }

    fun removeAdditionalProductOffer(additionalProductOffer: ProductOffer) {
        // Removes every offer with the given id, and does nothing without a cache or an offer
        // list.
        cache.get()?.additionalProductOffers?.removeAll { it.id == additionalProductOffer.id }
    }

    fun saveRegistrationRequest(registrationRequest: RegistrationData) {
        // Replaces the whole CompleteRegistrationData, so birth date, identity and addresses saved
        // earlier are discarded.
        updatePassData { passData ->
            passData.completeRegistrationData = CompleteRegistrationData().apply {
                this.registrationRequest = registrationRequest
            }
        }
    }

    fun completeRegistrationData(
        birthDate: String,
        gender: String,
        foreigner: Boolean,
        identity: Identity?,
        contactAddress: ContactAddress?,
        invoiceAddress: InvoiceAddress?,
        registrationRequest: RegistrationData?
    ) {
        // Changes data only when saveRegistrationRequest has created it. A null
        // registrationRequest argument overwrites the stored request.
        updatePassData { passData ->
            passData.completeRegistrationData?.apply {
                this.birthDate = birthDate
                this.gender = gender
                this.foreigner = foreigner
                this.identity = identity
                this.contactAddress = contactAddress
                this.invoiceAddress = invoiceAddress
                this.registrationRequest = registrationRequest
            }
        }
    }

    fun getRegistrationData(): RegistrationData? {
        return cache.get()?.completeRegistrationData?.registrationRequest
    }

    fun exists(memberCheckRequest: MemberCheckRequest): LiveData<Resource<MemberCheckResponse>> {
        return api.exists(memberCheckRequest).createLiveData()
    }

    fun initialSignUp(registrationData: RegistrationData): LiveData<Resource<Void?>> {
        return api.initialSignUp(registrationData).createLiveData()
    }

    fun peselExists(peselCheckRequest: MemberPeselCheckRequest): LiveData<Resource<MemberCheckResponse>> {
        return api.peselExists(peselCheckRequest).createLiveData()
    }

    fun signUp(): LiveData<Resource<CompleteRegistrationResponse>> {
        // Sends the cached registration data, or an empty CompleteRegistrationData when none is
        // cached.
        return api.signUp(getCompleteRegistrationData()).createLiveData()
    }

    private fun getCompleteRegistrationData(): CompleteRegistrationData {
        return cache.get()?.completeRegistrationData ?: CompleteRegistrationData()
    }

    fun mePass(
        passId: Long,
        promoCode: String?,
        clubIds: List<String>
    ): LiveData<Resource<Pass>> {
        return api.mePass(
            passId = passId,
            promoCode = promoCode,
            clubIds = clubIds
        ).createLiveData()
    }

    fun getPass(passId: Long): LiveData<Resource<PassDto>> {
        return api.mePassesId(passId).createLiveData()
    }

    fun fetchPassCancelReasons(): LiveData<Resource<DictionariesResponse>> {
        return api.getDictionary(DictionaryNames.PASS_CANCEL_REASONS.value).createLiveData()
    }

    fun resignMePass(passId: Long, reasonId: Long): LiveData<Resource<Void>> {
        val request = MemberPassResignationRequest(reasonId)
        return api.mePassesIdResigns(passId, request).createLiveData()
    }

    fun cancelResignMePass(passId: Long): LiveData<Resource<Void>> {
        return api.mePassesIdResignsCancels(passId).createLiveData()
    }

    /**
     * Chains two requests. The pass is registered first, and an error there is posted and stops
     * the chain. Otherwise the registered payment methods for the returned member pass id are
     * fetched and emitted as a pair.
     */
    fun registerPassAndGetRegisteredPaymentMethods(memberPassAddRequest: MemberPassAddRequest): LiveData<Resource<Pair<Long, List<PaymentMethod>>>> {

        val mePassesData = api.mePasses(memberPassAddRequest).createLiveData()

        val liveData =
            MediatorLiveData<Resource<Pair<Long, List<PaymentMethod>>>>()

        liveData.addDisposableSource(mePassesData) { mePassesResponse ->
            mePassesResponse?.error?.let { serverError ->
                liveData.postValue(
                    Resource(
                        error = serverError,
                        data = null
                    )
                )
                return@addDisposableSource
            }

            addGetRegisteredPaymentMethodsSource(liveData, mePassesResponse)

        }

        return liveData
    }

    private fun addGetRegisteredPaymentMethodsSource(
        mediatorLiveData: MediatorLiveData<Resource<Pair<Long, List<PaymentMethod>>>>,
        mePassesResponse: Resource<MeProductsResponse>?
    ) {
        // The response's result field is used as the member pass id. When it is missing, a bare
        // ServerError is posted and no second request is made.
        val memberPassId = mePassesResponse?.data?.result

        if (memberPassId == null) {
            mediatorLiveData.postValue(
                Resource(
                    error = ServerError(),
                    data = null
                )
            )
            return
        }

        val paymentMethodsData =
            api
                .getRegisteredPaymentMethodsForPass(memberPassId)
                .createLiveData()

        mediatorLiveData.addDisposableSource(paymentMethodsData) { paymentMethodsResponse ->
            val registeredPaymentMethods = paymentMethodsResponse?.data ?: emptyList()
            val payment =
                Pair(
                    memberPassId,
                    registeredPaymentMethods
                )
            mediatorLiveData.postValue(
                Resource(
                    payment,
                    paymentMethodsResponse?.error
                )
            )
        }
    }

    /**
     * Calls the same endpoint as the second step of registerPassAndGetRegisteredPaymentMethods,
     * without registering a pass first.
     */
    fun getAvailablePaymentMethodsForPass(passId: Long): LiveData<Resource<List<PaymentMethod>>> {
        return api
            .getRegisteredPaymentMethodsForPass(passId)
            .createLiveData()
    }

    fun clearAdditionalProducts(): Unit? {
        // Returns null when nothing is cached and Unit otherwise, because the lambda ends with an
        // assignment.
        return cache.get()?.let { passData ->
            passData.additionalProducts = null
            passData.additionalProductOffers = null
        }
    }


    fun clearSession() {
        userSession.authData = null
        userSession.delete()
        // The Facebook logout runs only if a current access token exists and is not blank. A
        // missing token becomes an empty string through orEmpty.
        val token: String = AccessToken.getCurrentAccessToken()?.token.orEmpty()
        if (token.isNotBlank()) {
            LoginManager.getInstance().logOut()
        }
    }

    fun clearRegistrationData() {
        // Unlike clearPassDataCache, this keeps clubs, passes and offers and drops only the
        // registration data.
        cache.get()?.let { passData ->
            passData.completeRegistrationData = null
        }
    }

    /**
     * Очистка кеша данных по пасам.
     */
    fun clearPassDataCache() {
        // Drops the whole PassData, so the next updatePassData starts from a new PassData.
        cache.put(null)
    }

    fun getForeignerDocumentTypes(): LiveData<Resource<GetForeignerDocumentTypesResponse?>> {
        return api.getForeignerDocumentTypes()
            .createLiveData()
            .map { response ->
                val types = response.data
                    ?.findLast { it.dictionaryName == DictionaryNames.FOREIGNERS_DOCUMENT.value }
                Resource(types, response.error)
            }
    }

    fun saveGuardianAddress(
        city: String,
        streetAddress: String,
        houseNumber: String,
        postalCode: String
    ) {
        updatePassData { passData ->

            passData.completeRegistrationData?.let { completeRegistrationData ->
                if (completeRegistrationData.guardianAddress == null) {
                    completeRegistrationData.guardianAddress =
                        ContactAddress()
                }
            }

            passData.completeRegistrationData?.guardianAddress?.let { address ->
                address.city = city
                address.streetAddress = streetAddress
                address.houseNumber = houseNumber
                address.postalCode = postalCode
                // The country comes from the device's default locale, not from user input.
                address.countryCode = Locale.getDefault().country
                address.type = AddressType.GUARDIAN.type
            }

        }
    }

    fun saveGuardianPersonalData(phone: String, email: String) {
        // Has an effect only after saveGuardianAddress has created the guardian address, because
        // it never creates one.
        updatePassData { passData ->
            passData.completeRegistrationData
                ?.guardianAddress
                ?.let { contactAddressDto ->
                    contactAddressDto.phone = phone
                    contactAddressDto.email = email
                }
        }
    }

    fun getFastPaymentToken(
        order: Order?,
        paymentType: String,
    ): LiveData<Resource<PayResponse>> {
        // Uses the FAST_PAYMENT value as the method and the enum name of FAST_PAYMENT_TOKEN as the
        // option, so the server receives the constant's name string.
        val payRequest = PayRequest(
            order = order,
            paymentMethod = PaymentMethodType.FAST_PAYMENT.value,
            paymentOption = PayRequest.PaymentOptions.FAST_PAYMENT_TOKEN.name,
            paymentParams = PaymentParamsRequest(
                paymentType = paymentType
            )
        )

        return api.pay(payRequest).createLiveData()
    }

    fun payWithRegisteredCard(
        order: Order?,
        paymentMethod: String,
        paymentMethodId: Long,
        paymentType: String
    ): LiveData<Resource<PayResponse>> {
        // The method string comes from the caller, and the registered method id goes in
        // paymentParams with the payment type.
        val payRequest = PayRequest(
            order = order,
            paymentMethod = paymentMethod,
            paymentOption = PayRequest.PaymentOptions.REGISTERED_METHOD_PAYMENT.name,
            paymentParams = PaymentParamsRequest(
                paymentType = paymentType,
                registeredPaymentMethodId = paymentMethodId
            )
        )

        return api.pay(payRequest).createLiveData()
    }

    fun payWithNewlyRegisteredCard(
        itemId: Long,
        itemType: String
    ): LiveData<Resource<PayResponse>> {
        // Sends no paymentParams. The item id goes in the path argument of api.payment, not in the
        // body.
        val request = PaymentRequest(
            itemType = itemType,
            paymentMethod = PaymentMethodType.CREDIT_CARD.value,
            paymentOption = PayRequest.PaymentOptions.PAYMENT.name
        )
        return api.payment(itemId, request).createLiveData()

    }

    fun changePaymentMethodToCreditCard(
        itemId: Long,
        paymentMethodId: Long
    ): LiveData<Resource<PayResponse>> {
        // The item type is fixed to MEMBER_PASS, so this call applies only to member passes.
        val request = PaymentRequest(
            itemType = PaymentItemTypes.MEMBER_PASS.name,
            paymentMethod = PaymentMethodType.CREDIT_CARD.value,
            paymentOption = PayRequest.PaymentOptions.PAYMENT_METHOD_CHANGE.name,
            paymentParams = PaymentParamsRequest(registeredPaymentMethodId = paymentMethodId)
        )

        return api.payment(itemId, request).createLiveData()
    }

    fun getCardRegistrationFormLink(
        itemId: Long,
        itemType: String
    ): LiveData<Resource<PayResponse>> {
        // This overload addresses an existing item by id through api.payment, while the
        // order-based overload below goes through api.pay.
        val request = PaymentRequest(
            itemType = itemType,
            paymentMethod = PaymentMethodType.CREDIT_CARD.value,
            paymentOption = PayRequest.PaymentOptions.CREDIT_CARD_REGISTRATION.name
        )

        return api.payment(itemId, request).createLiveData()
    }

    fun getCardRegistrationFormLink(
        order: Order?,
        paymentType: String,
    ): LiveData<Resource<PayResponse>> {
        val payRequest = PayRequest(
            order = order,
            paymentMethod = PaymentMethodType.CREDIT_CARD.value,
            paymentOption = PayRequest.PaymentOptions.CREDIT_CARD_REGISTRATION.name,
            paymentParams = PaymentParamsRequest(
                paymentType = paymentType
            )
        )

        return api.pay(payRequest).createLiveData()
    }

    fun getPaymentInfo(
        itemId: Long,
        paymentMethodType: PaymentMethodType,
        paymentOption: PayRequest.PaymentOptions,
        paymentType: AvailablePayment.PaymentType
    ): LiveData<Resource<PayResponse>> {
        // mobile is always true here, and the item type is always MEMBER_PASS.
        val request = PaymentRequest(
            itemType = PaymentItemTypes.MEMBER_PASS.name,
            paymentMethod = paymentMethodType.value,
            paymentOption = paymentOption.name,
            paymentParams = PaymentParamsRequest(
                paymentType = paymentType.name,
                mobile = true
            )
        )

        return api.payment(itemId, request).createLiveData()
    }

    fun getPaymentMethodsForPass(passId: Long): LiveData<Resource<RegisteredPaymentMethodsResponse?>> {
        return api.getPaymentMethodsForPass(passId).createLiveData()
    }

    fun onPassesStatusChanged() {
        // Because postValue is used, this can be called from any thread. Several posts made before
        // the main thread runs may reach observers as one.
        _passesStatusChanged.postValue(Unit)
    }

    fun getDebtInfo(passId: Long): LiveData<Resource<DebtInfoResponseDto>> {
        return api.getDebtInfo(passId).createLiveData()
    }
}
