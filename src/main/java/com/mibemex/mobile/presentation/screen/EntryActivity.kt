/*
 * Launch screen that renews the stored login before handing over to the dashboard. It asks
 * EntryActivityViewModel to refresh the access token. When the refresh reports false it shows a
 * no-connection toast. It then starts DashboardActivity with any push-notification fields copied
 * from its own launch intent, and finishes itself.
 */
package com.mibemex.mobile.presentation.screen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.NotificationType
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class EntryActivity : AppCompatActivity() {

    private val viewModel: EntryActivityViewModel by getDependencies().on(this).instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "Starting EntryActivity")

        viewModel.refreshToken { result ->
            // On failure the user session has been cleared; the dashboard is opened anyway.
            if (result.isSuccess) {
                // A success value of false means no response reached the app; true covers both a
                // newly saved token pair and having no refresh token at all.
                if (!result.getOrThrow()) {
                    Toast.makeText(this, R.string.error_no_connection, Toast.LENGTH_LONG).show()
                }
            }

            val intent = Intent(this, DashboardActivity::class.java)
            getNotificationData()?.let { intent.putExtras(it) }
            startActivity(intent)
            // Finishing removes this screen from the back stack, so Back from the dashboard does
            // not return here.
            finish()

            Log.d(TAG, "Finishing EntryActivity")
        }

    }

    /**
     * Copies only the fields the dashboard needs for the notification's type: deepLink for
     * DEEP_LINK and memberSurveyId for SURVEY. Any other type gives a bundle holding just the
     * type. Returns null when there are no extras or no type string.
     */
    private fun getNotificationData(): Bundle? {
        intent.extras?.let { extra ->
            val type = extra.getString("type") ?: return null
            val bundle = Bundle()
            bundle.putString("type", type)

            when (type) {
                NotificationType.DEEP_LINK.name -> bundle.putString("deepLink", extra.getString("deepLink"))
                // Bundle.getLong returns 0 when the extra is absent, so a survey notification
                // without an id still passes 0 on.
                NotificationType.SURVEY.name -> bundle.putLong("memberSurveyId", extra.getLong("memberSurveyId"))
            }

            return bundle
        }
        return null
    }

    companion object {
        private const val TAG = "n7.EntryActivity"
    }
}
