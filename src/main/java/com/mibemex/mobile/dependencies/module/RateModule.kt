/*
 * Registers the app-rating feature in Kodein dependency injection: one storage instance, bound to
 * the application scope, is shared by the feedback handler and the launch condition. The
 * controller is then assembled from the dialog creator, the fixed dialog configs, the handler
 * (resolved as the callback) and the launch condition.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.dependencies.applicationScope
import com.mibemex.mobile.domain.apprate.RateFeedbackHandler
import com.mibemex.mobile.domain.apprate.RateModuleStorage
import com.mibemex.mobile.domain.apprate.RateProcedureConfig
import com.mibemex.mobile.domain.apprate.SharedPrefsRateModuleStorage
import com.mibemex.mobile.domain.apprate.StorageRateProcedureLauncher
import com.mibemex.mobile.ratemodule.RateModuleController
import com.mibemex.mobile.ratemodule.communication.RateProcessLaunchCondition
import com.mibemex.mobile.ratemodule.containers.RateModuleCallback
import com.mibemex.mobile.ratemodule.ui.DefaultDialogCreator
import com.mibemex.mobile.ratemodule.ui.RateDialogCreator
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * The bindings can be resolved only after this module is imported into a container that provides
 * applicationScope.
 */
internal val rateModule = Kodein.Module("rateModule") {
    // Storage
    bind<RateModuleStorage>() with scoped(applicationScope).singleton {
        // Inside a scoped binding, context is the scope's context object, so one storage instance
        // exists per scope context.
        SharedPrefsRateModuleStorage(context)
    }

    // Dialog Creator
    bind<RateDialogCreator>() with singleton {
        // Unscoped singleton: one instance for the container, created on first request.
        DefaultDialogCreator()
    }

    // Feedback Handler
    bind<RateFeedbackHandler>() with scoped(applicationScope).singleton {
        // Receives the same storage instance that the launch condition reads.
        RateFeedbackHandler(
            context = context,
            storage = instance<RateModuleStorage>()
        )
    }

    // On / Off toggle functionality
    bind<RateProcessLaunchCondition>() with singleton {
        StorageRateProcedureLauncher(instance<RateModuleStorage>())
    }

    // Callback / single method implementation handler
    bind<RateModuleCallback>() with singleton {
        // Returns the handler singleton itself, so the callback and the handler share one object
        // and its state.
        instance<RateFeedbackHandler>()
    }

    // RateModule controller
    bind<RateModuleController>() with singleton {
        // Calling instance() with no type argument resolves RateDialogCreator from the parameter
        // type.
        RateModuleController.createController(
            rateDialogCreator = instance(),
            preRateDialogSpecs = RateProcedureConfig.preRateDialogConfig,
            mainRateDialogSpecs = RateProcedureConfig.mainRateDialogConfig,
            complaintDialogSpecs = RateProcedureConfig.complaintRateDialogConfig,
            rateProcedureExecution = instance<RateModuleCallback>(),
            rateProcessLaunchCondition =instance<RateProcessLaunchCondition>()
        )
    }
}
