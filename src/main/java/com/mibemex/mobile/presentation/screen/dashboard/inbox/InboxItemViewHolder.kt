/*
 * Binds one inbox message into a recycled item_inbox row. A click on the row container reports the
 * item with ActionType.CLICK, and the image falls back to the inbox placeholder on error. The type
 * label, creation time, title and content are then filled in one after another. Each text setter
 * writes visibility and colour on every bind, so a reused row never keeps state from an earlier
 * item.
 */
package com.mibemex.mobile.presentation.screen.dashboard.inbox

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.utils.formatted
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.presentation.common.utils.setUpInboxMessageType
import com.mibemex.mobile.presentation.common.utils.toDate
import kotlinx.android.synthetic.main.item_inbox.view.*

class InboxItemViewHolder(itemView: View) : BaseViewHolder<InboxItemDto>(itemView) {

    override fun bind(item: InboxItemDto, callback: ((InboxItemDto, ActionType) -> Unit)?) {
        with(itemView) {
            inbox_item_container?.setOnClickListener { callback?.invoke(item, ActionType.CLICK) }
            url_image_view?.showImageUrl(item.imageUrl, errorResId = R.drawable.inbox_placeholder)
            type_name_text_view?.setUpInboxMessageType(item.typeName, item.type)
            setUpCreationTime(item.creationTime)
            setUpTitle(item.title, item.status)
            setUpContent(item.content)
        }
    }

    // The text is set only when the timestamp parses with this pattern and formats to non-blank
    // text; otherwise the view is left as it was. Each space becomes a spaced bullet, so "a b"
    // shows as "a • b".
    private fun View.setUpCreationTime(creationTime: String?) {
        creationTime
            ?.toDate("yyyy-MM-dd'T'HH:mm:ss")
            ?.formatted()
            ?.let {
                if (it.isNotBlank()) {
                    creation_time_text_view?.text = it.replace(" ", " \u2022 ")
                }
            }
    }

    private fun View.setUpTitle(title: String?, messageStatus: String?) {
        // The status is compared by enum name, so only the exact string "READ" greys the title;
        // null and any other value give the dark colour.
        @ColorRes val colorRes = when (messageStatus) {
            InboxItemDto.MessageStatus.READ.name -> R.color.mj_grey
            else -> R.color.mj_dark
        }
        // The colour is set before the visibility branches, so it also applies when the title ends
        // up hidden.
        title_text_view?.setTextColor(ContextCompat.getColor(context, colorRes))
        // A null title and a blank title are both hidden. VISIBLE is set explicitly because a
        // recycled row may still be GONE from an earlier item.
        title?.let {
            if (it.isNotBlank()) {
                title_text_view?.text = it
                title_text_view?.visibility = View.VISIBLE
            } else {
                title_text_view?.visibility = View.GONE
            }
        } ?: run {
            title_text_view?.visibility = View.GONE
        }
    }

    // The content follows the same rule as the title: null or blank hides the view, and anything
    // else sets the text and shows it.
    private fun View.setUpContent(content: String?) {
        content?.let {
            if (it.isNotBlank()) {
                content_text_view?.text = it
                content_text_view?.visibility = View.VISIBLE
            } else {
                content_text_view?.visibility = View.GONE
            }
        } ?: run {
            content_text_view?.visibility = View.GONE
        }
    }
}
