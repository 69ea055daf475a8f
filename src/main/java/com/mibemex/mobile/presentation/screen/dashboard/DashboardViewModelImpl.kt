/*
 * Builds the dashboard for the screen and otherwise forwards calls to repositories, preferences,
 * deep-link helpers and the API. Reading the dashboard property starts a chain of requests. It
 * loads the profile, then survey ids if none are stored, then the not-accepted agreements, then
 * the widgets, and for guests also the product list. Each step adds a new source to one
 * MediatorLiveData, and the chain ends by posting either an error or the finished Dashboard. The
 * profile version captured along the way is later sent by updateCovidAgreements, so that call
 * relies on an earlier dashboard load.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.crashreporting.CrashReporter
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.api.request.MarkWidgetRequestDto
import com.mibemex.mobile.data.api.utils.transformToProductList
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.BottomNavigationItem
import com.mibemex.mobile.data.entity.Dashboard
import com.mibemex.mobile.data.entity.Filters
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.entity.SessionState
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.AgreementsRepository
import com.mibemex.mobile.data.repository.ClubEntranceRepository
import com.mibemex.mobile.data.repository.GuestRepository
import com.mibemex.mobile.data.repository.MemberSurveyRepository
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.GetInstructorInteractor
import com.mibemex.mobile.domain.error.ServerError
import com.mibemex.mobile.domain.interactor.dashboard.MemberNoticeInteractor
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.presentation.common.base.DashboardFragmentsActionsListener
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.utils.DeepLinkUtils
import com.mibemex.mobile.utils.retrieveDeviceId
import com.mibemex.mobile.utils.retrieveFirebaseRegistrationToken
import com.mibemex.mobile.utils.entranceTokensValid

import java.io.IOException

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * Keeps transient screen state in plain fields, such as the selected tab, tutorial mode and the
 * pending inbox message id, so this state lasts only as long as this view model instance.
 */
