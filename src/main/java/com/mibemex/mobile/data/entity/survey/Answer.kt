/*
 * Equality and hash use only id, so answers differing in text or checked state still match in sets
 * and lookups.
 */
package com.mibemex.mobile.data.entity.survey

data class Answer(
    val id: Long,
    val text: String = "",
    var checked: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        return other is Answer && other.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Answer(id=$id, text=$text, checked=$checked)"
    }
}
