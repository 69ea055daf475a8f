/*
 * Names the (item, ActionType) callback shape that list holders invoke.
 */
package com.mibemex.mobile.presentation.common.base.list

typealias ViewHolderCallback<T> = ((item: T, actionType: ActionType) -> Unit)
