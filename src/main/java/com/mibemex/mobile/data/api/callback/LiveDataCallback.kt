/*
 * Turns each Retrofit callback into a Resource posted to a LiveData, so observers get either a
 * body or a domain Error. A success body that implements HeaderEquipped first receives the
 * response headers it asks for. A 401 becomes AuthorizationError, and other failing codes become
 * RequestError with the error body text. Transport failures are sorted by exception type, and
 * timeouts on club-entrance paths get their own error. postValue lets the callback run off the
 * main thread, though quick repeated posts may merge so observers see only the latest.
 */
package com.mibemex.mobile.data.api.callback

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.HeaderEquipped
import com.mibemex.mobile.domain.error.AuthorizationError
import com.mibemex.mobile.domain.error.ClubEntranceApiTimeoutError
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.domain.error.ParseError
import com.mibemex.mobile.domain.error.RequestError
import com.mibemex.mobile.domain.error.UnexpectedError
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallback<T> : Callback<T> {
    private val resource = MutableLiveData<Resource<T>>()
    val liveData: LiveData<Resource<T>> get() = resource

    override fun onResponse(call: Call<T>, response: Response<T>) {
        resource.postValue(
            response.run {
                when {
                    isSuccessful -> {
                        // apply returns the body itself, so Resource wraps the same object after
                        // its headers are stored; a null body gives a Resource with both fields
                        // null.
                        response.body().apply {
                            if (this is HeaderEquipped) {
                                equipWithHeaders(response)
                            }
                        }.run {
                            Resource(data = this)
                        }
                    }

                    code() == 401 -> {
                        // User unauthorized to perform request, will be logged out from application,
                        // when session cannot be restored
                        Resource<T>(error = AuthorizationError())
                    }

                    else -> {
                        // string() reads and consumes the error body, which can be read only once.
                        Resource<T>(error = RequestError(code(), errorBody()?.string()))
                    }
                }
            },
        )
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Order matters: SocketTimeoutException is an IOException, so it must match before the
        // IOException branch, or timeouts would be reported as NoConnectionError.
        when (t) {
            is SocketTimeoutException ->
                handleSocketTimeoutException(call)

            is IOException ->
                resource.postValue(Resource<T>(error = NoConnectionError(t)))

            is JsonDataException ->
                resource.postValue(Resource<T>(error = ParseError(t)))

            else -> {
                Log.e("LiveDataCallback", t.localizedMessage, t)
                resource.postValue(Resource<T>(error = UnexpectedError(R.string.data_reading_error)))
            }
        }
    }

    private fun handleSocketTimeoutException(call: Call<T>) {
        when {
            // Matches on the end of the encoded path, so "/api/me/device" matches but
            // "/me/device/5" does not.
            listOf(
                "me/barcode",
                "me/access/permit",
                "me/device",
            )
                .any { call.request().url.encodedPath.endsWith(it) } -> {
                resource.postValue(Resource<T>(error = ClubEntranceApiTimeoutError()))
            }

            else -> {
                resource.postValue(Resource<T>(error = UnexpectedError(R.string.data_reading_error)))
            }
        }
    }

    private fun <H : HeaderEquipped> H.equipWithHeaders(response: Response<*>) {
        val headersMap = response.headers().toMultimap()
        // Header names are compared case-insensitively, so a wanted "X-Total" keeps a "x-total"
        // entry with all its values.
        saveWantedHeaders(headersMap.filterKeys { header -> this.wantedHeadersKeys.any { it.lowercase(Locale.getDefault()) == header.lowercase(Locale.getDefault()) } })
    }
}
