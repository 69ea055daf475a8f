package com.mibemex.mobile.dependencies

import android.app.Application

import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry

/**
 * Implementation of the standard Kodein [Scope].
 *
 * Binding Scopes are an advanced feature of Kodein and they are a way to bind the instances to the same scope.
 * When there is no scope, as with the traditional bindings, each retrieval of an instance triggers
 * its creation. When a scope is defined, the instance is create when it is the first time and then,
 * a target scope-registry is used with a designation key. The next time the instance is retrieved,
 * it is pulled for that registry and the factory is ignored.
 *
 * @param EC environment context
 * @param BC bind context
 */
class ApplicationScope<EC: Any, BC: Application> : Scope<BC> {

    /**
     * Activity, Fragment, Application and Service all resolve to the Application. Any other
     * context throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun getBindingContext(envContext: EC): BC = applicationContext<BC>(envContext)

    /**
     * The registry is keyed by the Application, so every environment context in the app shares one
     * registry.
     */
    override fun getRegistry(context: BC): ScopeRegistry = getScopeRegistry(applicationContext<Application>(context))
}
