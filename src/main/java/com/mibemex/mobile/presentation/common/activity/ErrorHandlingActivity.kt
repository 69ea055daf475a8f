/*
 * Base activity that shows or hides an error screen according to a shared view model's state.
 * Subclasses supply the fragment operations. onCreate obtains the view model and routes each new
 * ErrorScreenState to those operations.
 */
package com.mibemex.mobile.presentation.common.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

abstract class ErrorHandlingActivity : AppCompatActivity() {

    private lateinit var viewModel: ErrorHandlingActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Scoped to this activity, so its fragments can share the same instance.
        viewModel = ViewModelProviders.of(this).get(ErrorHandlingActivityViewModel::class.java)

        viewModel.errorScreenState.observe({ lifecycle },
            this::changeErrorScreenState)
    }

    protected abstract fun showErrorFragment()

    protected abstract fun hideErrorFragment()

    protected abstract fun isErrorFragmentShown(): Boolean

    private fun changeErrorScreenState(newState: ErrorScreenState) {
        when (newState) {
            ErrorScreenState.SHOWN -> showErrorFragment()
            ErrorScreenState.HIDDEN -> hideErrorFragment()
            // RELOADING keeps the error fragment visible.
            ErrorScreenState.RELOADING -> showErrorFragment()
        }
    }
}
