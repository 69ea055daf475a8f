/*
 * Two values, CAMERA and GALLERY, naming the pending action of a write-permission flow.
 */
package com.mibemex.mobile.presentation.screen.profile.account

enum class WritePermissionPendingAction {
    CAMERA, GALLERY
}
