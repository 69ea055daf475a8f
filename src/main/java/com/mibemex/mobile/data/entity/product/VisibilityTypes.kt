/*
 * Two product visibility kinds, each carrying its string form as type.
 */
package com.mibemex.mobile.data.entity.product

enum class VisibilityTypes(val type: String) {

    PASS_RELATIVE_PRODUCT("PASS_RELATIVE_PRODUCT"),

    INDEPENDENT_PRODUCT("INDEPENDENT_PRODUCT")
}
