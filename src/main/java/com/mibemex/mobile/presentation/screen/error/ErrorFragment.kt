/*
 * Displays an error screen driven by the activity-scoped ErrorHandlingActivityViewModel, so this
 * fragment shares one instance with its activity. The view model is fetched in onAttach and the
 * observers are registered in onViewCreated. Button clicks go to the view model, and the button
 * switches between a preloader and a normal button as errorScreenState changes.
 */
package com.mibemex.mobile.presentation.screen.error

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.activity.ErrorHandlingActivityViewModel
import com.mibemex.mobile.presentation.common.activity.ErrorScreenState
import com.mibemex.mobile.presentation.screen.course.PreloaderButton
import com.mibemex.mobile.presentation.screen.course.PreloaderButtonState
import com.google.android.material.snackbar.Snackbar

class ErrorFragment : Fragment() {
    private lateinit var viewModel: ErrorHandlingActivityViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws if there is no activity at attach time, so viewModel is set before onViewCreated
        // reads it.
        viewModel = activity?.let {
            ViewModelProviders.of(it).get(ErrorHandlingActivityViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModelFields()
        requireView().findViewById<PreloaderButton>(R.id.main_action_button)
            .setOnClickListener {
                // The preloader appears at once on click, before the view model reacts. A later
                // SHOWN state turns it back into a button.
                requireView().findViewById<PreloaderButton>(R.id.main_action_button)
                    .setButtonState(PreloaderButtonState.STATE_PRELOADER)
                viewModel.onButtonClicked()
            }
    }

    private fun observeViewModelFields() {
        // Observers use the view lifecycle owner and are registered from onViewCreated,
        // so the view exists when they first run.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.error_message_text_view).text = it
        })

        viewModel.showNoConnectionSnackbar.observe(viewLifecycleOwner, Observer {
            view?.let {
                // Each emission shows a new long snackbar with a fixed message, and the emitted
                // value itself is ignored.
                val snackbar = Snackbar.make(
                    it,
                    getString(R.string.no_connection_error_message),
                    Snackbar.LENGTH_LONG
                )
                snackbar.show()
            }
        })

        viewModel.errorScreenState.observe(viewLifecycleOwner, Observer {
            handleErrorScreenStateChange(it)
        })
    }

    private fun handleErrorScreenStateChange(state: ErrorScreenState) {
        // Only RELOADING and SHOWN change the button; any other state leaves it as it is.
        when (state) {
            ErrorScreenState.RELOADING -> showPreloader()
            ErrorScreenState.SHOWN -> hidePrealoder()
            else -> {
            }
        }
    }

    private fun showPreloader() {
        requireView().findViewById<PreloaderButton>(R.id.main_action_button)
            .setButtonState(PreloaderButtonState.STATE_PRELOADER)
    }

    private fun hidePrealoder() {
        requireView().findViewById<PreloaderButton>(R.id.main_action_button)
            .setButtonState(PreloaderButtonState.STATE_BUTTON)
    }

    companion object {
        /**
         * TAG is taken from the class's simple name at runtime rather than written as a constant
         * string.
         */
        val TAG = ErrorFragment::class.java.simpleName
    }
}
