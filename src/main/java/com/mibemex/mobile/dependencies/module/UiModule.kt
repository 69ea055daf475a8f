/*
 * Declares the Kodein module "UI", which binds presentation helpers for injection. ViewRouter is
 * one container-wide singleton, while dashboard state, the error handler and deep link utilities
 * are singletons per activity scope, and the date picker per fragment activity scope. Api and
 * UserSession are not bound here, so the container must supply them.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.dependencies.activityScope
import com.mibemex.mobile.dependencies.fragmentActivityScope
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.presentation.common.DatePickerFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.ErrorHandlerImpl
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.common.base.ViewRouterImpl
import com.mibemex.mobile.presentation.screen.dashboard.DashboardState
import com.mibemex.mobile.presentation.screen.dashboard.DashboardStateImpl
import com.mibemex.mobile.utils.DeepLinkUtils
import com.mibemex.mobile.utils.DeepLinkUtilsImpl
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with

val uiModule = Kodein.Module("UI") {

    // Unscoped, so every activity shares this one ViewRouterImpl.
    bind<ViewRouter>() with singleton {
        ViewRouterImpl()
    }

    // Each activity context gets its own DashboardStateImpl, reused for repeated lookups within
    // that activity.
    bind<DashboardState>() with scoped(activityScope).singleton {
        DashboardStateImpl()
    }

    bind<ErrorHandler>() with scoped(activityScope).singleton {
        // The router is resolved in the application context, not the activity one
        val router = on(context = context.applicationContext).instance<ViewRouter>()
        // Resolved in the current context, unlike the router above.
        val session = instance<UserSession>()
        ErrorHandlerImpl(
            context = context.applicationContext,
            viewRouter = router,
            userSession = session
        )
    }

    // Repeated requests within one fragment activity return the same fragment instance.
    bind<DatePickerFragment>() with scoped(fragmentActivityScope).singleton {
        DatePickerFragment()
    }

    bind<DeepLinkUtils>() with scoped(activityScope).singleton {
        // The ErrorHandler injected here is the per-activity instance bound above.
        DeepLinkUtilsImpl(
            viewRouter = instance<ViewRouter>(),
            api = instance<Api>(),
            errorHandler = instance<ErrorHandler>()
        )
    }
}
