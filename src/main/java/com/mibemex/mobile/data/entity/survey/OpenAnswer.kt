/*
 * Equality uses only the nullable id, so any two answers with null ids are equal whatever their
 * text; a null id hashes to 0.
 */
package com.mibemex.mobile.data.entity.survey

data class OpenAnswer(
    val id: Long?,
    val text: String
) {
    override fun equals(other: Any?): Boolean {
        return other is OpenAnswer && other.id == id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "OpenAnswer(id=$id, text=$text)"
    }
}
