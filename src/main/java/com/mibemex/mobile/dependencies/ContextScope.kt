package com.mibemex.mobile.dependencies

import android.content.Context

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
class ContextScope<EC: Any, BC: Context> : Scope<BC> {

    /**
     * Activity and Application pass through unchanged. A Fragment maps to its activity, or to its
     * context when it has none. Anything else throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun getBindingContext(envContext: EC): BC = context<BC>(envContext)

    /**
     * The registry is keyed by the resolved context, so a Fragment shares its host activity's
     * registry.
     */
    override fun getRegistry(context: BC): ScopeRegistry = getScopeRegistry(context<Context>(context))
}
