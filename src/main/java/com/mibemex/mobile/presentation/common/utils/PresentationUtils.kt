/*
 * Provides Android UI helpers as top-level functions and extensions: regex validators for e-mail,
 * postal code and phone input, plus setup for app bars, toolbars, RecyclerViews, bottom sheets and
 * text views. Image loading funnels through the private showImage, which picks either an
 * authenticated Glide request with success and error callbacks or a plain request. The only shared
 * mutable state is checkBoxToClickedPointDistance, written by a touch listener and read by a link
 * span, both created in setUpCustomCheckBox. That listener must record the distance on ACTION_DOWN
 * before the span's onClick reads it.
 */
package com.mibemex.mobile.presentation.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.domain.bitmap.GlideBitmapFactory
import com.mibemex.mobile.presentation.common.ErrorResistantLinearLayoutManager
import com.mibemex.mobile.presentation.common.SpannableLinearLayoutManager
import com.mibemex.mobile.presentation.common.adapter.VerticalSpaceItemDecoration
import com.mibemex.mobile.presentation.common.customviews.ExtendedTextInputLayout
import com.mibemex.mobile.utils.getFormattedPrice
import com.mibemex.mobile.utils.openBrowser
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.regex.Pattern

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Used with String.format in showOldPrice; a formatted price "12,50" yields "12,50 PLN", because a
 * width of 1 never pads a non-empty string.
 */
const val PRICE_FORMAT = "%1s PLN"

private const val TAG = "PresentationUtils"

/**
 * Matches a leading '+' followed by 10 to 13 digits and nothing else; spaces and dashes are
 * rejected.
 */
private const val PHONE_NUMBER_PATTERN = "^\\+[0-9]{10,13}$"

/**
 * The local part is one or more runs of word characters and listed symbols separated by single
 * dots, then '@', one or more domain labels each ending in a dot, and a final label of 2 to 6
 * letters. The apostrophe in the symbol set is the typographic ’ character, not ASCII '.
 */
private const val EMAIL_VALIDATION_PATTERN_STRING =
    "^[\\w!#\$%&’*+/=?`{|}~^-]+(?:\\.[\\w!#\$%&’*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-z" +
        "A-Z]{2,6}\$"
val emailValidationPattern: Pattern = Pattern.compile(EMAIL_VALIDATION_PATTERN_STRING)

/**
 * Two digits, a hyphen, three digits; the pattern is anchored only at the start, so with find()
 * trailing characters are accepted, and only matches() requires the whole input to fit.
 */
private const val POSTAL_CODE_PATTERN_STRING = """^\d\d-\d\d\d"""
val postalCodeValidationPattern: Pattern = Pattern.compile(POSTAL_CODE_PATTERN_STRING)

val phoneNumberValidationPattern: Pattern = Pattern.compile(PHONE_NUMBER_PATTERN)

/**
 * Shared by every activity that calls setUpCustomCheckBox; it holds the distance from the last
 * ACTION_DOWN on the text view and keeps it until the next one.
 */
private var checkBoxToClickedPointDistance: Double = 0.0

fun AppCompatActivity.setUpCollapsingAppBarLayout(
    viewLayout: View,
    appBarTitleResId: Int,
    appBarLogoResId: Int
) {
    // Resolves the string resource and delegates to the String overload.
    setUpCollapsingAppBarLayout(viewLayout, getString(appBarTitleResId), appBarLogoResId)
}

fun AppCompatActivity.setUpCollapsingAppBarLayout(
    viewLayout: View,
    appBarTitle: String,
    appBarLogoResId: Int
) {
    val toolbar = viewLayout.findViewById<Toolbar>(2131363051)
    toolbar.setNavigationIcon(R.drawable.ic_back)
    setSupportActionBar(toolbar)
    viewLayout.findViewById<CollapsingToolbarLayout>(2131362096).title = appBarTitle
    viewLayout.findViewById<ImageView>(2131362440).setImageResource(appBarLogoResId)
    // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed; with a range
    // of 300 and an offset of -150 the content alpha is 0.5. The faded view is looked up in the
    // activity, not in viewLayout.
    viewLayout.findViewById<AppBarLayout>(2131361919).addOnOffsetChangedListener(
        AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            // fade the toolbar content out while the app bar collapses
            findViewById<FrameLayout>(R.id.collapsing_toolbar_content).alpha =
                1 - abs(verticalOffset).toFloat() / layout.totalScrollRange
        }
    )
}

