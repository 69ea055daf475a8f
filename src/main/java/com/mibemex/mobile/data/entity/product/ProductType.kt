/*
 * Lists the product categories, each carrying a string type identical to its constant's name.
 */
package com.mibemex.mobile.data.entity.product

enum class ProductType(val type: String) {
    MEDICAL_CARE("MEDICAL_CARE"),
    MEDICAL_EXAMINATION("MEDICAL_EXAMINATION"),
    FOUNDATION("FOUNDATION"),
    PERSONAL_TRAINING("PERSONAL_TRAINING"),
    PRODUCT("PRODUCT"),
    SERVICE("SERVICE"),
    OTHER("OTHER"),
    PASS_REQUIRED_FOUNDATION("PASS_REQUIRED_FOUNDATION")
}
