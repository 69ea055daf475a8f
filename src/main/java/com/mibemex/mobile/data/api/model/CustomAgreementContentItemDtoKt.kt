/*
 * Converts between the flat agreement list and a tree for display: phone and email marketing
 * agreements are grouped under a synthetic MARKETING_PARENT item, and toFlatList flattens the tree
 * back. withSuffix chooses whether the keys are matched with or without their "_AGREEMENT" ending.
 */
package com.mibemex.mobile.data.api.model

import android.content.Context
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames

const val MARKETING_PARENT = "MARKETING_PARENT"

fun List<AgreementContentItemDto>.toCustomList(context: Context?, withSuffix: Boolean = true) : List<CustomAgreementContentItemDto> {
    // Without the suffix, the keys are cut before "_AGREEMENT"
    val marketingAgreements = listOf<String>(
        DictionaryNames.MARKETING_PHONE_AGREEMENT.name.substring(0, if (withSuffix) DictionaryNames.MARKETING_PHONE_AGREEMENT.name.length else DictionaryNames.MARKETING_PHONE_AGREEMENT.name.indexOf("_AGREEMENT")),
        DictionaryNames.MARKETING_EMAIL_AGREEMENT.name.substring(0, if (withSuffix) DictionaryNames.MARKETING_EMAIL_AGREEMENT.name.length else DictionaryNames.MARKETING_EMAIL_AGREEMENT.name.indexOf("_AGREEMENT"))
    ).toSet()
    // groupBy with a constant key gives either an empty map or a single MARKETING_PARENT entry
    // holding every matching item.
    val marketingList = this.filter { marketingAgreements.contains(it.agreementKey) }.map { CustomAgreementContentItemDto(it.id, it.html, it.value, it.agreementKey, it.checked, false, MARKETING_PARENT, listOf()) }.groupBy { MARKETING_PARENT }

    val result =
        mutableListOf<CustomAgreementContentItemDto>()

    if (marketingList.isNotEmpty()) {
        // The synthetic parent uses id -1 and is expanded when at least one marketing child is
        // unchecked.
        result.add(
            CustomAgreementContentItemDto(
                id = -1,
                html = false,
                value = context?.getString(R.string.marketing_consent),
                agreementKey = MARKETING_PARENT,
                childrenVisible = marketingList[MARKETING_PARENT]?.any { !it.checked } ?: false,
                parentKey = null,
                children = marketingList[MARKETING_PARENT],
                checked = false
            )
        )

        // When any child is unchecked, the children are also added as top-level rows after the
        // parent, so they appear both there and in children.
        if (marketingList[MARKETING_PARENT]?.any { !it.checked } == true) {
            result.addAll(
                marketingList[MARKETING_PARENT].orEmpty().toList()
            )
        }
    }

    // marketingList has no key other than MARKETING_PARENT, so these items get the empty list
    // unless their own key is MARKETING_PARENT.
    val otherAgreements = this.filter { !marketingAgreements.contains(it.agreementKey) }.map { CustomAgreementContentItemDto(it.id, it.html, it.value, it.agreementKey, it.checked, false, children = marketingList[it.agreementKey] ?: listOf()) }

    result.addAll(otherAgreements)

    return result
}

fun List<CustomAgreementContentItemDto>.toFlatList() : List<AgreementContentItemDto> {
    // Each item is followed by its direct children, and deeper levels are not visited. The result
    // includes the synthetic parent and loses childrenVisible and parentKey.
    val result = this.flatMap { item ->
        listOf(
            AgreementContentItemDto(id = item.id, html = item.html, value = item.value, agreementKey = item.agreementKey, checked = item.checked)
        ) + ((item.children?.map { AgreementContentItemDto(id = it.id, html = it.html, value = it.value, agreementKey = it.agreementKey, checked = it.checked)} ?: emptyList()))
    }

    return result
}
