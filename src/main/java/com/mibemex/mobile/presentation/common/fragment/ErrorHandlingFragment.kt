/*
 * Gives fragments a view model scoped to their host activity. It is fetched on attach, so all
 * fragments in one activity share the same ErrorHandlingActivityViewModel instance. Subclasses
 * must also supply refreshView.
 */
package com.mibemex.mobile.presentation.common.fragment

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.mibemex.mobile.presentation.common.activity.ErrorHandlingActivityViewModel
import com.mibemex.mobile.presentation.common.base.BaseFragment

abstract class ErrorHandlingFragment : BaseFragment() {
    lateinit var errorScreenViewModel: ErrorHandlingActivityViewModel
        protected set

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If no activity is attached this throws, so the lateinit property is set before any later
        // callback can read it.
        errorScreenViewModel = activity?.run {
            ViewModelProviders.of(this).get(ErrorHandlingActivityViewModel::class.java)
        } ?: throw Exception("Invalid activity")
    }

    abstract fun refreshView()
}
