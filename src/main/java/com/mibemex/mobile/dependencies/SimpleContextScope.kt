package com.mibemex.mobile.dependencies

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

 * @param BC context
 */
class SimpleContextScope<BC: Any> : Scope<BC> {

    /**
     * Unlike ContextScope, the key is the context object itself, so each Fragment instance gets
     * its own registry rather than its activity's.
     */
    override fun getRegistry(context: BC): ScopeRegistry = getScopeRegistry(context)
}
