/*
 * Holds one navigation row's four views, found once per inflated view. Each is nullable, so a
 * missing id gives null and the adapter's safe calls skip it.
 */
package com.mibemex.mobile.presentation.screen.dashboard.bottom_navigation

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class BottomNavigationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemContainer: LinearLayout? = view.findViewById(R.id.navigation_item_container)
    val itemIcon: ImageView? = view.findViewById(R.id.navigation_item_icon)
    val itemText: TextView? = view.findViewById(R.id.navigation_item_text)
    val activeItemText: TextView? = view.findViewById(R.id.navigation_active_item_text)
}
