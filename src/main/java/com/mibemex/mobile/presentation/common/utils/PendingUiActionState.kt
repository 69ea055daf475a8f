/*
 * Three states a UI action passes through: unset, pending, executed.
 */
package com.mibemex.mobile.presentation.common.utils

enum class PendingUiActionState {
    NOT_SET,
    PENDING,
    EXECUTED
}