fun RecyclerView.setUpVertical() {
    // Turning off change animations stops notifyItemChanged from cross-fading the rebound item.
    if (itemAnimator is SimpleItemAnimator) {
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    // Fixed size tells RecyclerView that adapter content changes never alter its own size, so it
    // can skip relayout of itself.
    setHasFixedSize(true)
    layoutManager = ErrorResistantLinearLayoutManager(context)
}

fun RecyclerView.setUpHorizontal(autoFit: Boolean = false) {
    setHasFixedSize(true)
    // autoFit selects SpannableLinearLayoutManager; otherwise the same error-resistant manager as
    // setUpVertical is used, in horizontal orientation.
    layoutManager = if (autoFit) {
        SpannableLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    } else {
        ErrorResistantLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
}

fun RecyclerView.setUpVerticalWithDecoration(
    firstItemTopSpace: Float = 24f,
    bottomSpace: Float = 10f,
    lastItemBottomSpace: Float = 32f
) {
    setUpVertical()
    // Each call adds another decoration, so calling this twice on one RecyclerView applies the
    // spacing twice.
    addItemDecoration(
        VerticalSpaceItemDecoration(context, firstItemTopSpace, bottomSpace, lastItemBottomSpace)
    )
}

fun <T> Activity.show(activityClass: Class<T>, args: Bundle? = null) {
    val intent = Intent(this, activityClass)
    // With null args the intent carries no extras.
    if (args != null) {
        intent.putExtras(args)
    }
    startActivity(intent)
}

fun getMargin(space: Float, context: Context): Int {
    // Converts density-independent pixels to pixels and truncates; at density 2.75, a space of 10
    // gives 27.5, returned as 27.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, space, context.resources.displayMetrics
    ).toInt()
}

fun TextView.showOldPrice(price: Double) {
    text = String.format(PRICE_FORMAT, price.getFormattedPrice())
    // OR keeps any existing paint flags and adds strike-through.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    visibility = View.VISIBLE
}

/**
 * Each phrase is located by its first occurrence in message and is expected to occur there; the
 * text is replaced with the spanned copy of message.
 */
private fun TextView.setSpan(span: Any, phrasesToStyle: Array<String>, message: String) {
    val spannableString = SpannableString(message)
    for (phrase in phrasesToStyle) {
        val startIndex = message.indexOf(phrase)
        spannableString.setSpan(
            span, startIndex, startIndex + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text = spannableString
}

fun TextView.bolded(phrasesToBold: Array<String>, message: String) {
    setSpan(StyleSpan(Typeface.BOLD), phrasesToBold, message)
}

/**
 * A non-blank token sends String URLs through the authenticated request in
 * createUrlRequestOptions; otherwise the plain path is used.
 */
fun ImageView.showImageUrl(
    imageUrl: String?,
    transformation: Transformation<Bitmap>? = null,
    errorResId: Int = R.drawable.placeholder_square,
    token: String? = null,
    onSuccess: () -> Unit = {},
    onError: (GlideException?) -> Unit = {}
) = showImage(
    imageUrl,
    transformation,
    errorResId,
    token,
    onSuccess,
    onError
)

/**
 * Decodes the error resource to a bitmap and wraps it as a circular drawable, used only as the
 * error image. Any exception during setup is logged and the view is left unchanged.
 */
fun ImageView.showImageUrlWithCircularPlaceholder(
    imageUrl: String,
    transformation: Transformation<Bitmap>? = null,
    errorImageDrawableResId: Int = R.drawable.placeholder_square
) {
    try {
        val placeholderBitmap = GlideBitmapFactory.decodeResource(
            resources, errorImageDrawableResId
        )
        val circularPlaceHolder = RoundedBitmapDrawableFactory.create(resources, placeholderBitmap)
        circularPlaceHolder.isCircular = true
        val requestBuilder = Glide.with(this)
            .load(imageUrl)
            .error(circularPlaceHolder)
            .transition(withCrossFade())

        transformation?.let { requestBuilder.transform(it) }
        requestBuilder.into(this)
    } catch (ex: Exception) {
        Log.e(TAG, ex.localizedMessage, ex)
    }
}

fun ImageView.showImageBitmap(
    imageBitmap: Bitmap?,
    transformation: Transformation<Bitmap>? = null,
    errorImageDrawableResId: Int = R.drawable.placeholder_square
) = showImage(imageBitmap, transformation, errorImageDrawableResId)

private fun ImageView.showImage(
    image: Any?,
    transformation: Transformation<Bitmap>? = null,
    errorImageDrawableResId: Int,
    token: String? = null,
    onSuccess: () -> Unit = {},
    onError: (GlideException?) -> Unit = {}
) {
    // Only a String with a non-blank token gets an authenticated request whose listener reports
    // the real outcome.
    if (image is String && !token.isNullOrBlank()) {
        createUrlRequestOptions(
            image, errorImageDrawableResId, token, onSuccess, onError
        )
    } else {
        //send success item for other cases
        onSuccess()
        // Only String, Int and Bitmap are passed to Glide; any other type becomes null, and Glide
        // then shows the error drawable because no fallback is set.
        val model = when (image) {
            is String,
            is Int,
            is Bitmap -> {
                image
            }
            else -> {
                null
            }
        }
        Glide.with(this)
            .load(model)
            .error(errorImageDrawableResId)
            .transition(withCrossFade())
    }.also { if (transformation != null) it.transform((transformation)) }.into(this)
}

/**
 * An empty URL loads "" instead of a GlideUrl, so the load fails, shows the error drawable and
 * calls onError. Otherwise the token is sent as "bearer <token>" in the Authorization header.
 */
private fun ImageView.createUrlRequestOptions(
    image: String,
    errorImageDrawableResId: Int,
    token: String? = null,
    onSuccess: () -> Unit = {},
    onError: (GlideException?) -> Unit = {}
) = Glide.with(this)
    .load(
        if (image.isNotEmpty())
            GlideUrl(
                image, LazyHeaders.Builder().addHeader(
                    "Authorization", "bearer $token"
                ).build()
            )
        else ""
    )
    .error(errorImageDrawableResId)
    .transition(withCrossFade())
    .listener(
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                glideException: GlideException?,
                model: Any,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                onError(glideException)
                // Returning false lets Glide still show the error drawable after onError runs.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning true tells Glide the resource has been handled, so it is set on the
                // target directly with no transition, and the cross-fade is not applied on
                // success.
                onSuccess()
                target.onResourceReady(resource, null)
                return true
            }
        })

/**
 * Parses the URL to a Uri and sets no error drawable. Success and failure are reported the same
 * way as in createUrlRequestOptions, and setup exceptions are logged.
 */
fun ImageView.showImageUrl(
    url: String,
    onSuccess: () -> Unit,
    onError: (GlideException?) -> Unit
) {
    try {
        val requestBuilder = Glide.with(this)
            .load(Uri.parse(url))
            .transition(withCrossFade())
            .listener(
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        glideException: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        onError(glideException)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        onSuccess()
                        target.onResourceReady(resource, null)
                        return true
                    }
                }
            )
        requestBuilder.into(this)
    } catch (ex: Exception) {
        Log.e(TAG, ex.localizedMessage, ex)
    }
}

