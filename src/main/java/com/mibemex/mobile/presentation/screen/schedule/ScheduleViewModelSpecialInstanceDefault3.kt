/*
 * Returns the value captured at construction on every call, including null.
 */
package com.mibemex.mobile.presentation.screen.schedule

class ScheduleViewModelSpecialInstanceDefault3(val arg: Any?) : Function0<Any?> {
    override fun invoke() = arg
}
