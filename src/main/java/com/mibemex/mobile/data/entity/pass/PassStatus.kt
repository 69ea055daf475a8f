/*
 * Lists the states a pass can be in; each constant carries its own name as its string value.
 */
package com.mibemex.mobile.data.entity.pass

enum class PassStatus(val value: String) {
    NEW("NEW"),

    PENDING("PENDING"),

    ACTIVE("ACTIVE"),

    FREEZE("FREEZE"),

    FAST_PAYMENT_ENABLED("FAST_PAYMENT_ENABLED"),

    CLOSED("CLOSED"),

    DEBT_PROCESS("DEBT_PROCESS");
}
