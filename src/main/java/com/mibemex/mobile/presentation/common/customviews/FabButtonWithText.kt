/*
 * Styles a text view as a floating action button with an optional icon and label, reading its look
 * from FloatingActionButton attributes by index at construction. The setup in buildView runs once,
 * on the first window attach or size change, guarded by isCreated; setFabText stores a new label
 * and runs it again. Every measure pass re-applies the size rule, so the button stays a
 * fixed-height pill or a square whatever layout params were set elsewhere.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.mibemex.mobile.R

class FabButtonWithText @JvmOverloads constructor(
  context: Context,
  attrSet: AttributeSet? = null,
  defStyle: Int = 0
) : AppCompatTextView(context, attrSet, defStyle) {

  private var isCreated = false
  /**
   * Read only when padding is computed in buildView, so it must be set before the first build or a
   * setFabText call to take effect.
   */
  var isBasketFab: Boolean = true
  private var fabText: String? = ""
  private var fabTextAllCaps: Boolean = false
  private var fabTextColor: Int = 0
  private var fabElevation: Float = 0f
  private var fabColor: Int = 0
  private var fabIcon: Drawable? = null

  init {
    val array = context.theme.obtainStyledAttributes(attrSet, R.styleable.FloatingActionButton, 0, 0)
    fabText = array.getString(12)
    fabTextAllCaps = array.getBoolean(13, false)
    fabTextColor = array.getColor(14,
      ContextCompat.getColor(context, R.color.white))
    fabElevation = array.getDimension(8,
      resources.getDimension(R.dimen.fab_default_elevation))
    fabColor = array.getColor(6, ContextCompat.getColor(context, R.color.colorAccent))
    fabIcon = array.getDrawable(9)
    array.recycle()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    buildViewIfNotCreated()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    buildViewIfNotCreated()
  }

  private fun buildViewIfNotCreated() {
    if (!isCreated) {
      buildView()
    }
  }

  private fun buildView() {
    isCreated = true
    this.gravity = Gravity.CENTER
    this.background = ContextCompat.getDrawable(context, R.drawable.fab_with_text_background)
    setUpFabIcon()
    setUpFabText()
    ViewCompat.setElevation(this, fabElevation)
    setUpFabButtonSize()
    setUpFabButtonPadding()
  }

  private fun setUpFabIcon() {
    (fabIcon ?: return).run {
      val iconHeight = intrinsicHeight
      val iconWidth = intrinsicWidth
      // setCompoundDrawables uses the drawable's existing bounds, so they are set to the intrinsic
      // size here first.
      setBounds(0, 0, iconWidth, iconHeight)
      compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.fab_text_horizontal_margin_mini)
      setCompoundDrawables(fabIcon, null, null, null)
    }
  }

  private fun setUpFabText() {
    (fabText ?: return).run {
      // A null label returns early and an empty one skips styling; a shown label is capped at 25
      // characters by the filter.
      if (!isNullOrEmpty()) {
        filters = arrayOf<InputFilter?>(InputFilter.LengthFilter(25))
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(fabTextColor)
        text = fabText
        isAllCaps = fabTextAllCaps
      }
    }
  }

  private fun setUpFabButtonPadding() {
    val iconHeight = fabIcon?.intrinsicHeight ?: 0
    val fabTextHorizontalMargin =
      resources.getDimensionPixelSize(R.dimen.fab_text_horizontal_margin_normal)
    val fabSizeNormal = resources.getDimensionPixelSize(R.dimen.fab_size_normal)

    // Vertical padding centres the icon in the normal fab height: with a 56px size and a 24px icon
    // it is (56 - 24) / 2 = 16; with no icon the horizontal margin is reused, and non-basket
    // buttons get none.
    val verticalPadding = if (isBasketFab) {
      if (iconHeight == 0) fabTextHorizontalMargin else (fabSizeNormal - iconHeight) / 2
    } else {
      0
    }

    this.setPaddingRelative(fabTextHorizontalMargin, verticalPadding, fabTextHorizontalMargin,
      verticalPadding)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    setUpFabButtonSize()
  }

  private fun setUpFabButtonSize() {
    val layoutParams = this.layoutParams
    val isFabTextEmpty = fabText.isNullOrEmpty()
    this.minHeight = resources.getDimensionPixelSize(R.dimen.fab_size_normal)
    this.minWidth = resources.getDimensionPixelSize(R.dimen.fab_size_normal)

    // An empty label gives a square of fab_size_normal on both sides; a label keeps that height
    // but lets the width wrap the content.
    if (isFabTextEmpty) {
      layoutParams.width = resources.getDimensionPixelSize(R.dimen.fab_size_normal)
      layoutParams.height = resources.getDimensionPixelSize(R.dimen.fab_size_normal)
    } else {
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
      layoutParams.height = resources.getDimensionPixelSize(R.dimen.fab_size_normal)
    }
    this.layoutParams = layoutParams
  }

  fun setFabText(fabText: String) {
    this.fabText = fabText
    buildView()
  }
}
