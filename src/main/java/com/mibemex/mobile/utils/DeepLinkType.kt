package com.mibemex.mobile.utils

/**
 * Pairs each deep link kind with the string value that identifies it.
 */
enum class DeepLinkType(val value: String) {
    ADD_BENEFIT("add-benefit"),
    DASHBOARD("dashboard"),
    EXTERNAL("external"),
    INBOX("inbox"),
    MGM("mgm"),
    PASSES("passes"),
    SURVEY("survey");
}
