package com.mibemex.mobile.dependencies

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.util.WeakHashMap

import org.kodein.di.AnyToken
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.SimpleContextTranslator
import org.kodein.di.bindings.StandardScopeRegistry

/**
 * Binding Scopes are an advanced feature of Kodein and they are a way to bind the instances
 * to the same scope. When there is no scope, as with the traditional bindings, each retrieval
 * of an instance triggers its creation. When a scope is defined, the instance is create when it
 * is the first time and then, a target scope-registry is used with a designation key. The next time
 * the instance is retrieved, it is pulled for that registry and the factory is ignored.
 */
val fragmentScope: Scope<Fragment> = simpleContextScope<Fragment>()
/**
 * Context-based scopes key their registry by the resolved Context, so instances bound here are
 * shared by an activity and its fragments.
 */
val activityScope: ContextScope<Any, Activity> = contextScope<Any, Activity>()
val appCompatActivityScope: ContextScope<Any, AppCompatActivity> = contextScope<Any, androidx.appcompat.app.AppCompatActivity>()
val fragmentActivityScope: ContextScope<Any, FragmentActivity> = contextScope<Any, FragmentActivity>()
/**
 * Keyed by the Application, this scope holds a single set of instances across all activities,
 * fragments and services.
 */
val applicationScope: ApplicationScope<Any, Application> = applicationScope<Any, android.app.Application>()

/**
 * A scope is handed only its binding context, so these translators turn the context a lookup is
 * made on (Fragment, Activity, Service) into that binding context, as getBindingContext does.
 */
val scopeTranslators = Kodein.Module("scopeTranslators") {
    RegisterContextTranslator(SimpleContextTranslator<Any, Activity>(AnyToken, TT(Activity::class)) { activityScope.getBindingContext(it) })
    RegisterContextTranslator(SimpleContextTranslator<Any, AppCompatActivity>(AnyToken, TT(AppCompatActivity::class)) { appCompatActivityScope.getBindingContext(it) })
    RegisterContextTranslator(SimpleContextTranslator<Any, FragmentActivity>(AnyToken, TT(FragmentActivity::class)) { fragmentActivityScope.getBindingContext(it) })
    RegisterContextTranslator(SimpleContextTranslator<Any, Application>(AnyToken, TT(Application::class)) { applicationScope.getBindingContext(it) })
    // Unscoped bindings keep the lookup's context. Kodein tries translators before its search by
    // subtype, which takes a generic type such as Repository<Member> for unrelated bindings.
    RegisterContextTranslator(SimpleContextTranslator<Any, Any>(AnyToken, AnyToken) { it })
}

/**
 * Sort of substitute to [android.content.Context.getSystemService].
 * Keeping static maps of the registries allows to simulate this system outside
 * the [android.content.Context.getSystemService] function. See [getScopeRegistry]
 */
private val scopeRegistryMap = WeakHashMap<Any, ScopeRegistry>()

private inline fun <reified BC: Any> simpleContextScope(): SimpleContextScope<BC> = SimpleContextScope()

private inline fun <reified EC: Any, reified BC: Context> contextScope(): ContextScope<EC, BC> = ContextScope()

private inline fun <reified EC: Any, reified BC: Application> applicationScope(): ApplicationScope<EC, BC> = ApplicationScope()

/**
 * Util function to get context from various environment components.
 *
 * @return extracted context
 */
@Suppress("UNCHECKED_CAST")
internal fun <T: Context> context(envContext: Any): T = when (envContext) {
    is Activity -> envContext
    is Fragment -> envContext.activity ?: envContext.context
    is android.app.Application -> envContext
    else -> throw ClassCastException("Could not extract context.")
} as T

/**
 * Util function to get application context from various environment components.
 *
 * @return extracted application context
 */
@Suppress("UNCHECKED_CAST")
internal fun <T: Application> applicationContext(envContext: Any): T = when (envContext) {
    is Activity -> envContext.application
    is Fragment -> envContext.activity?.application ?: envContext.context
    is android.app.Application -> envContext
    is android.app.Service -> envContext.application
    else -> throw ClassCastException("Could not extract context.")
} as T

/**
 * Util function to get a [ScopeRegistry] for a given context.
 * The implementation goes through the static [scopeRegistryMap] registries map.
 * Register a new registry if nothing exists.
 *
 * @return scope registry as any objects
 */
internal fun getScopeRegistry(context: Any): ScopeRegistry {
    // WeakHashMap's get also drops stale entries, so every read holds the lock too. getOrPut under
    // the lock makes concurrent callers for one context end up with the same registry.
    synchronized(scopeRegistryMap) {
        // With WeakHashMap keys, the entry is dropped once the context is no longer strongly
        // reachable elsewhere.
        return scopeRegistryMap.getOrPut(context) { StandardScopeRegistry() }
    }
}
