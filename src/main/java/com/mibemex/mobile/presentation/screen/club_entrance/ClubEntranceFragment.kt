/*
 * Shows an entrance QR code that is rebuilt on a timer, and polls the server for the entrance
 * result of the current code, ending in a success dialog or an error screen. On view creation the
 * QR content is generated from view-model values and drawn as a bitmap. onResume creates two
 * main-looper handlers, one polling status every 3 seconds and one refreshing the code every 4
 * seconds. The two loops share the view model's entranceQrContent and qrHash. A final response, a
 * non-404 error or onPause removes both runnables and nulls the handlers, which also makes later
 * scheduling calls do nothing.
 */
package com.mibemex.mobile.presentation.screen.club_entrance

import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView

import com.mibemex.mobile.App
import com.mibemex.mobile.R
import com.mibemex.mobile.crashreporting.CrashReporter
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.model.EntranceStatus
import com.mibemex.mobile.data.api.request.GetEntranceStatusResponse
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.domain.error.EntranceException
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.RequestError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.setUpCardExpirationMonit
import com.mibemex.mobile.presentation.common.utils.shouldShowMonit
import com.mibemex.mobile.presentation.common.utils.getCurrentTrueTimeInMillis
import com.mibemex.mobile.presentation.common.utils.getCurrentTrueTimeInSeconds
import com.mibemex.mobile.presentation.common.utils.showMaterialInfoDialog
import com.mibemex.mobile.presentation.common.utils.showImageBitmap
import com.mibemex.mobile.utils.generateEntranceQrContentAsync
import com.mibemex.mobile.utils.generateQrCodeAsync
import com.mibemex.mobile.utils.disableScreenshots
import com.mibemex.mobile.utils.setBrightnessOfWindow