class DashboardViewModelImpl(
        private val api: Api,
        private val noticeInteractor: MemberNoticeInteractor,
        private val getInstructorInteractor: GetInstructorInteractor,
        private val productsRepository: ProductsRepository,
        private val userSession: UserSession,
        private val guestRepository: GuestRepository,
        private val clubEntranceRepository: ClubEntranceRepository,
        private val passesRepository: PassesRepository,
        private val agreementsRepository: AgreementsRepository,
        private val memberSurveyRepository: MemberSurveyRepository,
        private val preferences: Preferences,
        private val deepLinkUtils: DeepLinkUtils,
        private val dashboardState: DashboardState,
        private val errorHandler: ErrorHandler
) : ViewModel(), DashboardViewModel, KodeinAware {

    /**
     * Exposes the shared dependency container so that KodeinAware lookups made through this view
     * model resolve against it.
     */
    override val kodein: Kodein = dependencies

    /**
     * Holds the member profile version recorded by fetchNotAcceptedAgreements. It stays 0 until a
     * profile arrives, and it also falls back to 0 when the profile has no data.
     */
    private var version: Int = 0

    // A session is existing only when both the access and the refresh token are present.
    override val sessionState: LiveData<SessionState> = userSession.auth.map {
        // Each time this mapping runs for an auth emission, it also clears the guest flag, as a
        // side effect.
        guestRepository.setGuest(false)
        // A null auth object makes both checks true, so it maps to NEW, just as an access token
        // "a" with an empty refresh token does.
        if (it?.accessToken.isNullOrEmpty() || it?.refreshToken.isNullOrEmpty())
            SessionState.NEW
        else
            SessionState.EXISTING
    }

    override val statusBarColorResId = MutableLiveData<Int>()

    override val dataChanged = dashboardState.dataChanged

    override val passesStatusChanged: LiveData<Unit> = passesRepository.passesStatusChanged

    override val numOfSelectedProductsLiveData = productsRepository.numOfSelectedProductsLiveData

    /**
     * The home tab is selected until the screen reports another item.
     */
    override var selectedMenuItemType: BottomNavigationItem.ItemType? = BottomNavigationItem.ItemType.HOME

    override var fetchingPassInProgress = false

    override var dashboardLaunchEventHandled = false

    override var memberDetails: Member? = null

    override var scheduleFilterPack: ScheduleFilterPack? = null

    override var scheduleToolbarTitle: String? = null

    private var _tutorialModeOn = false

    override val tutorialModeOn: Boolean get() = _tutorialModeOn

    /**
     * Starts as an empty list even though the type allows null.
     */
    override var widgets: List<DashboardWidgetDto>? = mutableListOf()

    override val showingSurveysBlocked: Boolean get() = memberSurveyRepository.showingSurveysBlocked

    override fun getSurveyToShowIds(): Set<Long> = memberSurveyRepository.surveyToShowIds

    /**
     * Only null counts as "no filter", so a filter field holding an empty list still makes this
     * true.
     */
    override val hasActiveFilters
        get() = with(preferences.getFilters()) {
            groupClassesSelected != null || club != null || enrollStatuses != null ||
                    classCategoryIds != null || instructors != null
        }

    override val filtersLiveData: LiveData<Filters> get() = preferences.getFiltersLiveData()

    private var _inboxMessageId: Long? = null
    override val inboxMessageId: Long? get() = _inboxMessageId

    override val marketingAgreementsAccepted: Boolean
        get() = agreementsRepository.getMarketingAgreementsAccepted()

    /**
     * Each read of this getter starts a new profile request and returns a new LiveData. Callers
     * should read it once and observe the result.
     */
    override val dashboard: LiveData<Resource<Dashboard>>
        get() {
            val memberProfileResponse = api.getProfile().createLiveData()
            val dashboardLiveData = MediatorLiveData<Resource<Dashboard>>()

            dashboardLiveData.addSource(memberProfileResponse) { rProfile ->
                val profileError = rProfile.error
                // A profile error ends the chain before any survey, agreement or widget request is
                // made.
                if (profileError != null) {
                    dashboardLiveData.postValue(Resource(error = profileError))
                    return@addSource
                }
                // Survey ids are downloaded only when none are stored yet; otherwise the chain
                // goes straight on to agreements.
                if (memberSurveyRepository.surveyToShowIds.isNotEmpty())
                    fetchNotAcceptedAgreements(dashboardLiveData, rProfile)
                else
                    dashboardLiveData.addSource(memberSurveyRepository.getSurveysToDownloadIds()) { rIds ->
                        handleSurveysToDownloadIdsResponse(rIds)
                        // Agreements are fetched after the survey response whether or not that
                        // response carried an error.
                        fetchNotAcceptedAgreements(dashboardLiveData, rProfile)
                    }
            }

            return dashboardLiveData
        }

    private fun handleSurveysToDownloadIdsResponse(r: Resource<List<Long>>) {
        // A survey error is passed to the error handler but does not stop the dashboard from
        // loading.
        r.error?.let { errorHandler.handle(it) }

        r.data?.let {
            memberSurveyRepository.saveSurveyToDownloadIds(it)
        }
    }

    private fun fetchNotAcceptedAgreements(dashboardLiveData: MediatorLiveData<Resource<Dashboard>>, rProfile: Resource<Member>) {
        // The version is recorded here, before the agreements arrive, so it is set even if the
        // later steps fail.
        version = rProfile.data?.version ?: 0

        dashboardLiveData.addSource(
                agreementsRepository.getNotAcceptedAgreements()
        ) {
            // The agreements result is saved as it comes, even when its data is null. An
            // agreements error is not posted to the dashboard.
            agreementsRepository.saveNotAcceptedAgreements(it.data)

            val profile = rProfile.data
            val profileError = rProfile.error

            // A profile with no data also ends the chain here, before any widgets are requested.
            if (profileError != null || profile == null) {
                dashboardLiveData.postValue(Resource(error = profileError))
                return@addSource
            }

            completeDashboardWidgetsData(dashboardLiveData, profile)
        }
    }

    private fun completeDashboardWidgetsData(dashboardLiveData: MediatorLiveData<Resource<Dashboard>>, profile: Member) {
        dashboardLiveData.addSource(api.getDashboardWidgets().createLiveData()) { rWidgets ->
            val widgetsError = rWidgets.error
            if (widgetsError != null) {
                dashboardLiveData.postValue(Resource(error=widgetsError))
                return@addSource
            }

            val allWidgets = rWidgets.data?.widgets
            // A null or empty widget list is treated as a server error and is also recorded with
            // the crash reporter.
            if (allWidgets.isNullOrEmpty()) {
                CrashReporter.recordException(RuntimeException("Dashboard widgets cannot be fetched."))
                dashboardLiveData.postValue(Resource(error = ServerError()))
                return@addSource
            }

            // Guests do not get their profile stored in the session; the chain goes on to load
            // products instead.
            if (guestRepository.isGuest()) {
                completeDashboardDataForGuest(dashboardLiveData, allWidgets)
                return@addSource
            } else {
                // The session member is saved before the dashboard is posted, so observers of the
                // session see the same profile.
                userSession.member = profile
                userSession.save()
            }

            val memberProfile = profile
            // The member's club ids are stored in the products repository for later product
            // requests.
            productsRepository.saveMemberClubIds(memberProfile.clubIds)

            val dashboard = Dashboard(
                    isGuest = false,
                    memberDetails = memberProfile,
                    widgets = allWidgets.toMutableList()
            )

            dashboardLiveData.postValue(Resource(dashboard))
        }
    }

    private fun completeDashboardDataForGuest(dashboardLiveData: MediatorLiveData<Resource<Dashboard>>, dashboardWidgets: List<DashboardWidgetDto>) {
        // Maps the products response to its content list and keeps any error with it.
        dashboardLiveData.addSource(api.getAllProducts().createLiveData().map {
            Resource(it.data?.content, it.error)
        }) { rProducts ->
            val products = mutableListOf<ProductOffer>()

            // Flattens each club's products into one list. When data is null, the list stays
            // empty.
            rProducts.data?.forEach { clubProducts ->
                products.addAll(clubProducts.transformToProductList())
            }

            // Posts a guest dashboard even when loading products failed, carrying both an empty
            // product list and the error. The observer has to check both.
            dashboardLiveData.postValue(
                    Resource(
                            Dashboard(
                                    isGuest = true,
                                    products = products,
                                    widgets = dashboardWidgets.toMutableList()
                            ),
                            rProducts.error
                    )
            )
        }
    }

    /**
     * Drops the cached pass and product data and empties the basket.
     */
    override fun clearCache() {
        passesRepository.clearPassDataCache()
        productsRepository.clearProductsDataCache()
        productsRepository.clearBasket()
    }

    override fun retrieveFirebaseRegistrationToken(activity: Activity, onTokenRetrieved: (token: String) -> Unit) {
        retrieveFirebaseRegistrationToken(activity, onTokenRetrieved) {
            // IOExceptions, such as network failures, are left out of crash reporting; all other
            // failures are recorded.
            if (it !is IOException) {
                CrashReporter.recordException(it)
            }
        }
    }

    override fun registerFirebaseToken(token: String) = productsRepository.registerFirebaseToken(token)

    override fun getNotice() = noticeInteractor.getNotice()

    override fun entranceInfoDialogShown() = preferences.entranceInfoDialogShown

    override fun onEntranceInfoDialogShown() {
        preferences.entranceInfoDialogShown = true
    }

    override fun getBarcodeActivationStatus() = clubEntranceRepository.getBarcodeActivationStatus()

    override fun getBarcodeActivationStatusFromCache() = preferences.barcodeActivationStatus

    override fun checkIsEntranceTokensValid() = entranceTokensValid(
            preferences.entranceAccessToken, preferences.entranceAccessLevel, preferences.entranceTokensSavingTime
    )

    override fun setDeviceIdInPrefsIfBlank(context: Context) {
        // The device id is stored only while the stored value is blank, so later calls keep the
        // first one.
        if (preferences.mobileDeviceId.isBlank()) preferences.mobileDeviceId = retrieveDeviceId(context)
    }

    /**
     * Unlike setDeviceIdInPrefsIfBlank, this returns a fresh id without storing it.
     */
    override fun getDeviceId(context: Context) = retrieveDeviceId(context)

    override fun registerDeviceIdAndGetTokenToGenerateQrCode(deviceId: String) =
            clubEntranceRepository.registerDeviceIdAndGetTokenToGenerateQrCode(deviceId)

    override fun getMobileDeviceIdFromCache() = preferences.mobileDeviceId

    override fun refreshTokenToGenerateQrCode() = clubEntranceRepository.refreshTokenToGenerateQrCode()

    override fun isFirstAppLaunching() = preferences.firstAppLaunching

    override fun switchTutorialMode(modeOn: Boolean) { _tutorialModeOn = modeOn }

    override fun toggleFirstUppLunchingOff() { preferences.firstAppLaunching = false }

    override fun handleDeepLink(
            deepLink: String,
            fragment: Fragment,
            dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?
    ) {
        deepLinkUtils.handleDeepLink(
                deepLink = deepLink,
                fragment = fragment,
                dashboardFragmentsActionsListener = dashboardFragmentsActionsListener
        )
    }

    override fun handleExternalUrl(deepLink: String, context: Context) {
        deepLinkUtils.handleExternalUrl(deepLink, context)
    }

    override fun saveInboxMessageId(deepLink: String) {
        // When the link holds no message id, this clears any pending id.
        _inboxMessageId = deepLinkUtils.getInboxMessageId(deepLink)
    }

    override fun saveInboxMessageId(messageId: Long) {
        _inboxMessageId = messageId
    }

    override fun resetInboxMessageId() {
        _inboxMessageId = null
    }

    override fun handleSurveyFromDeepLink(deepLink: String) {
        // Stores a survey id only when the deep link yields one; otherwise nothing changes.
        deepLinkUtils.getSurveyToDownloadId(deepLink)?.let { id ->
            saveSurveyToDownloadId(id)
        }
    }

    override fun saveSurveyToDownloadId(id: Long) {
        memberSurveyRepository.saveSurveyToDownloadId(id)
    }

    override fun tradeAndMarketingAgreementsAccepted() = agreementsRepository.tradeAndMarketingAgreementsAccepted

    override fun privacyPolicyAccepted() = preferences.privacyPolicyAccepted

    override fun getInstructor(instructorId: Long) = getInstructorInteractor.getInstructor(instructorId)

    /**
     * Returns false when the member LiveData has no value yet or the flag is not set.
     */
    override fun mgmAvailable() = userSession.memberLiveData.value?.mgmAvailable == true

    override val covidAgreements: List<AgreementContentItemDto>
        get() = agreementsRepository.getCovidAgreementsContent()

    override fun hasNotAcceptedAgreements() = agreementsRepository.userHasNotAcceptedAgreements()

    override fun updateCovidAgreements(accepted: Boolean) =
            agreementsRepository.updateAgreement(version, "COVID_1", accepted)

    override fun markWidget(notificationId: Long) =
        api.markWidget(MarkWidgetRequestDto(listOf(notificationId))).createLiveData()

    override fun refreshDashboard() {
        // Setting the shared dataChanged value notifies every observer of dataChanged. LiveData
        // requires this setter to run on the main thread.
        dashboardState.dataChanged.value = Unit
    }

    override fun navigateToUrl(url: String, activity: Activity?) {
        // When activity is null, the call does nothing.
        activity?.let {
            deepLinkUtils.navigateToUrl(url, it)
        }
    }

    override fun removeSurveyToDownloadId(id: Long) {
        // Removes the id from the survey-to-show set, the same set the dashboard getter checks
        // before downloading survey ids.
        memberSurveyRepository.removeSurveyToShowId(id)
    }

    override fun handlePassesDeepLink(
            deepLink: String,
            dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?
    ) {
        deepLinkUtils.handlePassesDeepLink(deepLink, dashboardFragmentsActionsListener)
    }

    override fun getPass(passId: Long) = passesRepository.getPass(passId)

}
