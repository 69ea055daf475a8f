/*
 * Lists three gender choices, each carrying its own name as value.
 */
package com.mibemex.mobile.data.entity.registration

enum class Gender(val value: String) {
    FEMALE("FEMALE"),
    MALE("MALE"),
    N_A("N_A")
}
