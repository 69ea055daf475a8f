/*
 * Fills one list row from a personal course pack item: the pack name, two two-colored labels for
 * training duration and trainings left, and a PreloaderButton whose text, state and click come
 * from the item. The label prefixes and button text are read from resources once per holder and
 * reused on every bind. DiffCallback lets DiffUtil match old and new rows and decide which matched
 * rows need rebinding. Clicks go to the bind callback together with ActionType.CLICK.
 */
package com.mibemex.mobile.presentation.screen.course.personal

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.screen.course.PreloaderButton

class PersonalCoursePackViewHolder(itemView: View) : BaseViewHolder<PersonalCoursePackAdapter.ButtonStatefulItem>(itemView) {

    /**
     * Read once when the holder is created, so each bind avoids a resource lookup.
     */
    private val timePrefix = itemView.resources.getString(R.string.training_duration_label)

    private val countLeftPrefix = itemView.resources.getString(R.string.num_of_trainings_left_label)

    private val enrollButtonText = itemView.resources.getString(R.string.training_package_enroll_button_text)

    class DiffCallback(private val old: List<PersonalCoursePackAdapter.ButtonStatefulItem>,
                       private val new: List<PersonalCoursePackAdapter.ButtonStatefulItem>) : DiffUtil.Callback() {

        // Items match only when the item's own equals says so; DiffUtil calls areContentsTheSame
        // only for pairs that match here.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                old[oldItemPosition] == new[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = old[oldItemPosition]
            val newItem = new[newItemPosition]

            // Only duration, trainings left and button state are compared; when all three are
            // equal the row is not rebound.
            return oldItem.data.trainingDuration == newItem.data.trainingDuration &&
                    oldItem.data.trainingsLeft == newItem.data.trainingsLeft &&
                    oldItem.buttonState == newItem.buttonState
        }

        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size
    }

    override fun bind(item: PersonalCoursePackAdapter.ButtonStatefulItem, callback: ((PersonalCoursePackAdapter.ButtonStatefulItem, ActionType) -> Unit)?) {
        with(itemView) {
            findViewById<TextView>(R.id.packName).text = item.data.memberProductName
            // The label is the prefix, one space, then the duration formatted by the resource
            // format string, with the prefix grey and the value black.
            findViewById<TextView>(R.id.timeLabel).text = buildDoubleColoredLabel(
                    timePrefix,
                    resources.getString(R.string.training_duration_format,
                            item.data.trainingDuration)
            )
            findViewById<TextView>(R.id.countLabel).text = buildDoubleColoredLabel(
                    countLeftPrefix,
                    "${item.data.trainingsLeft}"
            )
            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows rather than an earlier one.
            findViewById<PreloaderButton>(R.id.button).setOnClickListener {
                callback?.invoke(item, ActionType.CLICK)
            }
            findViewById<PreloaderButton>(R.id.button).setButtonText(enrollButtonText)
            findViewById<PreloaderButton>(R.id.button).setButtonState(item.buttonState)
        }
    }

    private fun buildDoubleColoredLabel(prefix: String, suffix: String): CharSequence {
        // Example: a five-character prefix and suffix "3" give a grey span over 0 to 5, an
        // uncolored space at 5 and a black span over 6 to 7.
        return SpannableStringBuilder().apply {

            append(SpannableString(prefix).apply {
                setSpan(prefixColorSpanProvider, 0, prefix.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            })

            append(" ")

            append(SpannableString(suffix).apply {
                setSpan(suffixColorSpanProvider, 0, suffix.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }
    }

    /**
     * Each read builds a new span, with its color resolved from the row's context, so the two
     * labels never share a span object.
     */
    private val prefixColorSpanProvider: ForegroundColorSpan
        get() = ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.colorGrey))

    private val suffixColorSpanProvider: ForegroundColorSpan
        get() = ForegroundColorSpan(ContextCompat.getColor(itemView.context, android.R.color.black))

}
