package com.mibemex.mobile.presentation.screen.dashboard

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.api.request.GetBarcodeActivationStatusRequest
import com.mibemex.mobile.data.api.response.MemberNoticeResponseDto
import com.mibemex.mobile.data.entity.BottomNavigationItem
import com.mibemex.mobile.data.entity.Dashboard
import com.mibemex.mobile.data.entity.Filters
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.entity.SessionState
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.presentation.common.base.DashboardFragmentsActionsListener

@Suppress("PropertyName")
interface DashboardViewModel {

    /**
     * Null until the dashboard has loaded a member.
     */
    var memberDetails: Member?

    /**
     * Clears cache
     */
    fun clearCache()

    var dashboardLaunchEventHandled: Boolean

    /**
     * Shows if the app is launched the first time
     */
    fun isFirstAppLaunching(): Boolean

    /**
     * Turns off what isFirstAppLaunching reports.
     */
    fun toggleFirstUppLunchingOff()

    /**
     * Marks the entrance info dialog as shown
     */
    fun onEntranceInfoDialogShown()

    /**
     * Registers device id and gets a token to generate QR code
     */
    fun registerDeviceIdAndGetTokenToGenerateQrCode(deviceId: String): LiveData<Resource<Void>>

    /**
     * Refreshes token to generate QR code
     */
    fun refreshTokenToGenerateQrCode(): LiveData<Resource<Void>>

    /**
     * Overload that takes the whole deep link instead of a numeric id.
     */
    fun saveInboxMessageId(deepLink: String)
    fun saveInboxMessageId(messageId: Long)

    /**
     * Nullable, so callers must handle the case where no id is held.
     */
    val inboxMessageId: Long?
    fun resetInboxMessageId()

    /**
     * Asynchronous status as a Resource stream; the cached variant below answers synchronously.
     */
    fun getBarcodeActivationStatus(): LiveData<Resource<GetBarcodeActivationStatusRequest>>

    /**
     * Null when nothing is cached.
     */
    fun getBarcodeActivationStatusFromCache(): String?

    /**
     * Shows if dashboard was opened in the tutorial mode
     */
    val tutorialModeOn: Boolean

    /**
     * Sets tutorial mode on/off
     */
    fun switchTutorialMode(modeOn: Boolean)

    fun privacyPolicyAccepted(): Boolean

    /**
     * Saves [id] of a survey that should be downloaded
     */
    fun saveSurveyToDownloadId(id: Long)

    /**
     * Returned as a Set, so the same id saved twice appears only once.
     */
    fun getSurveyToShowIds(): Set<Long>

    /**
     * Removes [id] from a set of survey ids that should be downloaded
     */
    fun removeSurveyToDownloadId(id: Long)

    val dashboard: LiveData<Resource<Dashboard>>

    fun getNotice(): LiveData<Resource<MemberNoticeResponseDto>>

    /**
     * Reports that data changed
     */
    val dataChanged: LiveData<Unit>

    /**
     * Returns true if some filters selected
     */
    val hasActiveFilters: Boolean

    /**
     * Reports that some filters changed
     */
    val filtersLiveData: LiveData<Filters>

    /**
     * Nullable; callers must handle the unset case.
     */
    var scheduleFilterPack: ScheduleFilterPack?

    var selectedMenuItemType: BottomNavigationItem.ItemType?

    var scheduleToolbarTitle: String?

    /**
     * Returns true if trade and marketing agreements are accepted, false - otherwise
     */
    fun tradeAndMarketingAgreementsAccepted(): Boolean

    fun hasNotAcceptedAgreements(): Boolean

    val covidAgreements: List<AgreementContentItemDto>

    /**
     * Updates COVID agreement
     */
    fun updateCovidAgreements(accepted: Boolean): LiveData<Resource<Void>>

    /**
     * Returns session state
     */
    val sessionState: LiveData<SessionState>

    val marketingAgreementsAccepted: Boolean

    /**
     * Reports that status of a pass changed
     */
    val passesStatusChanged: LiveData<Unit>

    var fetchingPassInProgress: Boolean

    /**
     * Returns whether entrance info dialog was shown
     */
    fun entranceInfoDialogShown(): Boolean

    /**
     * Returns deviceId or null
     */
    fun getMobileDeviceIdFromCache(): String?

    /**
     * Sets DeviceID in preferences, if mobile device id was blank
     */
    fun setDeviceIdInPrefsIfBlank(context: Context)

    /**
     * Registers Firebase token
     */
    fun registerFirebaseToken(token: String): LiveData<Resource<Void>>

    /**
     * Requests Firebase Registration token
     */
    fun retrieveFirebaseRegistrationToken(activity: Activity, onTokenRetrieved: (String) -> Unit)

    /**
     * Nullable list; callers must handle null as well as an empty list.
     */
    var widgets: List<DashboardWidgetDto>?

    /**
     * Marks dashboard widget as read
     */
    fun markWidget(notificationId: Long): LiveData<Resource<Void>>

    fun checkIsEntranceTokensValid(): Boolean

    /**
     * Returns Status bar color resource id, according to which status bar color should be changed
     */
    val statusBarColorResId: LiveData<Int>

    val showingSurveysBlocked: Boolean

    /**
     * Returns trainer by id
     */
    fun getInstructor(instructorId: Long): LiveData<Resource<TrainerDto>>

    /**
     * Retrieves pass information by id
     */
    fun getPass(passId: Long): LiveData<Resource<PassDto>>

    fun mgmAvailable(): Boolean

    /**
     * Reads the id from the device; compare getMobileDeviceIdFromCache, which reads only the cache.
     */
    fun getDeviceId(context: Context): String

    fun refreshDashboard()

    fun navigateToUrl(url: String, activity: Activity?)

    /**
     * Returns nothing; results reach the caller only through the listener.
     */
    fun handlePassesDeepLink(
        deepLink: String,
        dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?
    )

    /**
     * Exposed as MutableLiveData, so observers can also write the count.
     */
    val numOfSelectedProductsLiveData: MutableLiveData<Int>

    /***
     * Handles Url that can be either external or internal link
     * @param deepLink url to handle
     * */
    fun handleExternalUrl(deepLink: String, context: Context)

    /**
     * Returns Unit; any outcome shows up only through other state.
     */
    fun handleSurveyFromDeepLink(deepLink: String)

    /**
     * Handles deep links
     * @param deepLink link to internal or external web page
     */
    fun handleDeepLink(
        deepLink: String,
        fragment: Fragment,
        dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?
    )
}