fun ImageView.showImageDrawable(
    imageDrawableResId: Int,
    transformation: Transformation<Bitmap>? = null,
    errorImageDrawableResId: Int = R.drawable.placeholder_square,
    token: String? = null
) {
    // An Int model always takes the plain branch of showImage, where onSuccess is not passed and
    // the default no-op runs.
    showImage(imageDrawableResId, transformation, errorImageDrawableResId, token)
}

/**Returns top coordinate on entire screen**/
fun View.getOnScreenTop(): Int {
    // Both slots are overwritten by getLocationOnScreen; index 1 is the y coordinate.
    val location = intArrayOf(-1, -1)
    getLocationOnScreen(location)
    return location[1]
}

/**Returns bottom coordinate on entire screen**/
fun View.getOnScreenBottom(): Int {
    val location = intArrayOf(-1, -1)
    getLocationOnScreen(location)
    // Adds the measured height to the screen top; a view at y 200 measured 100 pixels tall returns
    // 300.
    return location[1] + this.measuredHeight
}

fun CollapsingToolbarLayout.enableCollapsingEffect() {
    val params = this.layoutParams as AppBarLayout.LayoutParams
    // The bar scrolls with the content, collapses down to its minimum height before exiting, and
    // snaps to fully expanded or collapsed when a scroll stops.
    params.scrollFlags =
        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
    // Reassigning layoutParams requests a new layout so the new flags take effect.
    layoutParams = params
}

