/*
 * Describes one member's training package as delivered in JSON: counts of completed, planned and
 * remaining trainings, limits, duration, validity and purchase dates, price, payment state and
 * introductory-class flags.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
class TrainingDto(
        val trainerId: Long,
        val memberId: Long,
        val memberTrainingId: Long,
        val memberProductId: Long,
        val completedTrainingsCount: Int,
        val trainingsCount: Int,
        val trainingsLimit: Int,
        val trainingDuration: Int,
        val validTo: LocalDate,
        val introductoryClass: Boolean,
        val introductoryClassInclude: Boolean,
        val introductoryTrainingAppointed: Boolean,
        val paymentStatus: PaymentStatus,
        val memberProductName: String,
        val purchaseDate: LocalDate,
        val price: Float,
        val trainingLimitExceeded: Boolean,
        val trainingsLeft: Int,
        val plannedTrainingsCount: Int,
        val packageExpired: Boolean,
        val firstTrainingCompleted: Boolean,
        val firstTrainingAppointed: Boolean
) {
    /**
     * Moshi's default enum handling matches these constant names exactly, so any other status
     * string fails parsing.
     */
    enum class PaymentStatus{
        UNPAID, FREE, IN_PROGRESS, PAID, FAILED, REFUND, EXPIRED, ABORTED, CHARGING
    }
}
