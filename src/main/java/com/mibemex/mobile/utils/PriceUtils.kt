/*
 * Formats prices: 5.0 ends in "0" in toString, so the pattern "#.#" gives "5", while 5.5 uses
 * "0.00" and gives "5.50".
 */
package com.mibemex.mobile.utils

import java.text.DecimalFormat

fun Double.getFormattedPrice(): String {
    val decimalFormat = DecimalFormat(if (this.toString().endsWith("0")) "#.#" else "0.00")
    return decimalFormat.format(this)
}

fun Float.getFormattedPrice(): String {
    val decimalFormat = DecimalFormat(if (this.toString().endsWith("0")) "#.#" else "0.00")
    return decimalFormat.format(this)
}
