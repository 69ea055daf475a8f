/*
 * Lets the user edit the stored API endpoint: the field starts with the view model's current
 * value, and on confirm the text is checked against Android's web URL pattern. A match saves the
 * endpoint through the view model and then restarts the app, while a non-match stores nothing and
 * passes R.string.invalid_url to the field's validate call. The restart waits one second,
 * schedules an alarm that relaunches the current activity one second after that, and then exits
 * the process.
 */
package com.mibemex.mobile.presentation.screen.profile.endpoint_config

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.mibemex.mobile.R
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.utils.PendingIntentUtils

import kotlinx.android.synthetic.main.fragment_endpoint_config.*

import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class EndpointConfigFragment : BaseFragment() {

    private val viewModel by (getDependencies() as KodeinAware).on(this).instance<EndpointConfigViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_endpoint_config, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_back)
            (activity as? AppCompatActivity)?.setSupportActionBar(this)
            title = getString(R.string.profile_endpoint_config_header)
        }

        // Shows the value the view model copied from preferences when it was built, not a fresh
        // read.
        endpoint_text.text = viewModel.currentApiEndpoint

        confirm_button.setOnClickListener {
            onConfirmButtonClicked()
        }
    }

    private fun onConfirmButtonClicked() = endpoint_text
            .apply { validate({ endpoint -> validateUrl(endpoint) }, R.string.invalid_url) }

    private fun validateUrl(url: String) = Patterns.WEB_URL
            .matcher(url)
            .matches()
            .also {
                if (it) {
                    viewModel.setApiEndpoint(url)
                    // Saving happens before the restart is scheduled, so the new endpoint is
                    // already stored when the process is killed.
                    restartApp()
                }
            }

    // Schedules a relaunch of the current activity and then kills the process
    private fun restartApp() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // If the fragment has no activity when the delayed block runs, nothing is scheduled
            // and the process is not exited.
            activity?.let {
                // The relaunch intent copies the activity's own intent and flags and uses request
                // code 0.
                val mStartActivity = PendingIntentUtils.getActivityPendingIntent(
                        it,
                        0,
                        Intent(it.intent),
                        it.intent.flags
                )
                val mgr = it.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // RTC alarm set one second ahead, using the device clock that RTC alarms are measured against.
                mgr[AlarmManager.RTC, System.currentTimeMillis() + 1000] = mStartActivity
                System.exit(2)
            }
        }, 1000)
    }


}
