/*
 * Separates group courses from personal ones as two fixed constants.
 */
package com.mibemex.mobile.data.entity

enum class BaseCourseType {
    GROUP,
    PERSONAL
}
