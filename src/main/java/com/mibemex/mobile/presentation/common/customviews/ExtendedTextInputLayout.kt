/*
 * Wraps a text field, an optional phone-code field and a separate error text view from
 * extended_text_input_layout, and configures them from attributes at construction. The input type
 * read there decides whether the phone-code layout is shown, and later error calls touch that
 * layout only when the type was TYPE_CLASS_PHONE. showErrorMessage puts the message into
 * error_text while hiding the material layout's own error text, and hideErrorMessage undoes this
 * and restores the saved hint.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.mibemex.mobile.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

@SuppressWarnings("detekt.NamedArguments")
class ExtendedTextInputLayout @JvmOverloads constructor(
  context: Context,
  attrSet: AttributeSet? = null,
  defStyle: Int = 0,
) : FrameLayout(context, attrSet, defStyle) {

  companion object {
    private const val MAX_LENGTH = 100
    private const val TAG_CONFIRMATION_INPUT = "confirmation"
  }

  /**
   * Set once in init; the error methods use it to decide whether the phone-code layout also gets
   * error state.
   */
  private var isPhoneInputType = false
  /**
   * The hint read from attributes, kept so hideErrorMessage can restore it after a
   * confirmation-tagged field blanked it.
   */
  private var label = ""

  init {
    inflate(context, R.layout.extended_text_input_layout, this)
    init(context, attrSet, defStyle)
  }

  /**
   * Attributes are read by index: 3 is the input type, 0 the hint, 2 the allowed digits and 1 the
   * maximum length; the typed array is recycled only after all reads.
   */
  private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    val array =
      context.theme.obtainStyledAttributes(
        attrs,
        R.styleable.ExtendedTextInputLayout,
        defStyleAttr,
        0
      )

    val inputType = array.getInt(3, InputType.TYPE_CLASS_TEXT)
    isPhoneInputType = inputType == InputType.TYPE_CLASS_PHONE

    if (isPhoneInputType) {
      findViewById<TextInputLayout>(R.id.phone_code_layout).visibility = View.VISIBLE
    }

    findViewById<TextInputEditText>(R.id.edit_text).inputType = inputType

    val hint = array.getString(0)
    label = hint ?: ""
    findViewById<TextInputLayout>(R.id.input_layout).hint = label

    val numbers = array.getString(2)
    numbers?.let {
      findViewById<TextInputEditText>(R.id.edit_text).keyListener =
        DigitsKeyListener.getInstance(numbers)
    }

    val inputMaxLength =
      array.getInteger(1, MAX_LENGTH)
    // A maximum of zero or less leaves the field without a length filter; with no attribute the
    // limit is 100 characters.
    if (inputMaxLength > 0) {
      findViewById<TextInputEditText>(R.id.edit_text).filters =
        arrayOf<InputFilter>(InputFilter.LengthFilter(inputMaxLength))
    }
    array.recycle()
  }

  val text: String @JvmName("text") get() = getText()

  fun getText(): String {
    val editText = findViewById<TextInputEditText>(R.id.edit_text)
    return editText?.text?.toString() ?: ""
  }

  fun showErrorContainer(errorMessageResId: Int) {
    val errorMessage = context.getString(errorMessageResId)
    return showErrorContainer(errorMessage)
  }

  private fun showErrorContainer(errorMessage: String) {
    val rootLayout = findViewById<TextInputLayout>(R.id.input_layout)
    hideDefaultErrorText(rootLayout)

    // For a view tagged "confirmation" the floating hint is blanked while the error is shown.
    if (tag == TAG_CONFIRMATION_INPUT) {
      findViewById<TextInputLayout>(R.id.input_layout).hint = ""
    }

    val errorTextView = findViewById<TextView>(R.id.error_text)
    errorTextView.text = errorMessage
    errorTextView.visibility = View.VISIBLE
  }

  /**
   * Setting any error string turns the layout's error state on; the child at index 1 is then
   * hidden, so the visible text comes from error_text.
   */
  private fun hideDefaultErrorText(textInputLayout: TextInputLayout) {
    textInputLayout.error = "error"

    if (textInputLayout.childCount > 1) {
      val errorView = textInputLayout.getChildAt(1)
      errorView.visibility = View.GONE
    }
  }

  fun showErrorMessage(errorMessageResId: Int) {
    showErrorContainer(errorMessageResId)

    if (isPhoneInputType) {
      val phoneRootLayout = findViewById<TextInputLayout>(R.id.phone_code_layout)
      phoneRootLayout.error = phoneRootLayout.context.getString(errorMessageResId)
      hideDefaultErrorText(phoneRootLayout)
    }
  }

  fun showErrorMessage(errorMessage: String) {
    showErrorContainer(errorMessage)

    if (isPhoneInputType) {
      val phoneRootLayout = findViewById<TextInputLayout>(R.id.phone_code_layout)
      phoneRootLayout.error = errorMessage
      hideDefaultErrorText(phoneRootLayout)
    }
  }

  fun hideErrorMessage() {
    val rootLayout = findViewById<TextInputLayout>(R.id.input_layout)
    rootLayout.hint = label
    rootLayout.isErrorEnabled = false
    findViewById<TextView>(R.id.error_text).visibility = View.GONE

    if (isPhoneInputType) {
      findViewById<TextInputLayout>(R.id.phone_code_layout).isErrorEnabled = false
    }
  }

  /**
   * Concatenates without a separator: code "12" and text "345" give "12345".
   */
  fun getPhoneNumber(): String {
    val inputText = getText()
    return getPhoneNumberCode() + inputText
  }

  fun getPhoneNumberCode(): String {
    return findViewById<TextInputEditText>(R.id.phone_code_edit_text).text.toString()
  }

  /**
   * Replaces every filter on the field, including the one set from the attributes in init.
   */
  fun setMaxLength(maxLength: Int) {
    findViewById<TextInputEditText>(R.id.edit_text).filters =
      arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
  }
}