import kotlinx.coroutines.runBlocking

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ClubEntranceFragment : BaseFragment() {

    /**
     * Scoped to this fragment through Kodein's on(this); its content and hash fields carry state
     * between the refresh loop and the poll loop.
     */
    private val viewModel: ClubEntranceViewModel by getDependencies().on(this).instance()
    private var getClubEntranceStatusHandler: Handler? = null
    private var refreshQrCodeHandler: Handler? = null
    /**
     * Counts requests actually sent, not ticks skipped for an empty hash. With HAMMERING_LIMIT 5,
     * the fifth request finds the counter at 5 and schedules nothing more. The field is not reset
     * on onPause or onResume.
     */
    private var hammeringCounter = 0

    private var getClubEntranceStatusRunnable = Runnable {
        // With no hash yet, the tick only reschedules and does not count toward the limit.
        if (viewModel.qrHash.isEmpty()) {
            scheduleGetClubEntranceStatusTask()
        } else {
            viewModel.getEntranceStatus().handleApiResponse(
                lifecycleOwner = { lifecycle },
                successCallback = { response ->
                    handleGetEntranceStatusResponse(response)
                }, errorCallback = { error ->
                    handleGetEntranceStatusError(error)
                }
            )

            // Poll the entrance status only a limited number of times
            hammeringCounter++
            if (hammeringCounter < HAMMERING_LIMIT) scheduleGetClubEntranceStatusTask()
        }
    }

    /**
     * Regenerates content and hash before rescheduling, so each later poll asks about the newest
     * code.
     */
    private var refreshQrCodeRunnable = Runnable {
        generateEntranceQrContent()
        scheduleRefreshQrCodeTask()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_club_entrance, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.ENTRANCE_VIA_QR_CODE_SCREEN_SHOW.name)
        (activity?.application as? App)?.initializeTrueTime()
        generateEntranceQrContent()

        // Stops the video before going back, so playback does not outlive the screen.
        requireView().findViewById<Button>(R.id.close_button).setOnClickListener {
            hideAnimation()
            activity?.onBackPressed()
        }
    }

    /**
     * runBlocking blocks the calling thread, here the main thread, until the content is built and
     * drawn. Content is stored first, then the hash is recreated, then the bitmap is rendered.
     */
    private fun generateEntranceQrContent() = runBlocking {
        val entranceQrContent = generateEntranceQrContentAsync(
            viewModel.getEntranceAccessToken(),
            viewModel.getEntranceAccessLevel(),
            viewModel.getEntrancePasswordValidityDuration(),
        ).await()

        viewModel.entranceQrContent = entranceQrContent
        // Recreated on every refresh. The poll runnable sends requests only while qrHash is
        // non-empty.
        viewModel.createQrHash()

        generateQrCode(entranceQrContent)
    }

    override fun onResume() {
        super.onResume()

        // On a later resume, content already exists, so the bottom section is set up again. On the
        // first resume, generateQrCode has already done this.
        if (viewModel.entranceQrContent.isNotEmpty() && viewModel.qrHash.isNotEmpty()) {
            setUpBottomSection()
        }

        // New handlers are made on each resume because stopping the loops sets both to null.
        getClubEntranceStatusHandler = Handler(Looper.getMainLooper())
        refreshQrCodeHandler = Handler(Looper.getMainLooper())

        // First status poll runs 3000 ms after resume and first refresh 4000 ms after it.
        scheduleGetClubEntranceStatusTask()
        scheduleRefreshQrCodeTask()
    }

    /**
     * Public and failure-tolerant: any exception while stopping the video is only logged.
     */
    fun hideAnimation() {
        try {
            requireView().findViewById<VideoView>(R.id.video)?.let {
                it.stopPlayback()
                it.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    private fun scheduleGetClubEntranceStatusTask() {
        try {
            // The safe call makes this a no-op after the handlers are nulled, which is how a
            // runnable already in flight stops its own loop.
            getClubEntranceStatusHandler?.postDelayed(
                getClubEntranceStatusRunnable,
                GET_CLUB_ENTRANCE_STATUS_DELAY
            )
        } catch (e: RuntimeException) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    private fun scheduleRefreshQrCodeTask() {
        try {
            refreshQrCodeHandler?.postDelayed(
                refreshQrCodeRunnable, REFRESH_QR_CODE_DELAY
            )
        } catch (e: RuntimeException) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * If the returned bitmap is null, the image, bottom section, screenshot block and brightness
     * are all left unchanged.
     */
    private fun generateQrCode(entranceQrContent: String) {
        try {
            runBlocking {
                val qrCode = generateQrCodeAsync(
                    entranceQrContent,
                    500,
                    requireView().findViewById<ImageView>(R.id.qr_code_image).context
                ).await()

                qrCode?.let {
                    requireView().findViewById<ImageView>(R.id.qr_code_image).showImageBitmap(it)
                    setUpBottomSection()
                    // Screenshots are blocked and brightness set to full once a code is shown.
                    // onDestroyView passes -1.0f to undo the brightness.
                    activity?.disableScreenshots()
                    activity?.setBrightnessOfWindow(1.0f)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    private fun handleGetEntranceStatusResponse(response: GetEntranceStatusResponse) {
        // Any parsed response, granted or not, ends both the polling and the QR refresh.
        stopRefreshQrCodeAndGetClubEntranceStatusTasks()

        // The status arrives as a string and is compared with enum names.
        if (response.result == EntranceStatus.GRANTED_ACCESS.name) {
            dashboardFragmentsActionsListener?.logEvent(
                FirebaseEvents.SUCCESSFUL_ENTRY_VIA_QR_CODE_MESSAGE_SHOW.name
            )

            context?.let {
                it.showMaterialInfoDialog(
                    iconResId = R.drawable.ic_enter_blue,
                    titleResId = R.string.club_entrance,
                    messageResId = R.string.valid_qr_code,
                    positiveButtonClickCallback = {
                        viewRouter.navigateToDashboardFragment()
                    },
                )
            }

        } else {
            val result = response.result

            // Diagnostic text for the crash report. counter is the true-time seconds divided by
            // 15; the hash, access levels, validity duration and device id are added alongside it.
            val exceptionMessage =
                "time: ${getCurrentTrueTimeInMillis()}; ; entranceStatus: $result; " +
                        "counter: ${getCurrentTrueTimeInSeconds() / 15}; " +
                        "resultId: ${viewModel.qrHash}; " +
                        "entranceAccessLevel: ${viewModel.getEntranceAccessLevel()}; " +
                        "refreshedEntranceAccessLevel: ${viewModel.getRefreshedEntranceAccessLevel()}; " +
                        "passwordValidityDuration: ${viewModel.getEntrancePasswordValidityDuration()}; " +
                        "deviceId: ${context?.let { viewModel.getDeviceId(it) }}"

            CrashReporter.recordException(EntranceException(exceptionMessage))

            // A status with no mapped message is still recorded, but nothing navigates. The screen
            // then stays open with both loops stopped.
            getErrorMessageResId(result)?.let { error ->
                navigateToClubEntranceErrorFragment(error)
            }
        }
    }

    private fun navigateToClubEntranceErrorFragment(errorMessageResId: Int) {
        hideAnimation()
        // Passes the resolved message text, not the resource id, under the key error_message.
        viewRouter.navigateToClubEntranceErrorFragment(Bundle().apply {
            putString("error_message", getString(errorMessageResId))
        })
    }

    /**
     * Maps denial statuses to message resources. For example, "DENIED_DUE_INVALID_PASSWORD" maps
     * to R.string.denied_due_invalid_password. A null or any other status gives null.
     */
    private fun getErrorMessageResId(entranceStatus: String?): Int? {
        return when {
            entranceStatus == EntranceStatus.DENIED_DUE_TO_ANTI_PASSBACK.name ->
                R.string.denied_due_to_anti_passback

            entranceStatus == EntranceStatus.DENIED_DUE_INVALID_PASSWORD.name ->
                R.string.denied_due_invalid_password

            entranceStatus == EntranceStatus.DENIED_DUE_TO_EXPIRED_ACCESS_LEVEL.name ->
                R.string.denied_due_expired_access_level

            entranceStatus == EntranceStatus.DENIED_DUE_TO_BLOCKED_ACCESS_TOKEN.name ->
                R.string.denied_due_to_blocked_access_token

            entranceStatus == EntranceStatus.DENIED_DUE_TO_ACCESS_SCHEDULE.name ->
                R.string.denied_due_to_blocked_access_schedule

            else -> null
        }
    }

    private fun handleGetEntranceStatusError(error: Error) {
        // No status yet for the current QR code; keep polling
        if (error is RequestError && error.code == ENTRANCE_STATUS_NOT_FOUND_RESPONSE_CODE) {
            return
        }

        // Any other error ends both loops, then the listener handles the error and logs the
        // failure event.
        stopRefreshQrCodeAndGetClubEntranceStatusTasks()
        dashboardFragmentsActionsListener?.handle(error)
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.FAILED_ENTRY_VIA_QR_CODE_MESSAGE_SHOW.name)
    }

    override fun onDestroyView() {
        // Runs before super, while the activity window is still reachable.
        activity?.setBrightnessOfWindow(-1.0f)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Loops stop whenever the fragment is not resumed; onResume starts them again with fresh
        // handlers.
        stopRefreshQrCodeAndGetClubEntranceStatusTasks()
    }

    private fun stopRefreshQrCodeAndGetClubEntranceStatusTasks() {
        // Callbacks are removed before nulling, so no posted runnable runs after a stop.
        getClubEntranceStatusHandler?.removeCallbacks(getClubEntranceStatusRunnable)
        getClubEntranceStatusHandler = null

        refreshQrCodeHandler?.removeCallbacks(refreshQrCodeRunnable)
        refreshQrCodeHandler = null
    }

    /**
     * Either shows the card-expiry notice and reveals the QR at once, or plays the animation,
     * which reveals the QR after its 250 ms delay.
     */
    private fun setUpBottomSection() {
        val creditCardExpirationInfo = viewModel.getCreditCardExpiresInfo()

        if (creditCardExpirationInfo != null && creditCardExpirationInfo.shouldShowMonit()) {
            requireView().findViewById<View>(R.id.credit_card_expiration_monit_container)
                ?.setUpCardExpirationMonit(creditCardExpirationInfo, { args ->
                    viewRouter.navigateToChangePaymentMethodSelectionScreen(args)
                }
                )

            hideLoader()
        } else {
            playAnimation()
        }
    }

    private fun playAnimation() {
        // This handler is not tracked, so the block can run after the view is gone. requireView
        // then throws, the catch logs it, and hideLoader is skipped when view is null.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                requireView().findViewById<VideoView>(R.id.video)?.let {
                    it.setVideoPath(
                        ANDROID_RESOURCE_PREFIX + context?.packageName +
                                "/" + R.raw.animation
                    )
                }


                // setAudioFocusRequest exists only from API 26; AUDIOFOCUS_NONE keeps playback
                // from taking audio focus.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireView().findViewById<VideoView>(R.id.video)
                        ?.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
                }

                requireView().findViewById<VideoView>(R.id.video)?.apply {
                    setMediaController(null)
                    // Looping can only be set on the MediaPlayer once it is prepared.
                    setOnPreparedListener { mp ->
                        mp.isLooping = true
                    }
                    setZOrderOnTop(true)
                    start()
                }

                requireView().findViewById<FrameLayout>(R.id.video_container)
                    ?.apply {
                        visibility = View.VISIBLE
                    }

                hideLoader()
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage, e)
                if (view != null) hideLoader()
            }

        }, 250L)
    }

    /**
     * Shows the QR image, texts and close button and hides the progress bar. It uses requireView,
     * so it must run only while the view exists.
     */
    private fun hideLoader() {
        requireView().findViewById<ImageView>(R.id.qr_code_image)?.visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.header_text)?.visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.scanning_instruction_text)?.visibility =
            View.VISIBLE

        requireView().findViewById<Button>(R.id.close_button)?.visibility =
            View.VISIBLE

        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility =
            View.GONE
    }

    /**
     * Timing constants: poll every 3000 ms, refresh every 4000 ms, at most 5 status requests. 404
     * is the status code treated as "no result yet".
     */
    companion object {
        val TAG: String = ClubEntranceFragment::class.java.simpleName

        private const val GET_CLUB_ENTRANCE_STATUS_DELAY: Long = 3000L
        private const val REFRESH_QR_CODE_DELAY: Long = 4000L
        private const val HAMMERING_LIMIT = 5

        private const val ANDROID_RESOURCE_PREFIX = "android.resource://"

        private const val ENTRANCE_STATUS_NOT_FOUND_RESPONSE_CODE = 404
    }
}
