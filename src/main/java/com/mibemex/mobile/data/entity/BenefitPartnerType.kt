/*
 * Lists the kinds of benefit partner as enum constants.
 */
package com.mibemex.mobile.data.entity

enum class BenefitPartnerType {
    OK_SYSTEM,
    MULTISPORT,
    SODEXO,
    PZU_SPORT,
    FIT_PROFIT,
}