fun CollapsingToolbarLayout.disableCollapsingEffect() {
    val params = this.layoutParams as AppBarLayout.LayoutParams
    // Zero clears all flags, so the toolbar no longer scrolls with the content.
    params.scrollFlags = 0
    layoutParams = params
}

fun EditText.addPostalCodeFormatter() {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            charSequence?.let {
                // Deleting the hyphen from "12-3" leaves "123", which is formatted back to "12-3",
                // so the hyphen cannot be removed while a third character follows.
                if (it.length >= 3 && it[2] != '-') {
                    // Inserts '-' at index 2, e.g. "123" becomes "12-3".
                    // setText calls this listener again, and then index 2 is '-', so the recursion
                    // stops.
                    setText(SpannableStringBuilder(charSequence).insert(2, "-"))
                    // Moves the cursor to the end. findViewById on a view also matches the view
                    // itself, so this relies on this EditText having the edit_text id.
                    setSelection(this@addPostalCodeFormatter.findViewById<EditText>(R.id.edit_text).text.length)
                }
            }
        }
    })
}

fun toggleCursorsVisibility(fields: Array<ExtendedTextInputLayout>, visible: Boolean) {
    fields.forEach {
        // Fields without an edit_text child are skipped.
        it.findViewById<EditText>(R.id.edit_text)?.isCursorVisible = visible
    }
}

fun Toolbar.setUp(activity: Activity?, titleResId: Int? = null) {
    // A null or non-AppCompat activity leaves the toolbar untouched.
    activity.let {
        if (it is AppCompatActivity) {
            this.setNavigationIcon(R.drawable.ic_back_black)
            it.setSupportActionBar(this)
            // Set after setSupportActionBar; a missing titleResId clears the title rather than
            // keeping a default.
            title = if (titleResId == null) "" else it.getString(titleResId)
        }
    }
}

fun AppBarLayout.isExpanded(): Boolean {
    // True only when the bar's top sits at 0 in its parent; with height 600 scrolled up by 200,
    // bottom is 400 and the result is false.
    return this.height - this.bottom == 0
}

fun BottomSheetDialogFragment.tryToDismiss() {
    try {
        // dismiss throws IllegalStateException when the fragment's state has already been saved;
        // the error is logged and the sheet stays open.
        dismiss()
    } catch (illegalStateException: IllegalStateException) {
        Log.e(TAG, illegalStateException.localizedMessage, illegalStateException)
    }
}

fun TextView.setUp(message: String?) {
    message.let {
        // Null or blank text hides the view; otherwise it is shown with the text.
        if (it.isNullOrBlank()) {
            visibility = View.GONE
        } else {
            text = message
            visibility = View.VISIBLE
        }
    }
}

/**
 * Gives the extension a distinct JVM name, since it and the top-level function below would both
 * compile to a static getFormattedHtml(String) on the same file class.
 */
@JvmName("formattedHtml")
fun String.getFormattedHtml(): Spanned = getFormattedHtml(this)

