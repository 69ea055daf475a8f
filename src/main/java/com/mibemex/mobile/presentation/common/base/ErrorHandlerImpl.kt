/*
 * Turns each domain Error subtype into user feedback, mostly a long Toast built from a string
 * resource. For request errors it pulls the message out of the JSON response body. handle
 * dispatches by type, and an authorization failure also clears the stored auth data and routes to
 * login through the ViewRouter. handleViolationError parses the first entry of a violations array
 * into a ViolationError and falls back to handleRequestError when there is none. A JSONException
 * while parsing is logged and shown as a generic data-reading message, so it does not reach the
 * caller.
 */
package com.mibemex.mobile.presentation.common.base

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.mibemex.mobile.R
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.domain.error.AuthorizationError
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.GeneralApiError
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.domain.error.ParseError
import com.mibemex.mobile.domain.error.RefreshingReservationStatusError
import com.mibemex.mobile.domain.error.RequestError
import com.mibemex.mobile.domain.error.ServerError
import com.mibemex.mobile.domain.error.UnexpectedError
import com.mibemex.mobile.domain.error.UploadPhotoError
import com.mibemex.mobile.domain.error.ViolationError
import org.json.JSONException
import org.json.JSONObject

class ErrorHandlerImpl(
    private val context: Context,
    private val viewRouter: ViewRouter,
    private val userSession: UserSession,
) : ErrorHandler {
    override fun handle(error: Error) {
        // The first matching branch wins, so an error that is a subtype of two listed classes gets
        // the earlier handling. Types not listed reach else and are only logged, with no message
        // to the user.
        when (error) {
            is AuthorizationError -> handleUnauthorizedError()
            is RequestError -> handleRequestError(error)
            is NoConnectionError -> context.getString(R.string.error_no_connection)
                .also { showToast(it) }
            is ParseError -> context.getString(R.string.error_parse).also { showToast(it) }
            is UnexpectedError -> handleUnexpectedError(error)
            is ServerError -> context.getString(R.string.server_side_error_message)
                .also { showToast(it) }
            is GeneralError -> showToast(error.errorMessage)
            is UploadPhotoError -> context.getString(R.string.edit_account_upload_photo_error)
                .also { showToast(it) }
            is RefreshingReservationStatusError -> context.getString(R.string.refreshing_reservation_status_error)
                .also { showToast(it) }
            is GeneralApiError -> context.getString(R.string.general_api_error_message)
                .also { showToast(it) }
            else -> logUnhandledError()
        }
    }

    /**
     * The steps run in a set order: show the toast, set userSession.authData to null, then ask the
     * ViewRouter for the login fragment.
     */
    private fun handleUnauthorizedError() {
        context.getString(R.string.error_unauthorized).also { showToast(it) }
        userSession.authData = null
        viewRouter.navigateToLoginFragment()
    }

    /**
     * Every user-facing message in this class goes through here as a LENGTH_LONG Toast on the
     * injected context. Each call adds its own toast, so a loop shows several toasts one after
     * another.
     */
    private fun showToast(errorMessage: String) =
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()

    /**
     * Tries four body shapes in a fixed order and handles only the first that matches:
     * params.errorMessage, then a top-level detail, then a top-level message, then every string in
     * errors.name. The match is a plain substring test on the raw body, done before any parsing,
     * so a key appearing anywhere in the text selects its branch. A null body, or one matching no
     * shape, shows nothing.
     */
    private fun handleRequestError(requestError: RequestError) {
        requestError.body?.let<String, Unit> {
            try {
                if (requestError.body?.contains(PARAMS_JSON_KEY) == true &&
                    requestError.body?.contains(UNKNOWN_ERROR_MESSAGE_JSON_KEY) == true
                ) {
                    // If params turns out not to be a JSON object, optJSONObject returns null and
                    // the ?. chain ends without a toast.
                    JSONObject(requestError.body!!)
                        .optJSONObject(PARAMS_JSON_KEY)
                        ?.optString(UNKNOWN_ERROR_MESSAGE_JSON_KEY)
                        ?.also { showToast(it) }
                } else if (requestError.body?.contains(REQUEST_ERROR_DETAILS_JSON_KEY) == true) {
                    // Example: the body {"detail":"Class is full"} shows the toast "Class is
                    // full".
                    JSONObject(requestError.body!!)
                        .optString(REQUEST_ERROR_DETAILS_JSON_KEY)
                        .also { showToast(it) }
                }
                else if (requestError.body?.contains(FITFIGHTERS_QR_CONSUME_ERROR_JSON_KEY) == true) {
                    JSONObject(requestError.body!!)
                        .optString(FITFIGHTERS_QR_CONSUME_ERROR_JSON_KEY)
                        .also { showToast(it) }
                } else if (it.contains(ERRORS_JSON_KEY) && it.contains(NAME_JSON_KEY)) {
                    JSONObject(it)
                        .optJSONObject(ERRORS_JSON_KEY)
                        ?.optJSONArray(NAME_JSON_KEY)
                        ?.apply {
                            // Shows one toast per array element, in index order. Example:
                            // {"errors":{"name":["Too short","Taken"]}} gives two toasts.
                            for (i in 0 until this.length())
                                showToast(this[i] as String)
                        }
                }
            } catch (exception: JSONException) {
                // A malformed body in any branch ends up here: the exception is logged under TAG,
                // and the user sees the data_reading_error text instead.
                Log.e(TAG, exception.localizedMessage, exception)
                context.getString(R.string.data_reading_error).also { showToast(it) }
            }
        }
    }

    private fun handleUnexpectedError(unexpectedError: UnexpectedError) {
        // Nothing is shown when the error carries no resource id. Otherwise the id is resolved
        // through the context.
        unexpectedError.errorMessageResId?.let {
            context.getString(it).also { errorMessage ->
                showToast(errorMessage)
            }
        }
    }

    /**
     * Logs under the runtime class name, not under TAG.
     */
    private fun logUnhandledError() = Log.e(this::class.toString(), "UnhandledError!!!")

    /**
     * Checks strings only and parses nothing. It is true when the error is a RequestError whose
     * body contains both "type" and "ViolationProblem" anywhere. A null body becomes an empty
     * string, which gives false.
     */
    override fun isViolationProblemError(error: Error) =  error is RequestError && error.body.orEmpty().let {
        it.contains(TYPE_JSON_KEY) && it.contains(VIOLATION_PROBLEM)
    }

    /**
     * Depends only on the code equalling 406; the body is ignored.
     */
    override fun isBlockedClassError(error: Error): Boolean =
        error is RequestError && error.code == ERROR_CODE_BLOCKED_CLASS

    /**
     * Returns a ViolationError only when the body holds a non-empty violations array; field and
     * message come from its first element, and any later elements are ignored. In every other case
     * the error is shown through handleRequestError and null is returned, except a null body,
     * which returns null and shows nothing. The cast assumes a RequestError, and
     * isViolationProblemError returns true only for one.
     */
    override fun handleViolationError(error: Error): ViolationError? {
        try {
            (error as RequestError).body?.let { json ->
                if (json.isNotBlank()) {
                    JSONObject(json).optJSONArray(VIOLATIONS_JSON_KEY)?.let {
                        if (it.length() > 0) {
                            // The element is re-parsed from its string form, so it is read the
                            // same way whether it is held as a JSONObject or as a JSON string.
                            // Example: {"violations":[{"field":"email","message":"Invalid"}]}
                            // gives ViolationError("email", "Invalid").
                            JSONObject(it[0].toString()).let { violationJson ->
                                return ViolationError(
                                    violationJson.optString(VIOLATION_FIELD_JSON_KEY),
                                    violationJson.optString(VIOLATION_MESSAGE_JSON_KEY)
                                )
                            }
                        } else {
                            handleRequestError(error)
                        }
                    } ?: handleRequestError(error)
                } else {
                    handleRequestError(error)
                }
            }
        } catch (e: JSONException) {
            // Uses the same fallback as handleRequestError: log, show data_reading_error, then
            // fall through to return null.
            Log.e(TAG, e.localizedMessage, e)
            context.getString(R.string.data_reading_error).also { showToast(it) }
        }
        return null
    }

    companion object {
        private const val TAG = "ErrorHandler"

        /**
         * The substring checks in handleRequestError and isViolationProblemError test these same
         * literals against the raw body text, so renaming one changes both the detection and the
         * lookup.
         */
        private const val PARAMS_JSON_KEY = "params"
        private const val UNKNOWN_ERROR_MESSAGE_JSON_KEY = "errorMessage"
        private const val REQUEST_ERROR_DETAILS_JSON_KEY = "detail"
        private const val FITFIGHTERS_QR_CONSUME_ERROR_JSON_KEY = "message"

        private const val ERRORS_JSON_KEY = "errors"
        private const val NAME_JSON_KEY = "name"

        private const val TYPE_JSON_KEY = "type"
        private const val VIOLATIONS_JSON_KEY = "violations"
        private const val VIOLATION_PROBLEM = "ViolationProblem"
        private const val VIOLATION_FIELD_JSON_KEY = "field"
        private const val VIOLATION_MESSAGE_JSON_KEY = "message"

        /**
         * isBlockedClassError compares RequestError.code against this value.
         */
        private const val ERROR_CODE_BLOCKED_CLASS = 406
    }
}
