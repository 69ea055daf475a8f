/*
 * Runs the login screen: it checks the email and password typed into two input fields, signs in
 * through the view model, and sends the result either to the dashboard or to error messages under
 * the fields. Facebook sign-in goes through a hidden Facebook LoginButton, whose activity result
 * is forwarded to the view model's callback manager, and the fragment itself receives the outcome
 * as a FacebookCallback. The Google button clears the field errors and opens a separate
 * external-login screen, passing the provider in a bundle. The remind-password line is styled with
 * spans for colour, bold, a link and an inline arrow icon.
 */
package com.mibemex.mobile.presentation.screen.login.login

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.model.login_social.LoginProvider
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.AuthorizationError
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.customviews.ExtendedTextInputLayout
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.isSmallScreenDevice
import com.mibemex.mobile.utils.spannable_string.CenteredImageSpan
import com.mibemex.mobile.utils.spannable_string.URLSpanWithoutUnderline
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import java.util.regex.Pattern

/**
 * Acts as its own Facebook login callback, so onSuccess, onCancel and onError below receive what
 * the hidden LoginButton reports.
 */
class LoginFragment : BaseFragment(), FacebookCallback<LoginResult> {

    /**
     * Both dependencies are resolved lazily from the Kodein container and bound to this fragment
     * as their context.
     */
    private val viewModel: LoginViewModel by (dependencies as KodeinAware)
        .on(context = this)
        .instance()
    internal val errorHandler: ErrorHandler
            by (dependencies as KodeinAware).on(context = this).instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, which ties the view model's
        // reference to this fragment to the fragment's lifetime.
        viewModel.registerFacebookLoginCallback(this, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false).apply {
            // This button is never tapped directly; the facebook_login_btn layout forwards its
            // click to it. Setting fragment makes the Facebook SDK start its login from this
            // fragment, so the result comes back to onActivityResult here.
            findViewById<LoginButton>(R.id.fb_login_button)?.apply {
                setPermissions(LoginViewModelImpl.FB_PERMISSIONS)
                fragment = this@LoginFragment
                registerCallback(
                    viewModel.facebookCallbackManager,
                    this@LoginFragment
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The event is logged each time the view is created, including when the user comes back to
        // this screen.
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.LOGIN_SCREEN_SHOW.name)

        setUpRemindPasswordText()

        requireView().apply {
            findViewById<ImageView>(R.id.back_icon).setOnClickListener {
                activity?.onBackPressed()
            }

            findViewById<Button>(R.id.login_btn).setOnClickListener {
                // The password only needs to be non-empty, while the email has to match the whole
                // validation pattern.
                val isPinConfirmed = findViewById<ExtendedTextInputLayout>(R.id.password).text.isNotEmpty()
                val isCorrectEmailForm = findViewById<ExtendedTextInputLayout>(R.id.login).text.isEmailValid()

                // Both fields are checked and updated before the decision, so every error shows at
                // once instead of one per tap.
                if (isCorrectEmailForm)
                    findViewById<ExtendedTextInputLayout>(R.id.login).hideErrorMessage()
                else findViewById<ExtendedTextInputLayout>(R.id.login).showErrorContainer(emailIncorrectFormMessage)

                if (isPinConfirmed)
                    findViewById<ExtendedTextInputLayout>(R.id.password).hideErrorMessage()
                else findViewById<ExtendedTextInputLayout>(R.id.password).showErrorContainer(emptyFieldMessage)

                if (isCorrectEmailForm && isPinConfirmed) {
                    // If login returns null, the safe call skips the response handling and nothing
                    // visible happens. An AuthorizationError is shown under the password field as
                    // an incorrect login or password message.
                    viewModel.login(
                        findViewById<ExtendedTextInputLayout>(R.id.login).text,
                        findViewById<ExtendedTextInputLayout>(R.id.password).text
                    )?.handleApiResponse(
                        lifecycleOwner = this@LoginFragment::getLifecycle,
                        successCallback = {
                            dashboardFragmentsActionsListener?.navigateToDashboard()
                        },
                        errorCallback = {
                            when (it) {
                                is AuthorizationError -> findViewById<ExtendedTextInputLayout>(R.id.password).showErrorContainer(
                                    R.string.incorrect_login_or_password
                                )
                                else -> {
                                    // Any error other than an authorization failure goes to the
                                    // shared error handler instead of a field message.
                                    errorHandler.handle(it)
                                }
                            }
                        }
                    )
                }
            }

            findViewById<LinearLayout>(R.id.facebook_login_btn).setOnClickListener {
                // The safe call makes this tap do nothing if the layout has no fb_login_button.
                findViewById<LoginButton>(R.id.fb_login_button)?.performClick()
            }

            findViewById<LinearLayout>(R.id.google_login_btn).setOnClickListener {
                navigateToExternalAppLoginFragment()
            }
        }
    }

    /**
     * Clears any validation errors left on both fields before leaving for the Google flow.
     */
    private fun navigateToExternalAppLoginFragment() {
        requireView().findViewById<ExtendedTextInputLayout>(R.id.login)?.hideErrorMessage()
        requireView().findViewById<ExtendedTextInputLayout>(R.id.password)?.hideErrorMessage()

        val bundle = Bundle().apply {
            // The provider is passed as the enum name under the key login_provider.
            putString("login_provider", LoginProvider.GOOGLE.name)
        }

        viewRouter.navigateToExternalAppLoginFragment(bundle)
    }

    /**
     * The short or two-line variant is set first and then read back from the view, so every span
     * index is measured against the text that is actually shown.
     */
    private fun setUpRemindPasswordText() {
        // Without an attached activity, the text stays as the layout supplied it, and the spans
        // below are applied to that text.
        activity?.let { activityContext ->
            val description = if (activityContext.isSmallScreenDevice()) {
                R.string.remind_password_two_lines
            } else {
                R.string.remind_password
            }
            requireView().findViewById<TextView>(R.id.remind_password_text).text = getString(description)
        }
        val remindWord = requireView().findViewById<TextView>(R.id.remind_password_text).context.getString(R.string.remind)
        val remindPasswordText = requireView().findViewById<TextView>(R.id.remind_password_text).text.toString()
        // Three of the spans take their position from this index, so the chosen text has to
        // contain the remind word. For example, if the word starts at 12 and is 6 characters long,
        // the colour and bold spans cover 12 to 18.
        val remindIndex = remindPasswordText.indexOf(remindWord)
        val ss = SpannableString(remindPasswordText).apply {
            setForegroundColorSpan(remindIndex, remindWord, R.color.blue)
            // The arrow icon takes the place of the first underscore in the text, wherever that
            // underscore sits.
            setEndIconSpan(remindPasswordText)
            setBoldFontSpan(remindIndex, remindWord)
            // LinkMovementMethod, set below, is what makes this link respond to taps.
            setClickableSpan(remindIndex, remindWord)
        }
        requireView().findViewById<TextView>(R.id.remind_password_text).let { tv ->
            tv.text = ss
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Uses matches, so the entire string must fit the pattern; an address with a leading or
     * trailing space fails.
     */
    private fun String.isEmailValid(): Boolean {
        return emailValidationRegex.matcher(this).matches()
    }

    private fun SpannableString.setForegroundColorSpan(
        remindIndex: Int,
        remindPhrase: String,
        @ColorRes foregroundColorSpanResId: Int
    ) {
        setSpan(
            /* what = */
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), foregroundColorSpanResId)),
            /* start = */
            remindIndex,
            /* end = */
            remindIndex + remindPhrase.length,
            /* flags = */
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun SpannableString.setEndIconSpan(message: String) {
        val drawableFrame = ContextCompat.getDrawable(
            requireView().findViewById<TextView>(R.id.remind_password_text).context,
            R.drawable.ic_small_blue_arrow_right
        )
        // Bounds must be set before the drawable can be drawn inside a span; using the intrinsic
        // size keeps the icon at its natural dimensions.
        drawableFrame?.setBounds(0, 0, drawableFrame.intrinsicWidth, drawableFrame.intrinsicHeight)
        val fromIndex = message.indexOf("_")
        drawableFrame?.let {
            setSpan(
                CenteredImageSpan(it),
                fromIndex,
                fromIndex + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun SpannableString.setBoldFontSpan(remindIndex: Int, remindPhrase: String) {
        setSpan(
            /* what = */
            StyleSpan(Typeface.BOLD),
            /* start = */
            remindIndex,
            /* end = */
            remindIndex + remindPhrase.length,
            /* flags = */
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * The link ends two characters past the word, so it also covers what follows it. With the word
     * at 12 and 6 characters long, it spans 12 to 20.
     */
    private fun SpannableString.setClickableSpan(remindIndex: Int, remindPhrase: String) {
        setSpan(
            /* what = */
            URLSpanWithoutUnderline(REMIND_PASSWORD_URL),
            /* start = */
            remindIndex,
            /* end = */
            remindIndex + remindPhrase.length + 2,
            /* flags = */
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult")
        // Every activity result is handed to the Facebook callback manager, which picks out its
        // own request and dispatches it to onSuccess, onCancel or onError.
        viewModel.facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unregisterFacebookLoginCallback()
    }

    //region FacebookCallback<LoginResult>
    override fun onSuccess(result: LoginResult) {
        // A blank token is reported as a general error, and no backend login is attempted.
        val fbToken = result.accessToken.token
        if (fbToken.isBlank()) {
            errorHandler.handle(GeneralError("Invalid Facebook Access Token"))
            return
        }
        fbLogin(fbToken)
    }

    /**
     * A cancelled login only writes a debug log, and the screen stays as it was.
     */
    override fun onCancel() {
        Log.d(TAG, "FacebookCallback - onCancel")
    }

    /**
     * Falls back to a fixed message when the exception has no localized message.
     */
    override fun onError(error: FacebookException) {
        errorHandler.handle(GeneralError(error.localizedMessage ?: "Facebook login error"))
    }
    //endregion

    private fun fbLogin(fbAccessToken: String) {
        // After a successful call, the view model's identityConfirmationId picks the route. If it
        // is null or blank, the user goes to the dashboard; otherwise registration continues with
        // that id and the same Facebook token.
        viewModel.fbLogin(fbAccessToken).handleApiResponse(
            lifecycleOwner = this@LoginFragment::getLifecycle,
            successCallback = {
                val identityConfirmation = viewModel.identityConfirmationId
                if (identityConfirmation.isNullOrBlank()) {
                    dashboardFragmentsActionsListener?.navigateToDashboard()
                } else {
                    viewRouter.navigateToRegistrationFragment(
                        identityConfirmationId = identityConfirmation,
                        fbAccessToken = fbAccessToken
                    )
                }
            },
            errorCallback = { errorHandler.handle(it) }
        )
    }

    companion object {
        val TAG: String = LoginFragment::class.java.simpleName
        private const val EMAIL_VALIDATION_PATTERN =
            "^[\\w!#\$%&’*+/=?`{|}~^-]+(?:\\.[\\w!#$%&’*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}\$"
        private const val REMIND_PASSWORD_URL = "https://members.fitclub.example/password/reset"
    }

    /**
     * Compiled once per fragment instance and reused by every isEmailValid call.
     */
    private val emailValidationRegex: Pattern = Pattern.compile(EMAIL_VALIDATION_PATTERN)

    /**
     * These are string resource ids passed to showErrorContainer, not the texts themselves.
     */
    private val emailIncorrectFormMessage = R.string.login_email_form_incorrect
    private val emptyFieldMessage = R.string.empty_field_message

}
