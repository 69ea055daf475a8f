/*
 * Pairs each offer kind with a string code, "1" through "5".
 */
package com.mibemex.mobile.data.entity.offer

enum class OfferType(val value: String) {
    STANDARD("1"),
    DOUBLE_PACK("2"),
    MULTI_PACK("3"),
    PERSONAL_TRAINING("4"),
    TRAINING_PASS("5")
}
