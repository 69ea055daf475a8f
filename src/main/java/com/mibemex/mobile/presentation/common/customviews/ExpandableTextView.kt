/*
 * A TextView that animates its height between a line-limited size and its full text height.
 * expand() measures the view twice, once with the current line limit and once with no limit, then
 * animates height between the two results. collapse() animates back to the stored collapsed height
 * and restores the line limit when the animation ends. The animating and isExpanded flags block
 * overlapping or repeated calls.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.mibemex.mobile.R

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    /**
     * The collapsed line limit; a negative value makes both expand() and collapse() return at
     * once.
     */
    private var expandableTextMaxLines = 0
    private var animationDuration: Long
    private var expandInterpolator: TimeInterpolator =
        AccelerateDecelerateInterpolator()
    private var collapseInterpolator: TimeInterpolator =
        AccelerateDecelerateInterpolator()
    /**
     * Recorded during expand() and reused as the collapse target.
     */
    private var collapsedHeight = 0
    private var isExpanded = false
    internal var animating = false

    var onExpandedCallback: (() -> Unit)? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        if (expandableTextMaxLines == 0 && !isExpanded && !animating)
            heightMeasureSpec = MeasureSpec.EXACTLY
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    fun expand() {
        // A no-op while already expanded, while animating, or when disabled.
        if (isExpanded || animating || expandableTextMaxLines < 0) return
        this.onExpandedCallback?.invoke()
        // Width stays exact and height is unspecified, so measuredHeight is the natural height
        // under the current maxLines.
        measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
            )
        )
        collapsedHeight = measuredHeight
        animating = true
        maxLines = Integer.MAX_VALUE
        // Re-measured after lifting the line limit; for example, a three-line limit might measure
        // 60 px and the full text 200 px, and the animation then runs from 60 to 200.
        measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
            )
        )
        setUpAnimation(collapsedHeight, measuredHeight, expandInterpolator) {
            maxHeight = Integer.MAX_VALUE
            minHeight = 0
            isExpanded = true
        }
    }

    private fun setUpAnimation(
        firstAnimationValue: Int, secondAnimationValue: Int,
        timeInterpolator: TimeInterpolator, onAnimationEnd: () -> Unit
    ): ValueAnimator {
        val animator: ValueAnimator = ValueAnimator.ofInt(firstAnimationValue, secondAnimationValue)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int

            // Sets a fixed height on every frame, which drives the visible growth or shrink.
            this@ExpandableTextView.height = value
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnd.invoke()
                animating = false

                // reset layout height to WRAP_CONTENT after the animation
                val layoutParams = this@ExpandableTextView.layoutParams
                // Releases the fixed height once the animation ends, so later text changes can
                // resize the view.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this@ExpandableTextView.layoutParams = layoutParams
            }
        })
        animator.interpolator = timeInterpolator
        animator.duration = animationDuration
        animator.start()
        return animator
    }

    fun collapse() {
        if (!isExpanded || animating || expandableTextMaxLines < 0) return

        animating = true
        // maxLines is restored only at the end, so all lines stay drawn while the view shrinks.
        setUpAnimation(measuredHeight, collapsedHeight, collapseInterpolator) {
            isExpanded = false
            maxLines = expandableTextMaxLines
        }
    }

    fun setInterpolator(interpolator: TimeInterpolator) {
        expandInterpolator = interpolator
        collapseInterpolator = interpolator
    }

    companion object {
        /**
         * In milliseconds, as ValueAnimator durations are.
         */
        private const val DEFAULT_ANIMATION_DURATION = 750
    }

    init {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.ExpandableTextView, defStyle, 0
        )
        // first attribute of ExpandableTextView holds the animation duration
        animationDuration = a.getInt(
            0,
            DEFAULT_ANIMATION_DURATION
        ).toLong()
        a.recycle()

        // Runs after the superclass constructor, so maxLines already holds any value set in XML.
        expandableTextMaxLines = maxLines
    }

}
