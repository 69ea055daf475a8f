/*
 * Holds one user answer in mutable fields. Equality and hash use only answerId, so answers that
 * share an answerId, or that both lack one, collapse to one element in sets and map keys.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OutgoingAnswerDto(
        var type: String? = null,
        var answerId: Long? = null,
        var answerIds: List<Long>? = null,
        var points: Int? = null,
        var customAnswer: String? = null,
        var text: String? = null,
        @Transient var groupId: Long? = null
) {


    override fun equals(other: Any?): Boolean {
        if (other is OutgoingAnswerDto) {
            return answerId == other.answerId
        }
        return false
    }

    override fun hashCode(): Int {
        return answerId?.hashCode() ?: 0
    }

}
