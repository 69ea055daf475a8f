/*
 * Binds one trainer into a recycled list row: it hides the row's header, loads the photo as a
 * circle, shows name and surname on two centred lines and makes the row tappable only when a
 * callback is given. Every bind resets the visibility, gravity and line count it uses, so a
 * recycled row keeps nothing from its last item.
 */
package com.mibemex.mobile.presentation.screen.club

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.utils.showImageUrlWithCircularPlaceholder

class ClubDetailsTrainerViewHolder(itemView: View) : BaseViewHolder<TrainerDto>(itemView) {

    private val header: TextView = itemView.findViewById(R.id.header)
    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatarImageView)
    private val personName: TextView = itemView.findViewById(R.id.personName)
    private val clickableLayer = itemView.findViewById<View>(R.id.clickableLayer)

    /**
     * The two positional arguments go on separate lines, which is why the name view allows two
     * lines.
     */
    private val placeholderFormat = "%1\$s\n%2\$s"

    override fun bind(item: TrainerDto, callback: ((TrainerDto, ActionType) -> Unit)?) {
        header.visibility = View.GONE
        // A null photo is passed on as an empty string, so the helper always gets a non-null URL.
        avatarImageView.showImageUrlWithCircularPlaceholder(item.photo ?: "", CircleCrop())

        personName.gravity = Gravity.CENTER_HORIZONTAL
        personName.maxLines = 2
        personName.text = String.format(placeholderFormat, item.name, item.surname)
        // With no callback the click layer is hidden, so the row takes no taps. The listener is
        // still set, but it does nothing when callback is null.
        clickableLayer.visibility = if (callback != null) View.VISIBLE else View.GONE
        clickableLayer.setOnClickListener { callback?.invoke(item, ActionType.CLICK) }
    }
}
