/*
 * Defines three fixed constants, each one possible barcode activation state.
 */
package com.mibemex.mobile.data.entity

enum class BarcodeActivationStatus {
    ACTIVE, DEVICE_NOT_SET, BLOCKED
}
