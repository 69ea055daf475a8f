/*
 * Singleton tags that list callbacks pass with an item to say which action happened; the class is
 * open, so other subclasses can add further tags.
 */
package com.mibemex.mobile.presentation.common.base.list

open class ActionType {
    object RETRY : ActionType()
    object CLICK : ActionType()
    object SELECT : ActionType()
    object DESELECT : ActionType()
    object DOWNLOAD : ActionType()
    object SELECT_GROUP_CLASSES : ActionType()
    object DESELECT_GROUP_CLASSES : ActionType()
    object CHANGE_STATUS_PASS: ActionType()
    object CHANGE_PAYMENT_TYPE: ActionType()
    object DETAILS: ActionType()
    object PAY_OFF_DEBT: ActionType()
    object INFO: ActionType()
}
