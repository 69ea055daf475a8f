package com.mibemex.mobile.data.entity.registration

/**
 * @param type {Contact, Invoice, Payer, Guardian}
 * */
enum class AddressType(val type: String) {
    /**
     * Each type string is spelled exactly like its constant's name.
     */
    CONTACT("CONTACT"),
    GUARDIAN("GUARDIAN"),
    PAYER("PAYER"),
    INVOICE("INVOICE")
}
