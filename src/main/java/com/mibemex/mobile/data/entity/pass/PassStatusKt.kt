/*
 * Maps each PassStatus to the string resource used to show it. The when has no else branch, so
 * adding a status breaks compilation until it gets a resource here. JvmName fixes the name of the
 * Java class that holds this function.
 */
@file:JvmName("PassStatusKt")

package com.mibemex.mobile.data.entity.pass

import com.mibemex.mobile.R

fun PassStatus.getResourceId(): Int {
    return when (this) {
        PassStatus.NEW -> R.string.profile_passes_pass_status_new
        PassStatus.ACTIVE -> R.string.profile_passes_pass_status_active
        PassStatus.PENDING -> R.string.profile_passes_pass_status_pending
        PassStatus.FREEZE -> R.string.profile_passes_pass_status_freeze
        PassStatus.FAST_PAYMENT_ENABLED -> R.string.profile_passes_pass_status_fast_payment
        PassStatus.CLOSED -> R.string.profile_passes_pass_status_closed
        PassStatus.DEBT_PROCESS -> R.string.profile_passes_pass_status_debt_process
    }
}
