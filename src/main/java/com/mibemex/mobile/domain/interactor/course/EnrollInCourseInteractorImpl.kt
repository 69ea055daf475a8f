/*
 * Enrolls in a course, then polls the server until the resulting reservation settles, and exposes
 * the whole exchange as one MediatorLiveData. enrollInCourse sends the enrollment request. When
 * the answer carries a non-blank reservation id, it resets the attempt counter, creates a
 * main-looper Handler and hands off to getReservationStatus. That method schedules a status
 * request after the server-given interval, then reschedules itself on IN_PROGRESS or posts a final
 * value: the reservation on DONE, or an error otherwise. The attempt counter and the handler are
 * instance fields shared by every call on this object, and every terminal path clears the handler.
 */
@file:JvmName("EnrollInCourseInteractorKt")

package com.mibemex.mobile.domain.interactor.course

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.ReservationStatusDto
import com.mibemex.mobile.data.api.request.EnrollInCourseRequest
import com.mibemex.mobile.data.api.response.EnrollInCourseResponse
import com.mibemex.mobile.data.api.response.GetReservationStatusResponseDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.error.RefreshingReservationStatusError

private const val TAG = "n7.EnrollInCourseInteractor"

class EnrollInCourseInteractorImpl(private val api: Api) : EnrollInCourseInteractor {

    /**
     * Counts IN_PROGRESS answers against the server's maxAttemptCount. It lives on the instance
     * and is reset when an enrollment starts polling.
     */
    private var getReservationStatusMaxAttemptCount = 0
    /**
     * Runs each delayed poll on the main looper. It is replaced when a new enrollment starts
     * polling and set to null on every terminal outcome, after which the safe call to postDelayed
     * schedules nothing.
     */
    private var refreshReservationStatusHandler: Handler? = null

    override fun enrollInCourse(
        courseId: Long?,
        request: EnrollInCourseRequest
    ): LiveData<Resource<ReservationStatusDto>> {

        // The mediator below forwards this answer only while the returned LiveData has an active
        // observer.
        val enrollInCourseLiveData = api.enrollInCourse(courseId, request).createLiveData()
        val refreshReservationStatusLiveData = MediatorLiveData<Resource<ReservationStatusDto>>()

        refreshReservationStatusLiveData.addSource(enrollInCourseLiveData) {
            // A request error is passed on unchanged, and a success without a reservation id
            // becomes a generic RefreshingReservationStatusError; only the remaining case starts
            // polling.
            when {
                it.error != null -> {
                    Log.e(TAG, "Enroll in course error: ${it.error}")
                    refreshReservationStatusLiveData.postValue(Resource(error = it.error))
                }
                it.data?.result.isNullOrBlank() -> {
                    Log.e(TAG, "reservationUuid not set")
                    refreshReservationStatusLiveData.postValue(
                        Resource(
                            error = RefreshingReservationStatusError()
                        )
                    )
                }
                else -> {
                    // Binding to the main looper makes each poll run on the main thread, where
                    // MediatorLiveData.addSource must be called.
                    refreshReservationStatusHandler = Handler(Looper.getMainLooper())
                    // Reset per enrollment, so attempts from an earlier enrollment do not count
                    // against this one.
                    getReservationStatusMaxAttemptCount = 0
                    // The non-null assertions cannot fail here, because the previous branch
                    // already excluded a null or blank result.
                    val reservationUuid = it.data!!.result!!
                    getReservationStatus(
                        refreshReservationStatusLiveData,
                        reservationUuid,
                        it.data
                    )
                }
            }
        }

        // Returned before any poll runs; nothing is posted while the reservation is in progress,
        // so observers see only the final reservation or an error.
        return refreshReservationStatusLiveData
    }

