/*
 * Declares a method that receives a header map and a set of header key names.
 */
package com.mibemex.mobile.data.api.model

interface HeaderEquipped {
    fun saveWantedHeaders(headers: Map<String, List<String>>)
    val wantedHeadersKeys: Set<String>
}
