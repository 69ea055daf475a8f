/*
 * Base fragment that lazily takes a ViewRouter from the Kodein container. It keeps the host
 * activity as a DashboardFragmentsActionsListener from attach to detach, and clears the host's
 * toolbar when its view is destroyed.
 */
package com.mibemex.mobile.presentation.common.base

import android.content.Context
import androidx.fragment.app.Fragment
import com.mibemex.mobile.dependencies.dependencies
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * Base Fragment class of project.
 * It provides the view router and the dashboard actions listener of the host activity.
 */
open class BaseFragment : Fragment() {

    val viewRouter: ViewRouter by (dependencies as KodeinAware).instance()

    /**
     * This is set only when the host context implements the interface and is otherwise null, so
     * callers must use safe calls.
     */
    var dashboardFragmentsActionsListener: DashboardFragmentsActionsListener? = null
        protected set

    @JvmName("viewRouterOf") fun getViewRouter() = viewRouter
    @JvmName("dashboardFragmentsActionsListenerOf") fun getDashboardFragmentsActionsListener() = dashboardFragmentsActionsListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashboardFragmentsActionsListener) {
            dashboardFragmentsActionsListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        dashboardFragmentsActionsListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dashboardFragmentsActionsListener?.setUpToolbar(null)
    }
}
