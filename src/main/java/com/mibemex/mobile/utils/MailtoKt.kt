/*
 * Builds a mailto Uri. Each address is Uri-encoded and the results are joined with commas as the
 * opaque part. The cc, bcc, subject and body values are added as query parameters, each only when
 * it is non-null. When none are given, nothing follows the addresses.
 */
@file:JvmName("MailtoKt")

package com.mibemex.mobile.utils

import android.net.Uri

fun mailto(
    address: List<String>,
    cc: List<String>?,
    bcc: List<String>?,
    subject: String?,
    body: String?
): Uri {
    val selectors = Uri.Builder()
        .scheme("mailto")
        .encodedOpaquePart(encodedList(address))
        .build()
    val parameters = Uri.Builder().apply {
        cc?.let { appendQueryParameter("cc", it.joinToString(",")) }
        bcc?.let { appendQueryParameter("bcc", it.joinToString(",")) }
        subject?.let { appendQueryParameter("subject", it) }
        body?.let { appendQueryParameter("body", it) }
    }.build().query?.let { "?$it" } ?: ""
    return Uri.parse(selectors.toString() + parameters)
}

private fun encodedList(items: List<String>) = items.joinToString(",") { Uri.encode(it) }
