/*
 * Shows HTML-tagged text as plain text and draws its own lines under the parts marked as
 * underlined, so their color and thickness can be set separately from the text. Setting
 * htmlTaggedText stores the markup and shows its tag-free text. onDraw reparses the markup into
 * character ranges, works out which ranges fall on each laid-out line, and strokes a line under
 * each piece before the text itself is drawn. The stroke width is recomputed on every draw.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.UnderlineSpan
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY

import com.mibemex.mobile.R

import kotlin.math.min

/**
 * A special [TextView] to draw an underline under html tagged string.
 *
 * It is handling only the text between <u></u> tags.
 */
class UnderlinedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Set the HTML text content to be underlined in the view.
     */
    var htmlTaggedText: String? = null
        set(value) {
            field = value
            // toString drops the spans, so the shown text has no built-in underline, yet its
            // character offsets still match the spans that prepareUnderlinedPairs reads from the
            // same markup.
            text = value?.let { HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY).toString() }
            invalidate()
        }

    private var mRect = Rect()
    private val mPaint = Paint()
    /**
     * Starts at 0.3, but init overwrites it with the attribute value or 0.6.
     */
    private var drawnLineToTextBottomSpaceFactor = 0.3f
    private var maxUnderlineWidth = 1f

    init {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Portion of the smallest space below the text lines used as the underline stroke width,
     * capped by the max underline width.
     */
    private fun setDrawnLineToTextBottomSpaceFactor(value: Float) {
        drawnLineToTextBottomSpaceFactor = value
        invalidate()
    }

    private fun setMaxUnderlineWidth(width: Float) {
        maxUnderlineWidth = width
        invalidate()
    }

    var underLineColor: Int
        @ColorInt
        get() = mPaint.color
        set(@ColorInt mColor) {
            mPaint.color = mColor
            invalidate()
        }

    private fun init(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        val dm = context.resources.displayMetrics

        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.UnderlinedTextView,
            defStyle, 0
        )

        // Attributes are read by index within the UnderlinedTextView styleable: 3 is color, 2 is
        // max width, 1 is markup and 0 is the space factor; the max width defaults to 2 dp, which
        // is 4 px at density 2.
        val mColor = typedArray.getColor(3, Color.RED)
        setMaxUnderlineWidth(typedArray.getDimension(2, dm.density * 2))
        htmlTaggedText = typedArray.getString(1)
        setDrawnLineToTextBottomSpaceFactor(
            typedArray.getFloat(
                0,
                0.6f
            )
        )

        typedArray.recycle()

        mPaint.style = Paint.Style.STROKE
        mPaint.color = mColor
    }

    override fun onDraw(canvas: Canvas) {
        val lineCount = lineCount
        val layout = layout
        val underlinedPairs = prepareUnderlinedPairs(htmlTaggedText)

        // Work out the smallest space between the line bounds' bottom and the line baseline
        val textDescentersSpaces = (0 until lineCount).map {
            // getLineBounds returns the line's baseline y and fills mRect, so bottom minus
            // baseline is the room below the baseline; sorting puts the smallest gap first.
            val y0 = this.getLineBounds(it, mRect)
            (mRect.bottom - y0)
        }.sorted()
        if (textDescentersSpaces.isNotEmpty()) {
            // Example: gaps of 12 and 10 px with factor 0.6 and a 4 px max give min(6, 4) = 4 px.
            // With no lines, the previous width is kept.
            mPaint.strokeWidth = min(textDescentersSpaces.first() * drawnLineToTextBottomSpaceFactor, maxUnderlineWidth)
        }

        canvas.save()
        // Layout x positions are measured from the text area, so the canvas is shifted by the left
        // compound padding.
        canvas.translate(compoundPaddingLeft.toFloat(), 0f)
        for (i in 0 until lineCount) {
            val y0 = this.getLineBounds(i, mRect)
            // This is the offset from the baseline that puts the stroke just above the line
            // bottom: baseline 40, bottom 50 and width 4 give y = 6, so the line is drawn at 46.
            val y = (mRect.bottom.toFloat() - y0 - mPaint.strokeWidth).toInt()
            val lineEnd = layout.getLineEnd(i)
            val lineStart = layout.getLineStart(i)
            underlinedPairs.extractForRange(lineStart, lineEnd).forEach { it ->
                when {
                    // The cases split on whether the range starts on this line and whether it ends
                    // on it. A range crossing lines is drawn piece by piece, each piece running
                    // from the range start or line start to the range end or offset lineEnd - 1.
                    // Example: for a line covering 0 to 20 and a range of 15 to 30, this line
                    // draws from 15 to 19 and the next line draws from its start to 30.
                    lineStart <= it.first && lineEnd >= it.second -> {
                        val startX = layout.getPrimaryHorizontal(it.first)
                        val endX = layout.getPrimaryHorizontal(it.second)
                        canvas.drawLine(startX, (y0 + y).toFloat(), endX, (y0 + y).toFloat(), mPaint)
                    }
                    lineStart <= it.first && lineEnd < it.second -> {
                        val startX = layout.getPrimaryHorizontal(it.first)
                        val endX = layout.getPrimaryHorizontal(layout.getLineEnd(i) - 1)
                        canvas.drawLine(startX, (y0 + y).toFloat(), endX, (y0 + y).toFloat(), mPaint)
                    }
                    lineStart > it.first && lineEnd >= it.second -> {
                        val startX = layout.getPrimaryHorizontal(layout.getLineStart(i))
                        val endX = layout.getPrimaryHorizontal(it.second)
                        canvas.drawLine(startX, (y0 + y).toFloat(), endX, (y0 + y).toFloat(), mPaint)
                    }
                    lineStart > it.first && lineEnd < it.second -> {
                        val startX = layout.getPrimaryHorizontal(layout.getLineStart(i))
                        val endX = layout.getPrimaryHorizontal(layout.getLineEnd(i) - 1)
                        canvas.drawLine(startX, (y0 + y).toFloat(), endX, (y0 + y).toFloat(), mPaint)
                    }
                }
            }
        }

        canvas.restore()

        // Calling super last paints the text over the underlines.
        super.onDraw(canvas)
    }

    private fun prepareUnderlinedPairs(htmlTaggedText: String?) : List<Pair<Int, Int>> {
        if (htmlTaggedText.isNullOrBlank()) {
            return emptyList()
        }

        val spanned = HtmlCompat.fromHtml(htmlTaggedText, FROM_HTML_MODE_LEGACY)
        // Each pair holds a span start and its exclusive end offset; null or blank markup yields
        // no pairs.
        val underLineSpans = spanned.getSpans(0, spanned.length, UnderlineSpan::class.java)
        return underLineSpans.map {
            val start = spanned.getSpanStart(it)
            val end = spanned.getSpanEnd(it)
            start to end
        }
    }

    /**
     * Keeps every span that overlaps the range from lineStart to lineEnd.
     */
    private fun List<Pair<Int, Int>>.extractForRange(lineStart: Int, lineEnd: Int): List<Pair<Int, Int>> {
        val result = mutableListOf<Pair<Int, Int>>()
        this.forEach {
            if (it.first < lineEnd && it.second > lineStart) {
                result.add(it)
            }
        }
        return result
    }
}
