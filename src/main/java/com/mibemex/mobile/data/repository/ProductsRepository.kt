/*
 * Keeps a shopping basket of product offers and personal-training packages, and serves catalogue
 * data by combining API calls with a shared ProductsDataCache. Many writes go through
 * updateProductsData, which loads the cached ProductsData or a new one, changes it and puts it
 * back. Several other methods change lists inside cache.get() directly and do nothing when nothing
 * is cached. Selected offers live in the selectedProductOffers LiveData while selected training
 * packages live in the cache, and numOfSelectedProductsChanged adds the two counts into
 * numOfSelectedProductsLiveData after each select or remove. getMemberPassAddRequestProducts then
 * turns both into request items.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePaymentMethodsProduct
import com.mibemex.mobile.data.api.request.GetRegisteredPaymentMethodsRequest
import com.mibemex.mobile.data.api.request.RegisterFirebaseTokenRequest
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.cache.impl.ProductsDataCache
import com.mibemex.mobile.data.entity.ActiveClass
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.mibemex.mobile.data.entity.product.MemberPassAddRequestProduct
import com.mibemex.mobile.data.entity.product.PersonalTrainingInfo
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.ProductsData
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.domain.factory.InstructorsSourceFactory
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.getListResource
import com.mibemex.mobile.utils.paging.LoadingState
import com.mibemex.mobile.utils.paging.PagedListWrapper
import com.mibemex.mobile.utils.paging.PagedListWrapperBuilder

class ProductsRepository(private val api: Api, val cache: ProductsDataCache) {

    companion object {
        private const val INSTRUCTORS_PAGE_SIZE = 10
    }

    /**
     * Offers the user has picked, kept outside the cache, so clearProductsDataCache leaves them in
     * place; null until the first selectProductOffer.
     */
    var selectedProductOffers: MutableLiveData<ArrayList<ProductOffer>?> = MutableLiveData()
    /**
     * Sum of selected offers and selected training packages; stays null until a select, remove or
     * clearBasket call sets it.
     */
    var numOfSelectedProductsLiveData: MutableLiveData<Int> = MutableLiveData()

    fun getTrainingSpecializations(): LiveData<Resource<List<TrainerDto.Course>>> {
        return getListResource(
            cache.get()?.trainingSpecializations,
            api.getTrainingSpecializations()) {
            // Every loaded specialization is marked checked before it is stored, so all start
            // selected; a null list is stored as empty.
            updateProductsData { productsData ->
                it?.forEach { it.isChecked = true }
                productsData.trainingSpecializations = it ?: emptyList()
            }
        }
    }

    fun getInstructors(
        clubIds: List<Long>? = null, trainingSpecializationsIds: List<Long>? = null,
        loadingState: MutableLiveData<LoadingState>
    ): PagedListWrapper<TrainerDto> =
        PagedListWrapperBuilder<TrainerDto>(InstructorsSourceFactory(
            api, clubIds, trainingSpecializationsIds,
            loadingState
        ) {
            // Each instructor the paging source reports is added to the cached instructors unless
            // one with the same id is already there, so the list grows across pages and searches
            // without duplicates; getInstructors(clubId) later filters it.
            updateProductsData { productsData ->
                if (productsData.instructors.none { item -> item.id == it.id })
                    productsData.instructors.add(it)
            }
        })
            .setPageSize(INSTRUCTORS_PAGE_SIZE)
            .build()

    val selectedSpecializationsIds: MutableLiveData<List<Long>> = MutableLiveData()

    fun updateSpecializations(specializations: List<TrainerDto.Course>) {
        // Copies the checked flag onto the cached course with the same id, the last match if
        // several; courses missing from the cache are ignored, and nothing happens when nothing is
        // cached.
        specializations.forEach { course ->
            cache.get()?.trainingSpecializations?.findLast { it.id == course.id }
                ?.also {
                    it.isChecked = course.isChecked
                }
        }

        // Example: cached ids 1, 2 and 3 with only 2 unchecked give [1, 3]; with no cache or no
        // specializations the value becomes an empty list.
        selectedSpecializationsIds.value =
            cache.get()?.trainingSpecializations?.filter { it.isChecked }?.map { it.id }
                ?: emptyList()
    }

    fun getTrainingPackages(instructor: TrainerDto): LiveData<Resource<List<TrainingPackage>>> {
        // Filled inside the map lambda below; each Resource it returns holds this same list
        // instance.
        val trainingPackages = mutableListOf<TrainingPackage>()

        return api.getTrainingPackages(trainerId = instructor.id)
            .createLiveData()
            .map { response ->
                response.data?.content?.takeIf { it.isNotEmpty() }?.get(0)?.offers?.forEach {
                    it.personalTrainingInfo?.let { personalTrainingInfo ->
                        trainingPackages.add(
                            getTrainingPackage(
                                personalTrainingInfo, it,
                                "${instructor.name} ${instructor.surname}"
                            )
                        )
                    }
                }

                // The error is passed through with whatever packages were built, so a response
                // without data yields an empty list plus its error.
                Resource(trainingPackages, response.error)
            }
    }

    /**
     * A non-empty cached product list is returned at once in a MutableLiveData without calling the
     * API; an empty or missing list triggers the request, and its content is cached when present.
     */
    fun getAllProducts(): LiveData<Resource<List<Product>>> =
        cache.get()?.products?.takeIf { it.isNotEmpty() }?.let { MutableLiveData(Resource(it)) }
            ?: api.getAllProducts().createLiveData().map { response ->
                response.data?.content?.let {
                    updateProductsData { productsData -> productsData.products = it }
                }
                Resource(response.data?.content, response.error)
            }

    /**
     * Read-modify-write on the cache: when nothing is cached a new ProductsData is created, so the
     * first write also creates the cache entry.
     */
    private fun updateProductsData(update: (ProductsData) -> Unit) {
        val productsData = cache.get() ?: ProductsData()
        update(productsData)
        cache.put(productsData)
    }

    fun saveMemberClubIds(memberClubIds: List<Long>) {
        updateProductsData { productsData -> productsData.memberClubIds = memberClubIds }
    }

    /**
     * Empty when no club ids were saved or nothing is cached.
     */
    fun getMemberClubIds(): List<Long> = cache.get()?.memberClubIds ?: emptyList()

    private fun getTrainingPackage(
        personalTrainingInfo: PersonalTrainingInfo, productOffer: ProductOffer,
        trainerFullName: String
    ): TrainingPackage = TrainingPackage(
        productOffer.id,
        productOffer.name,
        personalTrainingInfo.trainerId,
        trainerFullName,
        personalTrainingInfo.trainerPhoto,
        productOffer.mainImageUrl,
        personalTrainingInfo.trainingDuration,
        personalTrainingInfo.timeValidity,
        personalTrainingInfo.amount,
        personalTrainingInfo.introductoryClass,
        personalTrainingInfo.introductoryClassInclude,
        productOffer.gross,
        productOffer.firstMonthGross,
        productOffer.cyclic,
        clubNames = productOffer.clubNames,
        clubIds = productOffer.clubIds,
        selectedPersonalTrainerClubId = personalTrainingInfo.trainer?.club?.id
    )

    /**
     * Works only on instructors already gathered by the paged getInstructors; before any page has
     * loaded it returns an empty list.
     */
    fun getInstructors(clubId: Long): List<TrainerDto> =
        cache.get()?.instructors?.filter { it.club.id == clubId } ?: emptyList()

    fun selectProductOffer(offer: ProductOffer) {
        val product =
            AvailablePaymentMethodsProduct(offer.generalProductId, cityId = offer.selectedCityId)
        // The payment-method entry is stored only when the cache and its list exist; the offer is
        // added to selectedProductOffers either way.
        cache.get()?.availablePaymentMethodsProducts?.add(product)

        if (selectedProductOffers.value == null) {
            selectedProductOffers.value = ArrayList()
        }
        // Setting the same list instance again makes LiveData notify observers of the added offer.
        selectedProductOffers.value?.let { offers ->
            offers.add(offer)
            selectedProductOffers.value = offers
        }

        numOfSelectedProductsChanged()
    }

    fun getAvailablePaymentMethodsProducts(): List<AvailablePaymentMethodsProduct>? =
        cache.get()?.availablePaymentMethodsProducts

    fun deselectProductOffer(offer: GeneralProduct) {
        // One cache entry is removed by generalProductId, while the list removal relies on the
        // offer's equality, so only an offer equal to a selected one leaves selectedProductOffers.
        removeAvailablePaymentMethodProduct(offer.generalProductId)

        selectedProductOffers.value?.let { offers ->
            offers.remove(offer)
            selectedProductOffers.value = offers
        }

        numOfSelectedProductsChanged()
    }

    private fun removeAvailablePaymentMethodProduct(id: Long) {
        // Finds the last entry with that id and removes only that one, so two entries with id 5
        // need two calls; the index is -1 when the cache or list is missing, and then nothing is
        // removed.
        val index =
            cache.get()?.availablePaymentMethodsProducts?.indexOfLast { it.id == id } ?: -1

        if (index > -1)
            cache.get()?.availablePaymentMethodsProducts?.removeAt(index)
    }


    fun getMemberPassAddRequestProducts(): List<MemberPassAddRequestProduct> {
        val memberPassProducts = mutableListOf<MemberPassAddRequestProduct>()

        // Each selected offer becomes a pair of its id and the id of its voucherRealizationCity,
        // or null when it has none.
        val selectedCityId = selectedProductOffers.value
            ?.map { offer ->
                offer.id to offer.voucherRealizationCity?.id
            } ?: emptyList()

        selectedCityId.forEach {
            memberPassProducts.add(
                MemberPassAddRequestProduct(
                    cityId = it.second,
                    productId = it.first
                )
            )
        }

        // Training packages follow the offers and carry their cityId and selected appointment;
        // when nothing is cached none are added.
        getSelectedTrainingPackages()?.forEach {
            memberPassProducts.add(
                MemberPassAddRequestProduct(
                    cityId = it.cityId,
                    productId = it.id,
                    appointmentId = it.selectedAppointmentId
                )
            )
        }

        return memberPassProducts
    }

    fun addSelectedTrainingPackage(
        trainingPackage: TrainingPackage, onPackageDuplicated: () -> Unit
    ) {
        // The duplicate check uses TrainingPackage equality; on a duplicate nothing is added and
        // onPackageDuplicated runs inside the update, after which the cache is still put back and
        // the count recomputed.
        updateProductsData { productsData ->
            if (!productsData.selectedTrainingPackages.contains(trainingPackage)) {
                productsData.availablePaymentMethodsProducts?.add(
                    AvailablePaymentMethodsProduct(
                        trainingPackage.generalProductId,
                        appointmentId = trainingPackage.selectedAppointmentId
                    )
                )
                productsData.selectedTrainingPackages.add(trainingPackage)
            } else {
                onPackageDuplicated()
            }
        }

        numOfSelectedProductsChanged()
    }

    private fun numOfSelectedProductsChanged() {
        // Null is replaced by 0 first so the let block below runs; the old value is not used in
        // the sum. Example: 2 selected offers and 1 cached package give 3.
        if (numOfSelectedProductsLiveData.value == null) {
            numOfSelectedProductsLiveData.value = 0
        }

        numOfSelectedProductsLiveData.value?.let {
            val numOfSelectedOffers: Int = selectedProductOffers.value?.size ?: 0
            val numOfSelectedPackages: Int =
                cache.get()?.selectedTrainingPackages?.size ?: 0

            numOfSelectedProductsLiveData.value = numOfSelectedOffers + numOfSelectedPackages
        }
    }

    /**
     * The payment entry is removed by id alone, while packages are removed only when their id is
     * non-null and both id and appointment match; id 7 with a null appointment removes only
     * packages with id 7 and no appointment.
     */
    fun removeSelectedTrainingPackage(id: Long, selectedAppointmentId: Long?) {
        removeAvailablePaymentMethodProduct(id)
        cache.get()?.selectedTrainingPackages?.removeAll { item ->
            item.id != null && item.id == id &&
                    item.selectedAppointmentId == selectedAppointmentId
        }

        numOfSelectedProductsChanged()
    }

    fun getSelectedTrainingPackages(): List<TrainingPackage>? =
        cache.get()?.selectedTrainingPackages

    fun getSelectedPersonalTrainerClubsIds(): List<Long>? =
        cache.get()?.selectedPersonalTrainingInfo?.clubIds?.toMutableList()

    fun clearProductsDataCache() {
        // Drops the whole ProductsData, including selected packages, payment-method entries,
        // instructors and products, but selectedProductOffers and the count LiveData keep their
        // values.
        cache.put(null)
    }

    fun getCourses(instructorId: Long): LiveData<Resource<List<ActiveClass>>> =
        api.getActiveClasses(instructorId).createLiveData()

    fun clearBasket() {
        // The existing list is cleared in place and set back so observers are notified; a null
        // value stays null.
        selectedProductOffers.value = selectedProductOffers.value?.apply { clear() }
        cache.get()?.selectedTrainingPackages?.clear()
        // The count is set to 0 directly instead of being recomputed, since both offer and package
        // lists are emptied here.
        numOfSelectedProductsLiveData.value = 0
        cache.get()?.availablePaymentMethodsProducts?.clear()
    }

    fun getRegisteredPaymentMethods(getRegisteredPaymentMethodsRequest: GetRegisteredPaymentMethodsRequest)
            : LiveData<Resource<RegisteredPaymentMethodsResponse>> {
        return api.getRegisteredPaymentMethods(getRegisteredPaymentMethodsRequest).createLiveData()
    }

    /**
     * Passing null clears the saved info; the cache entry is created if absent.
     */
    fun saveSelectedPersonalTrainingInfo(selectedPersonalTrainingInfo: PersonalTrainingInfo?) =
        updateProductsData { productsData ->
            productsData.selectedPersonalTrainingInfo = selectedPersonalTrainingInfo
        }

    fun registerFirebaseToken(token: String): LiveData<Resource<Void>> {
        // Huawei build flavors register with the Huawei push service
        val serviceType = if ("googlePlayProd".contains("huawei", true)) RegisterFirebaseTokenRequest.ServiceType.HUAWEI
            else RegisterFirebaseTokenRequest.ServiceType.FIREBASE
        // The request carries the token and the chosen service type, and the call result is
        // returned as LiveData.
        return api.registerFirebaseToken(RegisterFirebaseTokenRequest(token, serviceType)).createLiveData()
    }

}
