/*
 * Drives a bottom navigation bar from a fixed list of mutable items. Each row is bound from its
 * item's type, active flag, badge flag and visibility flag. Clicks and the three public setters
 * change those flags directly on the shared items and then rebind every row. `setActiveItem` also
 * runs the newly active item's callback. Types with no mapped text and icon are logged and hidden.
 */
package com.mibemex.mobile.presentation.screen.dashboard.bottom_navigation

import android.graphics.PorterDuff
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.BottomNavigationItem

class BottomNavigationAdapter(
    private val items: List<BottomNavigationItem>
) : RecyclerView.Adapter<BottomNavigationItemViewHolder>() {

    /**
     * Computed once at construction, so later `setActiveItem` calls do not change it; with no
     * active item in the list it falls back to HOME.
     */
    val activeItemType: BottomNavigationItem.ItemType =
        items.firstOrNull { it.isActive }?.itemType
            ?: BottomNavigationItem.ItemType.HOME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomNavigationItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_navigation_menu, parent, false)
        return BottomNavigationItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: BottomNavigationItemViewHolder, position: Int) {
        val item = items[position]
        val iconAndText = getTextWithIconResources(item)
        // A null pair means the type is unsupported. The row is hidden and returns before any
        // click listener is set.
        if (iconAndText == null) {
            holder.itemContainer?.visibility = View.GONE
            return
        }
        setUpTextWithIcon(holder, iconAndText.first, iconAndText.second, item)
        // Tapping the already active item does nothing. Otherwise `setActiveItem` runs that item's
        // callback and rebinds all rows.
        holder.itemContainer?.setOnClickListener {
            if (!item.isActive) {
                setActiveItem(item.itemType)
            }
        }
        // Runs after text and icon are bound, so a hidden item is still fully bound. It also
        // restores VISIBLE on a recycled holder that an earlier binding hid.
        setItemContainerVisibility(holder, item)
    }

    private fun getTextWithIconResources(item: BottomNavigationItem): Pair<Int, Int>? {
        return when (item.itemType) {
            BottomNavigationItem.ItemType.HOME ->
                Pair(R.string.navigation_home, R.drawable.ic_navigation_home)
            BottomNavigationItem.ItemType.SCHEDULE ->
                Pair(R.string.navigation_schedule, R.drawable.ic_schedule)
            BottomNavigationItem.ItemType.KNOWLEDGE ->
                Pair(R.string.navigation_knowledge, R.drawable.ic_knowledge)
            // The inbox picks one of four drawables from `badgeVisible` and `isActive`; for
            // example, badge shown and inactive gives `ic_inbox_with_badge`.
            BottomNavigationItem.ItemType.INBOX ->
                Pair(
                    R.string.navigation_inbox, if (item.badgeVisible) {
                        if (item.isActive) R.drawable.ic_inbox_with_badge_active else R.drawable.ic_inbox_with_badge
                    } else {
                        if (item.isActive) R.drawable.ic_inbox_active else R.drawable.ic_inbox
                    }
                )
            BottomNavigationItem.ItemType.PROFILE ->
                Pair(R.string.navigation_profile, R.drawable.ic_profile)

            BottomNavigationItem.ItemType.INVITATION ->
                Pair(R.string.navigation_invitation, R.drawable.ic_add_member)

            else -> {
                Log.e(TAG, "Unsupported type: ${item.itemType}")
                null
            }
        }
    }

    /**
     * Only one of the two text views is shown. Active items use `activeItemText` and inactive ones
     * use `itemText`, and the other is set to GONE so a recycled holder never shows both.
     */
    private fun setUpTextWithIcon(holder: BottomNavigationItemViewHolder, textResId: Int, iconResId: Int, item: BottomNavigationItem) {
        val colorResId: Int
        if (item.isActive) {
            colorResId = R.color.mj_blue
            holder.itemText?.visibility = View.GONE
            holder.activeItemText?.setText(textResId)
            holder.activeItemText?.visibility = View.VISIBLE
        } else {
            colorResId = R.color.mj_grey
            holder.activeItemText?.visibility = View.GONE
            holder.itemText?.setText(textResId)
            holder.itemText?.visibility = View.VISIBLE
        }
        holder.itemIcon?.let { itemIcon ->
            itemIcon.setImageDrawable(ContextCompat.getDrawable(itemIcon.context, iconResId))

            // Inbox drawables already have active and inactive variants, so any tint is cleared.
            // Clearing also removes a tint left on a recycled ImageView. Other icons are tinted
            // blue when active and grey otherwise, using SRC_IN.
            if (item.itemType == BottomNavigationItem.ItemType.INBOX) {
                itemIcon.colorFilter = null
            } else {
                itemIcon.setColorFilter(ContextCompat.getColor(itemIcon.context, colorResId), PorterDuff.Mode.SRC_IN)
            }
        }
    }

    private fun setItemContainerVisibility(holder: BottomNavigationItemViewHolder, item: BottomNavigationItem) {
        if (item.isVisible) {
            holder.itemContainer?.visibility = View.VISIBLE
        } else {
            holder.itemContainer?.visibility = View.GONE
        }
    }

    /**
     * Unlike the click path, it does not check `isActive` first, so an external call runs the
     * callback even when that type is already active. If no item has the given type, the old item
     * is still deactivated and none stays active.
     */
    fun setActiveItem(itemType: BottomNavigationItem.ItemType) {
        items.lastOrNull { it.isActive }?.isActive = false
        // With duplicate types, the last matching item wins.
        items.lastOrNull { it.itemType == itemType }?.let {
            it.isActive = true
            it.clickCallback.invoke()
        }

        // Both the old and the new active rows change, so every row is rebound.
        notifyDataSetChanged()
    }

    fun setItemVisibility(itemType: BottomNavigationItem.ItemType, visible: Boolean) {
        // Sets the flag on the last item of that type; if none matches, nothing changes, but rows
        // are still rebound.
        items.lastOrNull { it.itemType == itemType }?.isVisible = visible

        notifyDataSetChanged()
    }

    fun setInboxBadgeVisibility(visible: Boolean) {
        // The badge flag only affects which inbox drawable `getTextWithIconResources` picks.
        items.lastOrNull { it.itemType == BottomNavigationItem.ItemType.INBOX }?.badgeVisible = visible

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Hidden items still count and take a position; they render as GONE.
        return items.size
    }

    companion object {
        private const val TAG = "n7.BottomNavigation"
    }
}
