/*
 * Holds one member's training package as read from the API: trainer, counters, validity date,
 * introductory-class flags and payment state. Every field is nullable, so any key missing from the
 * JSON stays null.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
class MemberTrainingDetails(
    val trainerId: Long?,
    val memberTrainingId: Long?,
    val trainer: String?,
    val memberProductId: Long?,
    val completedTrainingsCount: Int?,
    val trainingsCount: Int?,
    val trainingsLimit: Int?,
    val trainingDuration: Int?,
    val validTo: LocalDate?,
    val introductoryClass: Boolean?,
    val introductoryClassInclude: Boolean?,
    val introductoryTrainingAppointed: Boolean?,
    val paymentStatus: PaymentStatus?,
    val trainingLimitExceeded: Boolean?,
    val packageExpired: Boolean?,
    val firstTrainingAppointed: Boolean?
) {
    /**
     * The payment state of the package. It is read and written through whatever adapter the
     * supplied Moshi instance returns for this enum class.
     */
    enum class PaymentStatus {
        UNPAID, FREE, IN_PROGRESS, PAID, FAILED, REFUND, EXPIRED, ABORTED, CHARGING
    }
}
