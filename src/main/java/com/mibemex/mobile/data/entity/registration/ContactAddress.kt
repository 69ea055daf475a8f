/*
 * Holds a registration address as ten mutable string properties, each defaulting to an empty
 * string except type, whose default comes from AddressType.CONTACT; ContactAddressJsonAdapter maps
 * it to and from JSON.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactAddress(
    var name: String = "",
    var countryCode: String = "",
    var city: String = "",
    var streetAddress: String = "",
    var houseNumber: String = "",
    var postalCode: String = "",
    var taxId: String = "",
    var phone: String = "",
    var email: String = "",
    var type: String = AddressType.CONTACT.type
)
