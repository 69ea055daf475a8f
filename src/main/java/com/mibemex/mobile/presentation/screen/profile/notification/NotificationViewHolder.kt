/*
 * Binds one notification row. The title is always shown, with empty text when it is missing, while
 * the date, description, classes, pass name and photo are each hidden when the notification has no
 * value for them. bind does not use the callback.
 */
package com.mibemex.mobile.presentation.screen.profile.notification

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.utils.customFormat
import com.mibemex.mobile.presentation.common.utils.showImageUrl

class NotificationViewHolder(itemView: View) : BaseViewHolder<Notification>(itemView) {

    override fun bind(item: Notification, callback: ((Notification, ActionType) -> Unit)?) {
        with(itemView) {
            findViewById<TextView>(R.id.title).text = item.title ?: ""
            // Fields the notification lacks are hidden, so a recycled row shows none of the
            // previous item's values.
            findViewById<TextView>(R.id.date).showTextOrHide(item.date?.customFormat())
            findViewById<TextView>(R.id.description).showTextOrHide(item.description)
            findViewById<TextView>(R.id.classes).showTextOrHide(item.classes)
            findViewById<TextView>(R.id.pass_name).showTextOrHide(item.pass?.name)
            findViewById<ImageView>(R.id.photo).run {
                // A blank photo URL counts as missing, so no image load is started for it.
                if (item.photo.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    // Reached only with a non-blank URL, since the null and blank cases take the
                    // branch above.
                    showImageUrl(item.photo)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Non-null blank text is still set and then hidden: for example "  " becomes the text, yet the
     * view is GONE.
     */
    private fun TextView.showTextOrHide(value: String?) {
        text = value ?: ""
        visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
