/*
 * Three error screen states. The activity handles RELOADING exactly like SHOWN.
 */
package com.mibemex.mobile.presentation.common.activity

enum class ErrorScreenState {
    SHOWN,
    HIDDEN,
    RELOADING
}
