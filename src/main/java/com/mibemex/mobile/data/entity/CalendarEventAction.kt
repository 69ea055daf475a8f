/*
 * Names two calendar event operations: creating an event and deleting one.
 */
package com.mibemex.mobile.data.entity

enum class CalendarEventAction() {
    CREATE, DELETE
}
