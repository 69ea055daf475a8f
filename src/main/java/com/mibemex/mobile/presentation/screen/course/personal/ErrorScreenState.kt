/*
 * Lists the three states an error screen can be in: shown, reloading or hidden.
 */
package com.mibemex.mobile.presentation.screen.course.personal

enum class ErrorScreenState {
    SHOWN,
    RELOADING,
    HIDDEN
}