fun getFormattedHtml(htmlContent: String): Spanned {
    return try {
        // Compact mode separates block-level elements with single line breaks; a parse
        // RuntimeException is logged and yields empty text.
        Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_COMPACT)
    } catch (ex: RuntimeException) {
        Log.e(TAG, ex.localizedMessage, ex)
        SpannableString("")
    }

}

fun TextView.setMask(maskResId: Drawable?) {
    // Despite its name, the parameter is the drawable itself; null removes any foreground.
    foreground = maskResId
}


fun DialogFragment.expand() {
    // Does nothing if the dialog does not exist yet, and replaces any show listener already set on
    // it.
    this.dialog?.setOnShowListener {
        val bottomSheetDialog = this.dialog as? BottomSheetDialog
        val bottomSheet = bottomSheetDialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // Expands the sheet each time the dialog is shown, if it is a BottomSheetDialog.
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

fun Activity.setUpCustomCheckBox(
    text: String,
    links: Map<String, String>,
    shouldValidateOnCheck: Boolean = false
) {
    try {
        try {
            val spannableString = SpannableString(text).also {
                links.forEach { data ->
                    val clickableSpan: ClickableSpan = getLinkClickableSpan(data.value)
                    // Only the first occurrence of each key is linked. A key absent from text
                    // makes setSpan throw, which the inner catch turns into plain, unlinked text.
                    val startIndex = text.indexOf(data.key)
                    it.setSpan(
                        clickableSpan,
                        startIndex,
                        startIndex + data.key.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            findViewById<TextView>(R.id.text_view)?.text = spannableString
            // Runs on each touch before the span's click; with offsets of 60 and 80 the stored
            // distance is 100.
            findViewById<TextView>(R.id.text_view)?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    //calculate distance between the two points to validate if user
                    //wanted to open the link or check the checkbox
                    val ay =
                        abs((findViewById<CheckBox>(R.id.check_box)?.y ?: 0f) - event.y)
                    val ax =
                        abs((findViewById<CheckBox>(R.id.check_box)?.x ?: 0f) - event.x)
                    checkBoxToClickedPointDistance = sqrt(
                        (ax * ax + ay * ay).toDouble()
                    )
                }
                // Returning false leaves the touch to LinkMovementMethod, which dispatches
                // ClickableSpan clicks.
                false
            }
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage, ex)
            findViewById<TextView>(R.id.text_view)?.text = text
        }
    } finally {
        // Runs even after a failure, so the movement method and check validation are always
        // applied; without LinkMovementMethod the spans would never receive clicks.
        findViewById<TextView>(R.id.text_view)?.movementMethod = LinkMovementMethod.getInstance()
        if (shouldValidateOnCheck) {
            findViewById<CheckBox>(R.id.check_box)?.let { it.validateOnCheck() }
        }
    }
}

private fun Activity.getLinkClickableSpan(url: String) = object : ClickableSpan() {
    override fun onClick(view: View) {
        //determine if user has clicked on a link or checkbox, if the distance between
        //checkbox and clicked point is smaller then x focus will be moved to checkbox,
        //if it is bigger then press will be perceived as press on a link
        if (checkBoxToClickedPointDistance > 90.0) {
            openBrowser(url)
        } else {
            this@getLinkClickableSpan.findViewById<CheckBox>(R.id.check_box)?.apply {
                isChecked = !isChecked
            }
        }
    }
}

fun TextView.setUpInboxMessageType(typeName: String?, type: String?) {
    typeName.let {
        if (it.isNullOrBlank()) {
            visibility = View.GONE
        } else {
            text = it
            // Only a type equal to the PAYMENT constant's name gets pink styling; every other
            // value, including null, gets blue.
            val (backgroundDrawableResId, textColor) = when (type) {
                InboxItemDto.MessageType.PAYMENT.name -> {
                    R.drawable.bg_rounded_light_pink to R.color.mj_pink
                }
                else ->  R.drawable.bg_rounded_light_blue to R.color.mj_light_blue
            }
            setTextColor(ContextCompat.getColor(context, textColor))
            background = ContextCompat.getDrawable(context, backgroundDrawableResId)
            visibility = View.VISIBLE
        }
    }
}
