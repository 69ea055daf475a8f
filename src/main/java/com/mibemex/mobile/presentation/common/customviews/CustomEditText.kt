/*
 * Builds a compound input field by inflating a layout with an EditText, an optional phone-code
 * prefix, an end icon, a border background and an error row, then configuring them from XML
 * attributes. Construction reads the attributes first, inflates second, and only then wires focus,
 * input type, digits, length, icon and the phone or postal-code variants, because each step needs
 * the fields or children set before it. Focus changes swap the border drawable, retint the eye
 * icon when one is present and then notify registered listeners. Callers read and set text,
 * disable the field, call validate to show or hide the error row, and can turn the end icon into a
 * hold-to-reveal password toggle.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.utils.addPostalCodeFormatter

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrSet, defStyle) {
    /**
     * Defaults only: init() overwrites all five from the styled attributes before any child view
     * is configured.
     */
    private var inputType: Int = 0
    private var hint: String = ""
    private var digits: String? = null
    private var maxLength: Int = 0
    private var endIcon: Int = 0

    /**
     * Gets the whole text after each change in either the main field or the phone-code field,
     * without saying which of the two changed.
     */
    var onTextChangeListener: ((text: String) -> Unit)? = null

    /**
     * Fires only when an endIcon attribute was given, because only then are click handlers
     * attached to the field and the icon.
     */
    var onClickListener: (() -> Unit)? = null

    /**
     * Declared above the init block so it already exists when the constructor attaches it at the
     * end of init.
     */
    private val commonTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onTextChangeListener?.invoke(s.toString())
        }
    }

    /**
     * A set, so registering the same listener instance twice still notifies it only once per focus
     * change.
     */
    private val onFocusChangeListenerSet: MutableSet<OnFocusChangeListener> = mutableSetOf()

    init {
        // Attributes come first so that every step below sees the real inputType, hint, digits,
        // maxLength and endIcon.
        init(attrSet, defStyle)
        // Inflating into this view must precede every findViewById call that follows.
        inflate(context, R.layout.custom_edit_text, this)

        setOnEditTextFocusChangeListener()

        findViewById<EditText>(R.id.edit_text).setHint(hint)
        findViewById<EditText>(R.id.edit_text).inputType = inputType

        digits?.let {
            findViewById<EditText>(R.id.edit_text).keyListener = DigitsKeyListener.getInstance(it)
        }

        // A maxLength of 0, the default when the attribute is absent, leaves the field without a
        // length filter.
        if (maxLength > 0) findViewById<EditText>(R.id.edit_text).filters =
            arrayOf(InputFilter.LengthFilter(maxLength))

        // Applied after inputType, because setting an input type can change the typeface, for
        // example to monospace for password types.
        findViewById<EditText>(R.id.edit_text).typeface = Typeface.DEFAULT

        // With an end icon, taps on both the field and the icon go to onClickListener, and
        // long-press on the field is disabled.
        if (endIcon != 0) {
            findViewById<EditText>(R.id.edit_text).setOnClickListener { onClickListener?.invoke() }
            findViewById<EditText>(R.id.edit_text).isLongClickable = false

            findViewById<ImageView>(R.id.end_icon).setOnClickListener { onClickListener?.invoke() }
            findViewById<ImageView>(R.id.end_icon).setImageDrawable(
                ResourcesCompat.getDrawable(resources, endIcon, context.theme)
            )
        } else
            findViewById<ImageView>(R.id.end_icon).visibility = View.GONE

        // Both checks read inputType, so they must run after init() has set it.
        togglePhoneNumberSectionVisibility()
        togglePostalAdressValidatorEnabled()

        findViewById<EditText>(R.id.edit_text).addTextChangedListener(commonTextWatcher)
        findViewById<EditText>(R.id.phone_code_text).addTextChangedListener(commonTextWatcher)
    }

    /**
     * Reads the styled attributes, including theme defaults through defStyleAttr, and recycles the
     * TypedArray, which must not be used after that.
     */
    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomEditText,
            defStyleAttr,
            0
        )

        // Indices into R.styleable.CustomEditText
        typedArray.apply {
            // Missing attributes fall back to plain text input, an empty hint, no digits filter,
            // no length limit and no end icon.
            inputType = getInt(3, EditorInfo.TYPE_CLASS_TEXT)
            hint = getString(0) ?: ""
            digits = getString(2)
            maxLength = getInteger(1, 0)
            endIcon = getResourceId(4, 0)

            recycle()
        }
    }

    private fun setOnEditTextFocusChangeListener() {
        // This replaces any focus listener set directly on the inner EditText; other code should
        // use registerOnFocusChangeListener to be told of focus changes.
        findViewById<EditText>(R.id.edit_text).setOnFocusChangeListener { v, hasFocus ->
            val resoureceId = if (hasFocus) R.drawable.edit_text_border_active else R.drawable.edit_text_border_inactive
            findViewById<ImageView>(R.id.background_view).setBackgroundResource(resoureceId)

            // The tag written by setEndIcon or setUpPasswordInput identifies the eye icon; only
            // that icon is retinted, blue while focused and formHint otherwise.
            if (findViewById<ImageView>(R.id.end_icon).tag == R.drawable.ic_eye)
                changeEndIconTintColorResId(if (hasFocus) R.color.blue else R.color.formHint)
            onFocusChangeListenerSet.forEach { it.onFocusChange(v, hasFocus) }
        }
    }

    fun registerOnFocusChangeListener(listener: OnFocusChangeListener) {
        onFocusChangeListenerSet.add(listener)
    }

    private fun changeEndIconTintColorResId(endIconTintColorResId: Int) {
        findViewById<ImageView>(R.id.end_icon).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, endIconTintColorResId)
        )
    }

    private fun togglePhoneNumberSectionVisibility() {
        // The comparison is exact, so an inputType that adds any flag to the phone class takes the
        // else branch and hides the separator.
        if (inputType == InputType.TYPE_CLASS_PHONE) setUpPhoneNumberEditText()
        else findViewById<View>(R.id.phone_code_separator).visibility = View.GONE
    }

    private fun togglePostalAdressValidatorEnabled() {
        // All variation bits must be set: textPostalAddress is 0x71, and 0x71 and 0x70 gives 0x70,
        // so it matches; plain text 0x01 gives 0 and is skipped.
        if ((inputType and InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS) == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS) {
            findViewById<EditText>(R.id.edit_text).addPostalCodeFormatter()
        }
    }

    private fun setUpPhoneNumberEditText() {
        findViewById<View>(R.id.empty_view).visibility = View.GONE

        findViewById<EditText>(R.id.phone_code_text).apply {
            visibility = View.VISIBLE
            setText(context.getString(R.string.phone_number_country_code))
        }

        findViewById<View>(R.id.phone_code_separator).visibility = View.VISIBLE
    }

    fun setDisabled(value: Boolean) {
        // Disabling also clears the text, and enabling again does not bring it back.
        if (value) {
            findViewById<EditText>(R.id.edit_text).setText("")
            findViewById<EditText>(R.id.edit_text).isEnabled = false
            findViewById<ImageView>(R.id.background_view).setBackgroundResource(R.drawable.edit_text_border_disable)
        } else {
            findViewById<EditText>(R.id.edit_text).isEnabled = true
            // On enable, the border follows the current focus, as the focus listener would; the
            // labelled run lets the return leave only this block.
            run background@{
                if (findViewById<EditText>(R.id.edit_text).hasFocus()) {
                    findViewById<ImageView>(R.id.background_view)
                        .setBackgroundResource(R.drawable.edit_text_border_active)
                    return@background
                }
                findViewById<ImageView>(R.id.background_view)
                    .setBackgroundResource(R.drawable.edit_text_border_inactive)
            }
        }
    }

    /**
     * Reads never give null. Setting null leaves the current text as it is.
     */
    var text: String?
        get() = findViewById<EditText>(R.id.edit_text).text.toString()
        set(text) {
            text?.let {
                findViewById<EditText>(R.id.edit_text).setText(it)
            }
        }

    /**
     * isCorrect is called twice on the same text, once to show or hide the error and once for the
     * return value, so both calls need to agree.
     */
    fun validate(isCorrect: ((text: String) -> Boolean), errorMessageResId: Int = R.string.empty_field_message): Boolean {
        if (isCorrect(findViewById<EditText>(R.id.edit_text).text.toString())) {
            hideErrorContainer()
        } else {
            showErrorContainer(errorMessageResId)
        }

        return isCorrect(findViewById<EditText>(R.id.edit_text).text.toString())
    }

    fun showErrorContainer(errorMessageResId: Int) {
        findViewById<ImageView>(R.id.background_view)?.setBackgroundResource(R.drawable.edit_text_border_error)

        findViewById<LinearLayout>(R.id.error_container)?.apply {
            visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.error_text)?.apply {
            text = this@CustomEditText.context.getString(errorMessageResId)
        }

        // An end icon other than the eye is hidden while the error shows; hideErrorContainer
        // leaves it hidden, and only setEndIcon makes it visible again.
        if (findViewById<ImageView>(R.id.end_icon)?.tag != R.drawable.ic_eye) {
            findViewById<ImageView>(R.id.end_icon)?.apply {
                visibility = View.GONE
            }
        }
    }

    fun hideErrorContainer() {
        // Always resets to the inactive border, even when the field has focus.
        findViewById<ImageView>(R.id.background_view)?.setBackgroundResource(R.drawable.edit_text_border_inactive)

        findViewById<LinearLayout>(R.id.error_container)?.apply {
            visibility = View.GONE
        }
    }

    /**
     * Unlike the endIcon attribute, this sets no click handling on the icon or the field.
     */
    fun setEndIcon(@DrawableRes drawableResId: Int) {
        findViewById<ImageView>(R.id.end_icon).apply {
            setImageDrawable(
                ResourcesCompat.getDrawable(resources, drawableResId, context.theme)
            )

            visibility = View.VISIBLE

            // The focus listener and showErrorContainer compare this tag with ic_eye to tell the
            // eye icon apart.
            tag = drawableResId
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setUpPasswordInput(isActiveField: Boolean = false) {
        findViewById<ImageView>(R.id.end_icon).apply {

            setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_eye, context.theme)
            )
            changeEndIconTintColorResId(if (isActiveField) R.color.blue else R.color.formHint)

            tag = R.drawable.ic_eye

            visibility = View.VISIBLE
        }

        // Pressing the icon removes the transformation so the text shows; lifting or cancelling
        // applies a new PasswordTransformationMethod, which masks it again.
        findViewById<ImageView>(R.id.end_icon).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> findViewById<EditText>(R.id.edit_text).transformationMethod = null

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> findViewById<EditText>(R.id.edit_text).transformationMethod =
                    PasswordTransformationMethod()
            }

            // Returning true consumes every touch, so a click listener set on the icon never
            // fires.
            true

        }
    }
}
