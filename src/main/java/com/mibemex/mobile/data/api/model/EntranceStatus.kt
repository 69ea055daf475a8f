/*
 * Enumerates the outcomes of an entrance attempt: one granted value and five reasons for denial.
 */
package com.mibemex.mobile.data.api.model

enum class EntranceStatus {
    GRANTED_ACCESS,

    DENIED_DUE_INVALID_PASSWORD,

    DENIED_DUE_TO_EXPIRED_ACCESS_LEVEL,

    DENIED_DUE_TO_ANTI_PASSBACK,

    DENIED_DUE_TO_BLOCKED_ACCESS_TOKEN,

    DENIED_DUE_TO_ACCESS_SCHEDULE
}
