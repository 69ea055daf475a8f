/*
 * Equality and hash use only points, ignoring id and checked, so two answers with the same points
 * collapse into one set entry.
 */
package com.mibemex.mobile.data.entity.survey

data class PointAnswer(
    val id: Long?,
    val points: Int,
    var checked: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        return other is PointAnswer && other.points == points
    }

    override fun hashCode(): Int {
        return points.hashCode()
    }

    override fun toString(): String {
        return "PointAnswer(id=$id, points=$points, checked=$checked)"
    }
}
