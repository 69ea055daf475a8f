/*
 * Holds one product offer as read from JSON, with every field except id nullable and most
 * defaulting to null. On construction it passes its id, name, gross, cyclic flag and club names up
 * to GeneralProduct, plus the trainer's name and photo from personalTrainingInfo, which become
 * null when that info is missing. Because productSelected, productRequired and
 * voucherRealizationCity are constructor vars, changing them after parsing also changes the equals
 * and hashCode results of the data class. The nested enums turn status values into string resource
 * ids for display.
 */
package com.mibemex.mobile.data.entity.product

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.MemberTrainingDetails
import com.mibemex.mobile.data.entity.base.Entity
import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

/**
 * Moshi codegen builds the adapter at compile time; keys absent from the JSON take the Kotlin
 * defaults, but id has no default, so a payload without it fails to parse.
 */
@JsonClass(generateAdapter = true)
data class ProductOffer(
    override val id: Long,
    val productId: Long? = null,
    val name: String? = "",
    val photoUrl: String? = "",
    val type: String? = null,
    val productType: String? = null,
    val shortDescription: String? = null,
    val gross: Float? = null,
    val amount: Float? = null,
    val clubIds: List<Long>? = null,
    val clubNames: List<String>? = null,
    val cyclic: Boolean? = null,
    val totalValue: Float? = null,
    val paymentStatus: ProductPaymentStatus? = null,
    val paymentMethod: String? = null,
    val productStatus: ProductStatus? = null,
    val purchaseDate: LocalDate? = null,
    val dateOfNextPayment: LocalDate? = null,
    val personalTrainingInfo: PersonalTrainingInfo? = null,
    val longDescription: String? = null,
    val mainImageUrl: String? = null,
    val secondaryImageUrl: String? = null,
    val passIds: List<Long>? = null,
    val allPassesAvailable: Boolean? = null,
    val medicalProductInfo: MedicalProductInfo? = null,
    val firstMonthGross: Float? = null,
    val cityRequired: Boolean? = null,
    val cities: List<City>? = null,
    val selectedCityId: Long? = null,
    var productSelected: Boolean? = null,
    var productRequired: Boolean? = null,
    val regulationsRequired: Boolean? = null,
    val miniatureImageUrl: String? = null,
    val memberPassRequired: Boolean? = null,
    var voucherRealizationCity: City? = null,
    val memberTrainingDetails: MemberTrainingDetails? = null,
) : GeneralProduct(
        generalProductId = id,
        productName = name,
        productGross = gross,
        isCyclicProduct = cyclic,
        productClubNames = clubNames,
        productTrainerName = personalTrainingInfo?.trainerName,
        productPhoto = personalTrainingInfo?.trainerPhoto,
    ),
    Entity<Long> {
    enum class ProductType {
        BUY,
        BOUGHT,
    }

    // Moshi maps the JSON string to a constant by its exact name, and an unrecognised name fails
    // parsing; stringResId supplies the label shown to the user.
    enum class ProductPaymentStatus(val stringResId: Int) {
        FREE(R.string.pass_payment_status_free),
        IN_PROGRESS(R.string.pass_payment_status_in_progress),
        UNPAID(R.string.pass_payment_status_unpaid),
        PAID(R.string.pass_payment_status_paid),
        FAILED(R.string.pass_payment_status_failed),
        REFUND(R.string.pass_payment_status_refund),
        EXPIRED(R.string.pass_payment_status_expired),
        ABORTED(R.string.pass_payment_status_aborted),
    }

    // Like ProductPaymentStatus, each constant carries the string resource for its label.
    enum class ProductStatus(val stringResId: Int) {
        NEW(R.string.profile_passes_pass_status_new),
        PENDING(R.string.profile_passes_pass_status_pending),
        ACTIVE(R.string.profile_passes_pass_status_active),
        FAST_PAYMENT_ENABLED(R.string.profile_passes_pass_status_fast_payment),
        CLOSED(R.string.profile_passes_pass_status_closed),
    }
}
