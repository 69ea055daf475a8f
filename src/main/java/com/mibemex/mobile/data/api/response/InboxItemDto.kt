/*
 * One inbox message, made of a required Long id that serves as its Entity key plus optional
 * strings. type and status stay raw strings rather than the nested enums.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.entity.base.Entity
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class InboxItemDto(
    override val id: Long,
    val creationTime: String?,
    val type: String?,
    val imageUrl: String?,
    val status: String?,
    val title: String?,
    val content: String?,
    val typeName: String?,
    val mainContent: String?,
) : Entity<Long>, Serializable {

    enum class MessageType {
        SYSTEM,
        PAYMENT
    }

    enum class MessageStatus {
        READ,
        UNREAD
    }
}
