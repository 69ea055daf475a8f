/*
 * Renders a row of rating points into a LinearLayout, with one equally weighted cell per
 * PointAnswer, and rebuilds the whole row after each tap. Each cell shows either its active or its
 * inactive text view, chosen by checked, and both display the points value. A tap calls
 * changeSelection, which clears the last checked point, sets the tapped one, reports it to the
 * callback and redraws through showPointAnswers.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.survey.PointAnswer
import com.mibemex.mobile.utils.dpToPx_2

fun LinearLayout.showPointAnswers(
    pointAnswers: List<PointAnswer>,
    pointAnswerChangedCallback: (pointAnswer: PointAnswer) -> Unit
) = with(pointAnswers) {
    // An empty list returns early, leaving any existing cells in place.
    if (isEmpty()) return@with
    // A weightSum equal to the count, with each cell at weight 1, splits the width evenly; 5
    // points give each cell 1/5.
    weightSum = size.toFloat()
    removeAllViews()
    val inflater = LayoutInflater.from(context)
    // Both constants are dp converted to pixels: 47dp high cells with 1dp margins on each side.
    val itemHeight = context.dpToPx_2(ITEM_HEIGHT)
    val marginHorizontal = context.dpToPx_2(HORIZONTAL_MARGIN)
    forEach { point ->
        val pointItemView =
            inflater.inflate(R.layout.item_point_answer, this@showPointAnswers, false)
        // A width of 0 lets the weight decide the width; the WRAP_CONTENT height is replaced right
        // after by the fixed itemHeight.
        pointItemView.layoutParams = LinearLayout.LayoutParams(
            /* width = */ 0,
            /* height = */ LinearLayout.LayoutParams.WRAP_CONTENT,
            /* weight = */ 1f
        ).apply {
            height = itemHeight
            marginStart = marginHorizontal
            marginEnd = marginHorizontal
        }
        if (point.checked) {
            pointItemView.findViewById<TextView>(R.id.rating_active_text_view)?.run {
                visibility = View.VISIBLE
                text = point.points.toString()
                setOnClickListener {
                    // Tapping the active cell sends selected = false and unchecks it, while
                    // tapping an inactive cell below sends true.
                    changeSelection(point, this@with, false, pointAnswerChangedCallback)
                }
            }
            pointItemView.findViewById<TextView>(R.id.rating_inactive_text_view)?.run {
                visibility = View.GONE
            }
        } else {
            pointItemView.findViewById<TextView>(R.id.rating_inactive_text_view)?.run {
                visibility = View.VISIBLE
                text = point.points.toString()
                setOnClickListener {
                    changeSelection(point, this@with, true, pointAnswerChangedCallback)
                }
            }
            pointItemView.findViewById<TextView>(R.id.rating_active_text_view)?.run {
                visibility = View.GONE
            }
        }
        addView(pointItemView)
    }
}

private fun LinearLayout.changeSelection(
    point: PointAnswer,
    pointAnswers: List<PointAnswer>,
    selected: Boolean,
    pointAnswerChangedCallback: (pointAnswer: PointAnswer) -> Unit
) {
    // The old check is cleared first, so tapping the checked point with selected = false leaves no
    // point checked.
    val checkedPoint = pointAnswers.lastOrNull { it.checked }
    checkedPoint?.checked = false
    // The list entry is matched by points value, and the passed object is then set too, so both
    // hold the same state.
    pointAnswers.lastOrNull { it.points == point.points }?.checked = selected
    point.checked = selected
    pointAnswerChangedCallback.invoke(point)
    // Redrawing calls removeAllViews, so the old cells and their listeners are replaced by fresh
    // ones built from the updated list.
    showPointAnswers(pointAnswers, pointAnswerChangedCallback)
}

private const val ITEM_HEIGHT = 47f
private const val HORIZONTAL_MARGIN = 1f
