/*
 * Drives the member dashboard screen. It renders a server-defined, ordered list of widgets and
 * redraws them when the view model signals changed data or pass status. It also runs the
 * club-entrance flow behind the enter button. A dashboard fetch first redraws any cached widgets.
 * After success or failure it chains the app-version check, the first-launch tutorial, consents,
 * surveys and the agreements dialog. The entrance flow goes from the debt notice through a
 * one-time info dialog to the barcode activation status, then to device registration or token
 * refresh, and falls back to stored status and tokens when offline. The view models keep the
 * cached widgets, member details and the fetch-in-progress flag, which the fragment reads again
 * each time its view is created.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.mibemex.mobile.App
import com.mibemex.mobile.R
import com.mibemex.mobile.crashreporting.CrashReporter
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.model.dashboardWidget.WidgetTypeDto
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.entity.BarcodeActivationStatus
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.ClubEntranceApiTimeoutError
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.domain.error.RequestError
import com.mibemex.mobile.domain.error.ViolationErrorField
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.showInfoDialog
import com.mibemex.mobile.presentation.common.utils.showMaterialInfoDialog
import com.mibemex.mobile.presentation.screen.EntryActivityViewModel
import com.mibemex.mobile.presentation.screen.dashboard.widgets.classes.setUpClasses
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpAnnualStatisticsBanner
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpBigRectButton
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpButtonWithoutRect
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpClassesBanner
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpExploreBanner
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpHeader
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpPasses
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpPromoBanner
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpPtDietButton
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpStatistics
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpStatisticsPlaceholder
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpTechnicalBanner
import com.mibemex.mobile.presentation.screen.dashboard.widgets.setUpTemperedButton
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapViewModel
import com.mibemex.mobile.presentation.screen.survey.SurveyBottomSheetFragment
import com.mibemex.mobile.ratemodule.RateModuleController
import com.mibemex.mobile.utils.RemoteConfigUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class DashboardFragment : BaseFragment() {
  /**
   * Dependencies are resolved through Kodein in this fragment's context on first access.
   */
  private val viewModel: DashboardViewModel by dependencies.on(this).instance()
  /**
   * Used here only for its covidAgreementsShown flag, which gates the agreements dialog.
   */
  private val entryViewModel: EntryActivityViewModel by dependencies.on(this).instance()
  private val rateController: RateModuleController by dependencies.on(this).instance()
  private val errorHandler: ErrorHandler by dependencies.on(this).instance()
  /**
   * Carries the statistics summaries to the wrap screen; they are stored on it before navigating
   * there.
   */
  private val wrapViewModel: YearlySummaryWrapViewModel by dependencies.on(this).instance()

  /**
   * Inflated with attachToRoot false because the fragment manager attaches the returned view
   * itself.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_dashboard, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The flag is still true when the view was torn down before a dashboard response arrived. The
    // new view then starts with the loader shown and the widgets hidden. The flag is cleared here
    // so that a later recreation does not repeat this.
    if (viewModel.fetchingPassInProgress) {
      viewModel.fetchingPassInProgress = false
      view.findViewById<LinearLayout>(R.id.loading_container)?.visibility = View.VISIBLE
      view.findViewById<LinearLayout>(R.id.widgets_view_container)?.visibility = View.GONE
    }

    dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.DASHBOARD_SCREEN_SHOW.name)

    (activity?.application as? App)?.initializeTrueTime()

    setUpEnterIcon()
    setUpRetryContainer()

    // In this class a dashboard fetch starts only from these two emissions or from the retry
    // button, and each one reruns the whole fetch-and-redraw path.
    viewModel.dataChanged.observe(
      viewLifecycleOwner,
      {
        fetchDashboard()
      }
    )

    viewModel.passesStatusChanged.observe(
      viewLifecycleOwner
    ) {
      fetchDashboard()
    }

    // Start the rate flow shortly after the dashboard appears
    Handler(Looper.getMainLooper())
      .postDelayed(
        { rateController.triggerRateProcessLaunch() },
        3000
      )
  }

  /**
   * The retry container appears after a failed dashboard or statistics request; tapping retry
   * always re-fetches the dashboard, never the statistics.
   */
  private fun setUpRetryContainer() {
    requireView().findViewById<Button>(R.id.retry)?.setOnClickListener {
      setUpRetryContainerClick()
    }
  }

  /**
   * Switches to the loader before the request so the user sees progress instead of the stale retry
   * panel.
   */
  private fun setUpRetryContainerClick() {
    requireView().findViewById<LinearLayout>(R.id.loading_container)?.visibility = View.VISIBLE
    requireView().findViewById<LinearLayout>(R.id.retry_container)?.visibility = View.GONE
    requireView().findViewById<LinearLayout>(R.id.widgets_view_container)?.visibility = View.GONE
    fetchDashboard()
  }

  /**
   * Cached widgets from an earlier fetch are drawn at once, so the screen is not blank while the
   * request runs. The response redraws only when the cache was empty or the widget list changed.
   * Example: with five cached widgets and an identical response, there is no second redraw and
   * only the loader is hidden.
   */
  private fun fetchDashboard() {
    val cachedWidgets = viewModel.widgets
    if (!cachedWidgets.isNullOrEmpty()) {
      setUpDashboard()
    }

    // The loading callback runs synchronously before observing, so the in-progress flag is set
    // before any response or view recreation can happen.
    observeApiResponse(
      viewModel.dashboard,
      {
        viewModel.fetchingPassInProgress = true
      },
      { dashboard ->
        viewModel.widgets = dashboard.widgets
        viewModel.memberDetails = dashboard.memberDetails

        if (cachedWidgets.isNullOrEmpty() || dashboard.widgetsChanged(cachedWidgets)) {
          requireView().findViewById<LinearLayout>(R.id.loading_container)?.visibility = View.VISIBLE
          requireView().findViewById<LinearLayout>(R.id.widgets_view_container)?.visibility = View.GONE
          requireView().findViewById<LinearLayout>(R.id.retry_container)?.visibility = View.GONE

          // The menu option, inbox badge and navigation are updated only on a redraw, so they
          // follow the member details of the response that changed the widgets.
          dashboardFragmentsActionsListener?.setMgmOptionVisibility(dashboard.memberDetails?.mgmAvailable == true)
          dashboardFragmentsActionsListener?.setInboxBadgeVisibility(dashboard.memberDetails?.newInboxItemExists == true)
          dashboardFragmentsActionsListener?.toggleNavigationVisibility()
          setUpDashboard()
        }
        // Runs on every success, redraw or not, so a loader shown by retry or by view recreation
        // is cleared.
        hideLoadingView()

        // Both follow-up chains run after success and after failure alike, so the version check,
        // tutorial, surveys and agreements prompts do not depend on the dashboard loading.
        fetchNewestAppVersion()
        showCovidAgreementsIfNeeded()

        viewModel.fetchingPassInProgress = false
      },
      { error ->
        if (!isAdded) return@observeApiResponse

        viewModel.fetchingPassInProgress = false
        errorHandler.handle(error)
        hideLoadingView()
        // Shown after hideLoadingView, so the loader is gone and the retry button can be reached.
        requireView().findViewById<LinearLayout>(R.id.retry_container)?.visibility = View.VISIBLE
        dashboardFragmentsActionsListener?.toggleNavigationVisibility()
        fetchNewestAppVersion()
        showCovidAgreementsIfNeeded()
      }
    )
  }

  /**
   * Fetches the summaries first and navigates only on success, so the wrap screen always opens
   * with data already stored on wrapViewModel. It is reached from the annual statistics banner,
   * either directly or after the agreements screen.
   */
  internal fun fetchStatisticsSummariesAndNavigateToWrap() {
    requireView().findViewById<LinearLayout>(R.id.loading_container)?.visibility = View.VISIBLE

    handleApiResponse(
      wrapViewModel.getStatisticsSummaries(),
      { statisticsSummaries ->
        wrapViewModel.statisticsSummaries = statisticsSummaries
        viewRouter.navigateToWrapFragment()
        hideLoadingView()
      },
      { error ->
        if (!isAdded) return@handleApiResponse

        errorHandler.handle(error)
        requireView().findViewById<LinearLayout>(R.id.retry_container)?.visibility = View.VISIBLE
        hideLoadingView()
      }
    )
  }

  /**
   * Returns to the widgets state, with the loader hidden; the retry container is left as it is.
   */
  private fun hideLoadingView() {
    requireView().findViewById<LinearLayout>(R.id.loading_container)?.visibility = View.GONE
    requireView().findViewById<LinearLayout>(R.id.widgets_view_container)?.visibility = View.VISIBLE
  }

  /**
   * Rebuilds the widget area from scratch, in ascending order, dispatching on the type string. The
   * container is cleared first so that repeated calls do not duplicate views. Each helper gets the
   * root and the widget container as layout targets.
   */
  private fun setUpDashboard() {
    requireView().findViewById<LinearLayout>(R.id.widgets_view_container)?.removeAllViews()

    // All PASS widgets are drawn as one group at the position of the first one. Example: orders
    // PASS 1, HEADER 2, PASS 3 give the pass group first, then the header, and the third entry
    // adds nothing.
    var passHeaderShown = false

    viewModel.widgets?.sortedBy { it.order }?.forEach { widget ->
      when {
        widget.type == WidgetTypeDto.PASS.name -> {
          if (!passHeaderShown) {
            // The filter runs on the unsorted list, so the passes are handed over in server list
            // order rather than by their order values.
            val passes = viewModel.widgets?.filter { it.type == WidgetTypeDto.PASS.name } ?: emptyList()
            passes.setUpPasses(
              viewRoot = requireView().findViewById(R.id.dashboard_root_container),
              widgetsViewContainer = requireView().findViewById(R.id.widgets_view_container),
              activity = activity,
              childFragmentManager,
              infoIconClickCallback = {
                PassInfoBottomSheetFragment().show(childFragmentManager, "PassInfoBottomSheetFragment")
              },
              passStatusChangedCallback = { dashboardFragmentsActionsListener?.refreshDashboard() }
            )

            // To skip next PASS widgets
            passHeaderShown = true
          }
        }

        // Both banner priorities share one renderer; closing a banner reports its id through
        // markWidget.
        widget.type == WidgetTypeDto.BANNER_NORMAL.name || widget.type == WidgetTypeDto.BANNER_PRIORITY.name ->
          widget.setUpTechnicalBanner(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            deepLinkClickCallback = { deepLink ->
              viewModel.handleDeepLink(deepLink, this, dashboardFragmentsActionsListener)
            },
            closeNotificationClickCallback = { id ->
              markWidget(id)
            }
          )

        widget.type == WidgetTypeDto.HEADER_BIG.name || widget.type == WidgetTypeDto.HEADER_SMALL.name ->
          widget.setUpHeader(
            viewModel.memberDetails?.name,
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity
          )

        widget.type == WidgetTypeDto.BUTTON_TEMPERED.name ->
          widget.setUpTemperedButton(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            deepLinkClickCallback = { deepLink ->
              viewModel.handleDeepLink(deepLink, this, dashboardFragmentsActionsListener)
            }
          )

        // Same renderer as the plain tempered button, with the video flag set.
        widget.type == WidgetTypeDto.BUTTON_TEMPERED_VIDEO.name ->
          widget.setUpTemperedButton(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            isVideoButton = true,
            deepLinkClickCallback = { deepLink ->
              viewModel.handleDeepLink(deepLink, this, dashboardFragmentsActionsListener)
            }
          )

        widget.type == WidgetTypeDto.BUTTON_BIG_RECT.name ->
          widget.setUpBigRectButton(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            deepLinkClickCallback = { deepLink ->
              viewModel.handleDeepLink(deepLink, this, dashboardFragmentsActionsListener)
            }
          )

        widget.type == WidgetTypeDto.BUTTON_WITHOUT_RECT.name ->
          widget.setUpButtonWithoutRect(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            deepLinkClickCallback = { deepLink ->
              viewModel.handleDeepLink(deepLink, this, dashboardFragmentsActionsListener)
            }
          )

        // Opening the yearly summary needs the trade and marketing agreements. Otherwise the
        // agreements screen opens first and starts the fetch through its completion callback.
        widget.type == WidgetTypeDto.BANNER_STATISTICS_SUMMARY.name ->
          widget.setUpAnnualStatisticsBanner(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            wrapViewModel.getCurrentYear(),
            clickCallback = {
              if (viewModel.tradeAndMarketingAgreementsAccepted()) {
                fetchStatisticsSummariesAndNavigateToWrap()
              } else {
                viewRouter.navigateToNotAcceptedAgreementsFragment {
                  fetchStatisticsSummariesAndNavigateToWrap()
                }
              }
            }
          )

        widget.type == WidgetTypeDto.STATISTICS.name ->
          widget.setUpStatistics(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            detailsClickCallback = {
              viewRouter.navigateToStatisticsFragment()
            }
          )

        // The placeholder and the PT/diet buttons take no widget data, only layout targets and
        // callbacks.
        widget.type == WidgetTypeDto.STATISTICS_PLACEHOLDER.name ->
          setUpStatisticsPlaceholder(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            acceptConsentsButtonClickCallback = {
              viewRouter.navigateToNotAcceptedAgreementsFragment()
            }
          )

        // Each button opens a fixed companion address through the view model.
        widget.type == WidgetTypeDto.BUTTON_PT_DIET.name ->
          setUpPtDietButton(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            ptButtonClickCallback = { viewModel.navigateToUrl(TRAINING_PLANS_URL, activity) },
            dietsButtonClickCallback = { viewModel.navigateToUrl(DIETS_URL, activity) }
          )

        // The tapped class goes to course details as a parcelable under "courseInstance".
        widget.type == WidgetTypeDto.CLASSES.name ->
          widget.setUpClasses(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            showScheduleIconClickCallback = {
              dashboardFragmentsActionsListener?.navigateToSchedule()
            },
            classClickCallback = { course ->
              val bundle = Bundle().apply { putParcelable("courseInstance", course) }
              viewRouter.navigateToCourseDetailsFragment(bundle)
            }
          )

        widget.type == WidgetTypeDto.BANNER_EXPLORE.name ->
          setUpExploreBanner(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity
          )

          widget.type == WidgetTypeDto.BANNER_CLASSES.name ->
            setUpClassesBanner(
              requireView().findViewById(R.id.dashboard_root_container),
              requireView().findViewById(R.id.widgets_view_container),
              activity,
              selectClassButtonClickCallback = {
                dashboardFragmentsActionsListener?.navigateToSchedule()
              }
            )

          // These types are recognised but draw nothing, which keeps them out of the
          // unsupported-type log below.
          widget.type == WidgetTypeDto.BANNER_PT.name ->
          null

        widget.type == WidgetTypeDto.BANNER_PROMO.name ->
          widget.setUpPromoBanner(
            requireView().findViewById(R.id.dashboard_root_container),
            requireView().findViewById(R.id.widgets_view_container),
            activity,
            urlClickCallback = {
              viewModel.navigateToUrl(it, activity)
            }
          )

        // Recognised and skipped, like BANNER_PT.
        widget.type == WidgetTypeDto.PT.name -> null

        else -> Log.d(TAG, "Unsupported widget type: ${widget.type}")
      }
    }
  }

  /**
   * Reports a closed banner to the server. Success needs no action, and errors reach the handler
   * only while the fragment is attached.
   */
  private fun markWidget(id: Long) {
    handleEmptyApiResponse(
      viewModel.markWidget(id),
      {},
      { error ->
        if (isAdded) errorHandler.handle(error)
      }
    )
  }

  private fun handleEnrollButtonClick(instructorId: Long) {
    handleApiResponse(
      viewModel.getInstructor(instructorId),
      { trainerDto ->
        if (trainerDto == null) return@handleApiResponse

        dashboardFragmentsActionsListener?.navigateToSchedule(
          scheduleFilterPack = ScheduleFilterPack(
            clubFilter = ScheduleFilterPack.ClubFilter.ClubId(trainerDto.club.id),
            personalTrainersIds = setOf(instructorId)
          ),
          toolbarTitle =
          StringBuilder()
            .append(resources.getString(R.string.timetable_label))
            .append(" - ")
            .append(trainerDto.name)
            .append(" ")
            .append(trainerDto.surname)
            .toString()
        )
      },
      { error ->
        if (isAdded) {
          errorHandler.handle(error)
        }
      }
    )
  }

  /**
   * This button starts the club entrance flow; the tutorial's copy of it calls the same entry
   * point.
   */
  private fun setUpEnterIcon() {
    requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.setOnClickListener {
      showDebtInfoIfNeeded()
    }
  }

  /**
   * A notice with showMessage true interrupts the flow with the debt sheet. False, null or a
   * failed request all continue straight to entrance, so a notice error never blocks entry.
   */
  private fun showDebtInfoIfNeeded() {
    handleApiResponse(
      viewModel.getNotice(),
      {},
      { memberNotice ->
        when {
          memberNotice.showMessage == true -> showDebtBottomSheet(memberNotice.value)
          else -> navigateToClubEntrance()
        }
      },
      { error ->
        if (isAdded) {
          errorHandler.handle(error)
          navigateToClubEntrance()
        }
      }
    )
  }

  /**
   * The explanatory dialog appears until the user confirms it once. Choosing No ends the flow with
   * nothing changed.
   */
  private fun navigateToClubEntrance() {
    if (viewModel.entranceInfoDialogShown()) {
      getBarcodeActivationStatus()
    } else {
      context?.showMaterialInfoDialog(
        iconResId = R.drawable.ic_enter_blue,
        titleResId = R.string.club_entrance,
        messageResId = R.string.club_entrance_dialog_message,
        positiveButtonTextId = R.string.label_yes,
        positiveButtonClickCallback = {
          viewModel.onEntranceInfoDialogShown()
          getBarcodeActivationStatus()
        },
        negativeButtonTextId = R.string.label_no,
        isHtml = false
      )
    }
  }

  /**
   * The enter button is disabled for the whole status request so that repeated taps cannot start
   * parallel entrance flows. The status, registration and refresh handlers re-enable it as their
   * paths end.
   */
  private fun getBarcodeActivationStatus() {
    requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = false

    handleApiResponse(
      viewModel.getBarcodeActivationStatus(),
      {
        requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = false
      },
      { response ->
        checkBarcodeActivationStatus(response.barcodeActivationStatus)
      },
      { error ->
        if (!isAdded) return@handleApiResponse

        errorHandler.handle(error)

        // Only offline and timeout errors fall back to the stored status, and only while the
        // stored entrance tokens are still valid. Otherwise the inactive QR error screen opens.
        when (error) {
          is NoConnectionError, is ClubEntranceApiTimeoutError -> {
            val barcodeActivationStatusFromCache = viewModel.getBarcodeActivationStatusFromCache()

            if (!barcodeActivationStatusFromCache.isNullOrEmpty() &&
              viewModel.checkIsEntranceTokensValid()
            ) {
              checkBarcodeActivationStatus(barcodeActivationStatusFromCache)
            } else {
              requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled =
                true
              navigateToClubEntranceErrorFragment(R.string.inactive_qr)
            }
          }

          else -> {
            // Other errors were already reported above; the button just becomes usable again.
            requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled =
              true
          }
        }
      }
    )
  }

  /**
   * The error screen gets a fixed QR generation title and the given message, under the keys
   * "error_title" and "error_message".
   */
  private fun navigateToClubEntranceErrorFragment(@StringRes errorMessageResId: Int) {
    val bundle = Bundle()
    bundle.putString("error_title", getString(R.string.qr_generation_error))
    bundle.putString("error_message", getString(errorMessageResId))
    viewRouter.navigateToClubEntranceErrorFragment(bundle)
  }

  /**
   * Maps the server status string to the next step, and an unknown or null status just re-enables
   * the button. ACTIVE keeps the button disabled until the token refresh finishes.
   */
  private fun checkBarcodeActivationStatus(barcodeActivationStatus: String?) {
    when (barcodeActivationStatus) {
      BarcodeActivationStatus.ACTIVE.name -> {
        // Stores a device id only when none is saved, so an existing one is kept.
        context?.let { viewModel.setDeviceIdInPrefsIfBlank(it) }
        refreshTokenToGenerateQrCode()
      }

      // Registers the id the view model reports for this device; that request also yields the QR
      // token.
      BarcodeActivationStatus.DEVICE_NOT_SET.name -> {
        context?.let {
          val currentDeviceId = viewModel.getDeviceId(it)
          registerDeviceIdAndGetTokenToGenerateQrCode(currentDeviceId)
        }
        requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = true
      }

      BarcodeActivationStatus.BLOCKED.name -> {
        navigateToClubEntranceErrorFragment(R.string.denied_due_to_blocked_access_token)
        requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = true
      }

      else -> requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = true
    }
  }

  /**
   * On success the entrance screen opens at once. Offline or timeout errors open it only when a
   * device id was stored earlier and the tokens are valid. Request errors are mapped by HTTP code.
   */
  private fun registerDeviceIdAndGetTokenToGenerateQrCode(deviceId: String) {
    handleEmptyApiResponse(
      viewModel.registerDeviceIdAndGetTokenToGenerateQrCode(deviceId),
      {
        requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = true
        viewRouter.navigateToClubEntranceFragment()
      },
      { error ->
        if (!isAdded) return@handleEmptyApiResponse

        requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = true

        when (error) {
          is NoConnectionError, is ClubEntranceApiTimeoutError -> {
            errorHandler.handle(error)
            if (!viewModel.getMobileDeviceIdFromCache().isNullOrEmpty()) {
              navigateToClubEntranceViewIfCodeGenerationPossible()
            }
          }

          is RequestError -> handleGetTokenToGenerateQrCodeRequestError(error)

          else -> errorHandler.handle(error)
        }
      }
    )
  }

  /**
   * The sheet cannot be dismissed without a choice, so the user either continues into the entrance
   * flow or goes to pay the debt under profile passes.
   */
  private fun showDebtBottomSheet(message: String?) {
    val debtBottomSheet = DebtBottomSheet().apply {
      enterTheClubButtonClickCallback = {
        navigateToClubEntrance()
      }

      payOffTheDebtButtonClickCallback = {
        this@DashboardFragment.viewRouter.navigateToProfilePassesScreen()
      }
    }

    debtBottomSheet.arguments = Bundle().apply {
      // The sheet receives the notice text under the "message" key; it may be null.
      putString("message", message)
    }

    debtBottomSheet.isCancelable = false
    debtBottomSheet.show(childFragmentManager, "DebtBottomSheet")
  }

  /**
   * Maps the error code: 400 opens the no-active-pass screen, 406 offers to re-register this
   * device, 409 shows a blocked notice, and any other code goes to the generic handler.
   */
  private fun handleGetTokenToGenerateQrCodeRequestError(error: RequestError) {
    when (error.code) {
      RESPONSE_CODE_NO_ACTIVE_PASS -> navigateToClubEntranceErrorFragment(R.string.no_active_pass)

      INVALID_MOBILE_DEVICE_ID_POSSIBLE_DEVICE_SWITCH -> {
        // Confirming re-registers with the current device id. That restarts the registration path,
        // which can lead back here if the server answers 406 again.
        context?.let { ctx ->
          ctx.showMaterialInfoDialog(
            iconResId = R.drawable.ic_enter_blue,
            titleResId = R.string.club_entrance,
            messageResId = R.string.club_entrance_device_switch,
            positiveButtonTextId = R.string.label_confirm,
            positiveButtonClickCallback = {
              registerDeviceIdAndGetTokenToGenerateQrCode(viewModel.getDeviceId(ctx))
            },
            negativeButtonTextId = R.string.label_no,
            isHtml = false
          )
        }
      }

      INVALID_MOBILE_DEVICE_ID -> {
        context?.showMaterialInfoDialog(
          iconResId = R.drawable.ic_enter_blue,
          titleResId = R.string.club_entrance,
          messageResId = R.string.club_entrance_blocked,
          isHtml = false
        )
      }

      else -> errorHandler.handle(error)
    }
  }

  /**
   * Entrance without a fresh token works only with valid stored tokens; otherwise the user sees
   * the inactive QR error.
   */
  private fun navigateToClubEntranceViewIfCodeGenerationPossible() {
    when {
      viewModel.checkIsEntranceTokensValid() -> viewRouter.navigateToClubEntranceFragment()

      else -> navigateToClubEntranceErrorFragment(R.string.inactive_qr)
    }
  }

  /**
   * Unlike registration, only a lost connection falls back to stored tokens here; a timeout goes
   * to the generic handler.
   */
  private fun refreshTokenToGenerateQrCode() {
    handleEmptyApiResponse(
      viewModel.refreshTokenToGenerateQrCode(),
      {
        requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = true
        viewRouter.navigateToClubEntranceFragment()
      },
      { error ->
        if (!isAdded) return@handleEmptyApiResponse

        requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.isEnabled = true

        when (error) {
          is NoConnectionError -> {
            errorHandler.handle(error)
            navigateToClubEntranceViewIfCodeGenerationPossible()
          }

          is RequestError -> handleGetTokenToGenerateQrCodeRequestError(error)

          else -> errorHandler.handle(error)
        }
      }
    )
  }

  /**
   * A valid version continues to the first-launch and survey dialogs. An outdated one shows only
   * the blocking upgrade dialog. A failed check is recorded and treated like a valid version, so
   * it does not block the user.
   */
  private fun fetchNewestAppVersion() {
    if ("googlePlayProd".contains("huawei", true)) {
      setUpDialogs()
      return
    }

    RemoteConfigUtils.checkIfAppVersionValid(
      this,
      validVersionCallback = { isValid ->
        if (isValid) {
          setUpDialogs()
        } else {
          showAppUpgradeDialog()
        }
      },
      errorCallback = { exception ->
        exception?.let(CrashReporter::recordException)
        setUpDialogs()
      }
    )
  }

  /**
   * The dialog cannot be cancelled, so an outdated version leaves only the path to the store. The
   * activity finishes once the store has been opened.
   */
  private fun showAppUpgradeDialog() {
    context?.showInfoDialog(
      container = requireView().findViewById(R.id.dashboard_root_container),
      message = getString(R.string.app_upgrade),
      cancelable = false,
      okButtonTextResId = R.string.go,
      okButtonClickCallback = {
        try {
          if ("googlePlayProd".contains("googlePlay", true)) {
            navigateToStore("https://play.google.com/store/apps/details?id=${context?.packageName}")
          } else {
            navigateToStore("https://appgallery.huawei.com/#/app/APP_ID_PLACEHOLDER")
          }

          activity?.finish()
        } catch (e: Exception) {
          // A failure while opening the store is recorded instead of crashing, and in that case
          // the activity is not finished.
          CrashReporter.recordException(e)
        }
      }
    )
  }

  /**
   * Starts a view intent for the store listing. NEW_TASK lets it start from any context, and the
   * other two flags reset or clear an existing task for it.
   */
  private fun navigateToStore(uri: String) {
    val viewIntent = Intent(
      "android.intent.action.VIEW",
      Uri.parse(uri)
    ).apply {
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    context?.startActivity(viewIntent)
  }

  /**
   * Read before the first-launch flag is switched off below, so the consents screen still sees
   * this as the first launch.
   */
  private fun setUpDialogs() {
    val isFirstAppLaunching = viewModel.isFirstAppLaunching()

    // The consents screen opens without stopping the rest, so the tutorial or survey below is
    // still set up.
    if (!viewModel.privacyPolicyAccepted()) {
      viewRouter.navigateToConsentsInfoFragment(isFirstAppLaunching)
    }

    // On first launch the tutorial overlay is shown once, because the flag is cleared right away
    // and later fetches take the else branch. A tap on the overlay or the root hides it and moves
    // on to surveys. The tutorial's enter button also starts the entrance flow.
    if (viewModel.isFirstAppLaunching()) {
      viewModel.switchTutorialMode(true)
      viewModel.toggleFirstUppLunchingOff()
      requireView().findViewById<FrameLayout>(R.id.entrance_tutorial_container)?.visibility = View.VISIBLE

      requireView().findViewById<FrameLayout>(R.id.dashboard_root_container)?.setOnClickListener {
        hideTutorialLayer()
        showSurveyIfNeeded()
      }

      requireView().findViewById<FrameLayout>(R.id.entrance_tutorial_container)?.setOnClickListener {
        hideTutorialLayer()
        showSurveyIfNeeded()
      }

      requireView().findViewById<FloatingActionButton>(R.id.tutorial_enter_qr_button)?.setOnClickListener {
        hideTutorialLayer()
        showSurveyIfNeeded()
        showDebtInfoIfNeeded()
      }
    } else {
      // On regular launches the tutorial copy of the enter button is hidden and the real one is
      // shown.
      requireView().findViewById<FloatingActionButton>(R.id.tutorial_enter_qr_button)?.visibility = View.INVISIBLE
      requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.visibility = View.VISIBLE
      showSurveyIfNeeded()
    }
  }

  private fun showSurveyIfNeeded() {
    // Showing a dialog fragment after state is saved throws, so the method returns silently here;
    // blocked surveys also stop here.
    if (isStateSaved || !isAdded || viewModel.showingSurveysBlocked) return

    // Surveys are shown one at a time: dismissing the summary removes that id and calls this
    // method again. Example: ids [5, 9] show 5, then show 9 once 5 is dismissed, then stop on the
    // empty list.
    viewModel.getSurveyToShowIds().let { surveyToShowIds ->
      if (surveyToShowIds.isEmpty()) return

      val warehouseId = surveyToShowIds.first()

      // Failures to create or show a survey are only logged, so they do not break the dashboard;
      // the id stays queued.
      try {
        val sheet = SurveyBottomSheetFragment.newInstance(warehouseId)

        sheet.summaryDismissCallback = {
          viewModel.removeSurveyToDownloadId(warehouseId)
          showSurveyIfNeeded()
        }
        sheet.errorCallback = { error ->
          handleSurveyError(error)
        }
        sheet.show(childFragmentManager, "n7.Survey")
      } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
      }
    }
  }

  /**
   * A violation on the survey answers field is replaced by a fixed localized text, and other
   * violations show their own message. When handleViolationError returns null, nothing is shown.
   */
  private fun handleSurveyError(error: Error) {
    if (!isAdded) return

    if (errorHandler.isViolationProblemError(error)) {
      errorHandler.handleViolationError(error)?.let { violationError ->
        errorHandler.handle(
          GeneralError(
            if (violationError.field == ViolationErrorField.SURVEY_ANSWERS.value) {
              getString(R.string.survey_complete_info)
            } else {
              violationError.message
            }
          )
        )
      }
    } else {
      errorHandler.handle(error)
    }
  }

  private fun hideTutorialLayer() {
    viewModel.switchTutorialMode(false)
    requireView().findViewById<FrameLayout>(R.id.entrance_tutorial_container)?.visibility = View.GONE
    requireView().findViewById<FloatingActionButton>(R.id.tutorial_enter_qr_button)?.visibility = View.INVISIBLE
    requireView().findViewById<FloatingActionButton>(R.id.enter_qr_button)?.visibility = View.VISIBLE
    // Clearing the root listener stops later taps on the dashboard from calling this method and
    // the survey again.
    requireView().findViewById<FrameLayout>(R.id.dashboard_root_container)?.setOnClickListener { }
  }

  private fun showCovidAgreementsIfNeeded() {
    // The flag is set before the agreements are checked, so the dialog is considered at most once
    // for each EntryActivityViewModel instance, whether or not anything is shown.
    if (entryViewModel.covidAgreementsShown) return
    entryViewModel.covidAgreementsShown = true

    val agreements = viewModel.covidAgreements
    // A single agreement is shown as its value; several are joined with a blank line after each.
    // Example: values A and B give "A\n\nB\n\n".
    if (viewModel.hasNotAcceptedAgreements() && agreements.isNotEmpty()) {
      val agreementsText =
        if (agreements.size == 1) {
          agreements.first().value.toString()
        } else {
          agreements.joinToString("") { "${it.value}\n\n" }
        }

      // Each button sends the declaration choice to the view model, and links in the HTML message
      // open through an ACTION_VIEW intent.
      context?.showMaterialInfoDialog(
        message = agreementsText,
        positiveButtonTextId = R.string.covid_agreements_declare,
        positiveButtonClickCallback = { viewModel.updateCovidAgreements(true) },
        negativeButtonTextId = R.string.covid_agreements_not_declare,
        negativeButtonClickCallback = { viewModel.updateCovidAgreements(false) },
        lnkClickCallback = {
          val intent = Intent(Intent.ACTION_VIEW)
          intent.data = Uri.parse(it)
          startActivity(intent)
        },
        isHtml = true
      )
    }
  }

  /**
   * Runs [onLoading] as the request starts, then hands its result to the callbacks while this
   * fragment's lifecycle lasts.
   */
  private fun <T> observeApiResponse(liveData: LiveData<Resource<T>>, onLoading: () -> Unit, onSuccess: (T) -> Unit, onError: (Error) -> Unit) {
    onLoading()
    liveData.observeApiResponse({ lifecycle }, onSuccess, onError)
  }

  /**
   * Runs onLoading synchronously before attaching, so state set there comes before any result
   * callback.
   */
  private fun <T> handleApiResponse(liveData: LiveData<Resource<T>>, onLoading: () -> Unit, onSuccess: (T) -> Unit, onError: (Error) -> Unit) {
    onLoading()
    liveData.handleApiResponse({ lifecycle }, onSuccess, onError)
  }

  /**
   * Passes no lifecycle provider, unlike the variant above.
   */
  private fun <T> handleApiResponse(liveData: LiveData<Resource<T>>, onSuccess: (T) -> Unit, onError: (Error) -> Unit) =
    liveData.handleApiResponse(onSuccess, onError)

  /**
   * A Void result carries no body, so the success callback takes no argument.
   */
  private fun handleEmptyApiResponse(liveData: LiveData<Resource<Void>>, onSuccess: () -> Unit, onError: (Error) -> Unit) =
    liveData.handleEmptyApiResponse(onSuccess, onError)

  /**
   * The three codes are HTTP statuses, compared with RequestError.code when a QR token request
   * fails.
   */
  companion object {
    private const val RESPONSE_CODE_NO_ACTIVE_PASS = 400
    private const val INVALID_MOBILE_DEVICE_ID_POSSIBLE_DEVICE_SWITCH = 406
    private const val INVALID_MOBILE_DEVICE_ID = 409
    val TAG: String = DashboardFragment::class.java.simpleName
    // Fixed destinations for the PT and diet buttons widget.
    private const val TRAINING_PLANS_URL = "https://gym.example/training-plans/"
    private const val DIETS_URL = "https://members.gym.example//membership/diets"
  }
}
