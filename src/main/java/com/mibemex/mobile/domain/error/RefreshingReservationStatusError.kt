/*
 * Marker error type with no data, subclassing the package's Error base.
 */
package com.mibemex.mobile.domain.error

class RefreshingReservationStatusError: Error()
