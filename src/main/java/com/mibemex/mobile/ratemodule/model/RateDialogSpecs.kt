/*
 * Describes how one rate dialog looks, as plain data: an optional font, a title and a message with
 * their colours, up to three buttons, a rate-bar flag and a background. Texts, colours and
 * backgrounds are each a sealed choice between a literal value and an Android resource id. Code
 * that renders the specs has to handle every case of each choice.
 */
package com.mibemex.mobile.ratemodule.model

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes

/**
 * The look of one rate dialog. A button without specs is not shown.
 */
class RateDialogSpecs(
    @FontRes fontResId: Int? = null,
    val titleColor: Color? = null,
    val titleText: Text? = null,
    val messageColor: Color? = null,
    val messageText: Text? = null,
    btnPositive: BtnSpecs? = null,
    btnNegative: BtnSpecs? = null,
    btnNeutral: BtnSpecs? = null,
    val isRateBarVisible: Boolean = false,
    val background: Background? = null,
    /**
     * When true, the dialog closes only through its buttons, not by back press or outside touch.
     */
    val onlyExplicitDimiss: Boolean = false
) {
    /**
     * These four are the constructor's parameters kept under new names, and each stays null when
     * it is not given.
     */
    val font: Int? = fontResId
    val positiveBtnSpecs: BtnSpecs? = btnPositive
    val negativeBtnSpecs: BtnSpecs? = btnNegative
    val neutralBtnSpecs: BtnSpecs? = btnNeutral

    /**
     * Both parts are required, so every button that has specs comes with a text and a text colour.
     */
    class BtnSpecs(textId: Text, colorId: Color) {
        val text: Text = textId
        val textColor: Color = colorId
    }

    /**
     * Either a literal char sequence or a string resource id. Because the class is sealed, a when
     * over it needs no else branch.
     */
    sealed class Text {
        class CharSeq(val value: CharSequence) : Text()
        class ResourceId(@StringRes val value: Int) : Text()
    }

    /**
     * ColorValue holds a colour int that is already resolved; ResourceId still has to be looked up
     * in the resources.
     */
    sealed class Color {
        class ColorValue(@ColorInt val value: Int) : Color()
        class ResourceId(@ColorRes val value: Int) : Color()
    }

    /**
     * A background is either a colour, given as a value or a resource, or a drawable resource.
     */
    sealed class Background {
        class ColorValue(@ColorInt val value: Int) : Background()
        class ColorResourceId(@ColorRes val value: Int) : Background()
        class DrawableResourceId(@DrawableRes val value: Int) : Background()
    }
}
