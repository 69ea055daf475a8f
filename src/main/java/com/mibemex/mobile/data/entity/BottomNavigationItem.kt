/*
 * Describes one bottom navigation entry: its type, mutable active, visibility and badge flags, and
 * a click callback that does nothing by default.
 */
package com.mibemex.mobile.data.entity

data class BottomNavigationItem(
    val itemType: ItemType,
    var isActive: Boolean = false,
    var isVisible: Boolean = true,
    var badgeVisible: Boolean = false,
    val clickCallback: () -> Unit = {}
) {
    enum class ItemType {
        HOME,
        INVITATION,
        SCHEDULE,
        KNOWLEDGE,
        INBOX,
        PROFILE
    }
}