    // Polls the reservation status after the server-given interval until it is done, failed or out of attempts.
    private fun getReservationStatus(
        refreshReservationStatusLiveData: MediatorLiveData<Resource<ReservationStatusDto>>,
        reservationUuid: String,
        enrollInCourseResponse: EnrollInCourseResponse
    ) {
        // Declared outside the try, so the catch covers both building the poll and scheduling it;
        // any exception there becomes the generic error.
        val listener: (() -> Unit)?
        try {
            listener = {
                Log.d(
                    TAG, "Refreshing reservation status " +
                            "for the ${getReservationStatusMaxAttemptCount + 1} time " +
                            "(maxAttemptCount=${enrollInCourseResponse.maxAttemptCount})..."
                )

                refreshReservationStatusLiveData.addSource(
                    api.getReservationStatus(reservationUuid).createLiveData()
                ) {
                    when {
                        // Each poll adds a new status request as a source of the same mediator,
                        // and a request error ends polling with that error passed on unchanged.
                        it.error != null -> {
                            Log.e(TAG, "Get reservation status error: ${it.error}")
                            refreshReservationStatusHandler = null
                            refreshReservationStatusLiveData.postValue(Resource(error = it.error))
                        }
                        else -> {
                            val responseRefreshReservationStatus = it.data
                            when (responseRefreshReservationStatus?.status) {
                                GetReservationStatusResponseDto.ReservationStatus.IN_PROGRESS.name -> {
                                    Log.d(TAG, "Reservation in progress...")
                                    // The post-increment compares the old count. With
                                    // maxAttemptCount 3, IN_PROGRESS answers at counts 0, 1 and 2
                                    // schedule another poll, and a fourth IN_PROGRESS answer, at
                                    // count 3, ends with an error, so at most four status requests
                                    // are made.
                                    if (getReservationStatusMaxAttemptCount++ < enrollInCourseResponse.maxAttemptCount) {
                                        getReservationStatus(
                                            refreshReservationStatusLiveData,
                                            reservationUuid,
                                            enrollInCourseResponse
                                        )
                                    } else {
                                        handleRefreshingReservationStatusError(
                                            refreshReservationStatusLiveData = refreshReservationStatusLiveData,
                                            technicalMessage = "Failed to get reservation status. " +
                                                    "Max attempt limit has been reached."
                                        )
                                    }
                                }
                                GetReservationStatusResponseDto.ReservationStatus.FAILED.name -> {
                                    // The server's detail text is preferred, with the status code
                                    // as fallback; only the log sees this message, and observers
                                    // get the generic error.
                                    val detail = responseRefreshReservationStatus.result
                                    val technicalMessage = detail?.detail
                                        ?: "Failed to get reservation status, " +
                                                "Error code: ${detail?.status}"
                                    handleRefreshingReservationStatusError(
                                        refreshReservationStatusLiveData,
                                        technicalMessage
                                    )
                                }
                                // Only DONE yields data, namely the reservation carried in the
                                // status response's result.
                                GetReservationStatusResponseDto.ReservationStatus.DONE.name -> {
                                    Log.d(TAG, "Successfully fetched reservation status.")
                                    refreshReservationStatusHandler = null
                                    refreshReservationStatusLiveData.postValue(
                                        Resource(
                                            data = responseRefreshReservationStatus.result
                                        )
                                    )
                                }
                                else -> {
                                    // Any other status, including a missing response body, ends
                                    // polling with the generic error.
                                    handleRefreshingReservationStatusError(
                                        refreshReservationStatusLiveData,
                                        "Unknown refreshing reservation status: ${responseRefreshReservationStatus?.status}."
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The delay is the enrollment response's interval, taken by Handler.postDelayed as
            // milliseconds.
            refreshReservationStatusHandler?.postDelayed(listener, enrollInCourseResponse.interval)
        } catch (exception: Exception) {
            val technicalMessage = exception.localizedMessage ?: exception.toString()
            handleRefreshingReservationStatusError(refreshReservationStatusLiveData, technicalMessage)
        }
    }

    /**
     * Common terminal error path: logs the detailed message, stops further scheduling by clearing
     * the handler and posts a RefreshingReservationStatusError that does not carry that message.
     */
    private fun handleRefreshingReservationStatusError(
        refreshReservationStatusLiveData: MediatorLiveData<Resource<ReservationStatusDto>>,
        technicalMessage: String
    ) {
        Log.e(TAG, technicalMessage)
        refreshReservationStatusHandler = null
        refreshReservationStatusLiveData.postValue(
            Resource(error = RefreshingReservationStatusError())
        )
    }
}
