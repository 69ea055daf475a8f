/*
 * A RelativeLayout that shows either its child TextView or its child ProgressBar and enables
 * itself only while the text is shown. The constructor reads the starting state from the XML
 * attributes. onFinishInflate then finds the two children and applies that state. The buttonState
 * setter uses the child references, so it must not run before inflation has finished, or the
 * lateinit fields throw.
 */
package com.mibemex.mobile.presentation.screen.course

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.mibemex.mobile.R

class PreloaderButton @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrSet, defStyleAttr, defStyleRes) {
    private lateinit var buttonTextRef: TextView
    private lateinit var preloaderRef: ProgressBar
    /**
     * Kept from the constructor until the children exist, because the state cannot be shown before
     * onFinishInflate.
     */
    private val initButtonState: PreloaderButtonState

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrSet, R.styleable.PreloaderButton, 0, 0)

        initButtonState = try {
            // Index 0 is the first attribute in R.styleable.PreloaderButton. A missing attribute
            // reads as 0, which maps to STATE_BUTTON.
            when (typedArray.getInteger(0, 0)) {
                PreloaderButtonState.STATE_BUTTON.enumValue -> PreloaderButtonState.STATE_BUTTON
                PreloaderButtonState.STATE_PRELOADER.enumValue -> PreloaderButtonState.STATE_PRELOADER
                else -> {
                    // Any other number fails inflation, so the attribute may only hold the
                    // enumValue of a PreloaderButtonState.
                    throw IllegalStateException("PreloaderButton state unknown: ${typedArray.getInteger(0, 0)}")
                }
            }
        } finally {
            // In finally, the TypedArray is recycled even when the unknown-state exception is
            // thrown.
            typedArray.recycle()
        }
    }

    var buttonState = PreloaderButtonState.STATE_BUTTON
        set(stateCode) {
            field = stateCode

            // The hidden child is INVISIBLE rather than GONE, so it keeps its space and the button
            // size does not change between states.
            when (stateCode) {
                PreloaderButtonState.STATE_BUTTON -> {
                    buttonTextRef.visibility = View.VISIBLE
                    preloaderRef.visibility = View.INVISIBLE

                    isEnabled = true
                }
                PreloaderButtonState.STATE_PRELOADER -> {
                    buttonTextRef.visibility = View.INVISIBLE
                    preloaderRef.visibility = View.VISIBLE

                    // A disabled view during loading stops repeated presses while the action runs.
                    isEnabled = false
                }
            }
        }
    /**
     * The JvmName is needed because the property setter already has the JVM signature
     * setButtonState(PreloaderButtonState). This method gives Java or binding callers a separate
     * entry point.
     */
    @JvmName("applyButtonState") fun setButtonState(state: PreloaderButtonState) { buttonState = state }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initializeLayout()
    }

    fun setButtonText(text: String) {
        buttonTextRef.text = text
    }

    private fun initializeLayout() {
        var hasButton = false
        var hasPreloader = false

        // Each child is checked for both types. With several TextViews or ProgressBars, the last
        // one of each wins.
        for (index in 0 until childCount) {
            getChildAt(index).run {
                (this as? TextView).also { maybeText ->
                    if (maybeText != null) {
                        buttonTextRef = maybeText
                        hasButton = true
                    }
                }

                (this as? ProgressBar).also { maybePreloader ->
                    if (maybePreloader != null) {
                        preloaderRef = maybePreloader
                        hasPreloader = true
                    }
                }
            }
        }

        // Inflating without either child fails here instead of failing later with an uninitialized
        // lateinit field.
        if (!hasButton || !hasPreloader) {
            throw Exception("PreloaderButton must contain both TextView and ProgressBar widgets")
        }

        buttonState = initButtonState
    }
}
