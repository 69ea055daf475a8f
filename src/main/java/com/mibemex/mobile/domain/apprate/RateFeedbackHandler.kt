/*
 * Reacts to the user's choices in the rate dialogs by updating RateModuleStorage and, for two
 * choices, leaving the app to open the store listing or an email draft.
 * StorageRateProcedureLauncher reads the stored launch counter, direct flag and handled flag to
 * decide whether to prompt again and in which mode. Pre-rate accept or dismiss resets the counter,
 * so another run of launches is needed before the next prompt. Pre-rate cancel and both
 * main-dialog endings mark the procedure handled, which stops all later prompts.
 */
package com.mibemex.mobile.domain.apprate

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.mibemex.mobile.BuildConfig
import com.mibemex.mobile.R
import com.mibemex.mobile.crashreporting.CrashReporter
import com.mibemex.mobile.domain.apprate.RateProcedureConfig.EMAIL_ADDRESS
import com.mibemex.mobile.domain.apprate.RateProcedureConfig.EMAIL_SUBJECT_PLACEHOLDER
import com.mibemex.mobile.ratemodule.containers.RateModuleCallback
import com.mibemex.mobile.utils.mailto

class RateFeedbackHandler(
    private val context: Context,
    private val storage: RateModuleStorage
) : RateModuleCallback {

    override fun onPreRateCancelled() {
        storage.setAppProcedureAlreadyHandled(true)
    }

    override fun onPreRateAccept() {
        storage.setAppLaunchCounter(0)
    }

    /**
     * Opens an email draft and leaves storage untouched.
     */
    override fun onComplaintAccept() {
        sendEmail(context)
    }

    /**
     * Storage is left as the earlier dialog step set it.
     */
    override fun onComplaintDismiss() {
    }

    override fun onPreRateDismiss() {
        storage.setAppLaunchCounter(0)
    }

    override fun onMainRateAccept() {
        storage.setShowMainRateDirectly(false)
        storage.setAppProcedureAlreadyHandled(true)
        goToAppStore(context)
    }

    override fun onMainRateCancelled() {
        storage.setShowMainRateDirectly(false)
        storage.setAppProcedureAlreadyHandled(true)
        storage.setAppLaunchCounter(0)
    }

    /**
     * Only the direct flag changes and the counter is kept, so a stored count of 3 makes the
     * launcher's next check return MainRate instead of PreRate.
     */
    override fun onMainRatePostponed() {
        storage.setShowMainRateDirectly(true)
    }

    private fun goToAppStore(context: Context) {
        val appPackageName = context.packageName
        val uri = Uri.parse("market://details?id=$appPackageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        var marketOpened = false

        // Open the Play Store app directly if it is installed, otherwise fall back to the web page
        val packageManager = context.packageManager
        // Of every activity that can view the market: URI, only the Google Play Store package is
        // started, and marketOpened stops a second start if that package is listed more than once.
        val otherMarkets = packageManager.queryIntentActivities(goToMarket, 0)
        for (info in otherMarkets) {
            if (!marketOpened && "com.android.vending" == info.activityInfo.applicationInfo.packageName) {
                val componentName = ComponentName(
                    info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name
                )
                // FLAG_ACTIVITY_NEW_TASK is needed because the Context may not be an Activity.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                goToMarket.component = componentName
                context.startActivity(goToMarket)
                marketOpened = true
            }
        }
        if (!marketOpened) {
            // For flavors whose name contains "huawei", ignoring case, the web URL uses the fixed
            // id string instead of the package name.
            val id = if (BuildConfig.FLAVOR.contains("huawei", true))
                "APP_ID_PLACEHOLDER" else appPackageName
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$id")
            )
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            webIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(webIntent)
        }
    }

    /**
     * The subject is EMAIL_SUBJECT_PLACEHOLDER with %1$s replaced by the version name, or "-" when
     * it can't be read; version 2.4.1 gives a subject ending in "v. 2.4.1".
     */
    private fun sendEmail(context: Context) {
        try {
            val uri = mailto(
                listOf(EMAIL_ADDRESS),
                null,
                null,
                String.format(
                    EMAIL_SUBJECT_PLACEHOLDER,
                    context.getVersionNameOrNull() ?: "-"
                ),
                null
            )
            val email = Intent(Intent.ACTION_SENDTO, uri)

            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(email)
        } catch (e: Exception) {
            // A missing email app is shown to the user as a long toast; any other failure goes to
            // CrashReporter and is not rethrown.
            if (e is ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    R.string.app_rate_email_client_not_found,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                CrashReporter.recordException(e)
            }
        }
    }

    /**
     * Returns null instead of throwing when the package lookup fails, which lets sendEmail fall
     * back to "-".
     */
    private fun Context.getVersionNameOrNull() = try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (ex: Exception) {
        null
    }
}
