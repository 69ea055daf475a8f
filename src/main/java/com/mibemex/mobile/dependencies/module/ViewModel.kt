/*
 * Registers one Kodein binding for each view-model factory type, so a component can ask for a
 * factory by its type and get back the value named after that type. The value is a lambda of type
 * Kodein.Builder.() -> Unit and only takes effect when run against a Kodein builder. Most bindings
 * use fragmentScope, and four types are tied to other scopes, so looking those up needs a
 * different kind of context. Every creation lambda returns the named reference instead of building
 * a new object, so scoping decides when a lambda runs for each context, not which instance comes
 * back.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.dependencies.activityScope
import com.mibemex.mobile.dependencies.appCompatActivityScope
import com.mibemex.mobile.dependencies.fragmentActivityScope
import com.mibemex.mobile.dependencies.fragmentScope
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// View-model factory bindings, each kept as a singleton within its owning Android component scope.
val viewModelModule: Kodein.Builder.() -> Unit = {
    bind<ViewModelFactory1>() with scoped(fragmentActivityScope).singleton {
        // This binding uses fragmentActivityScope instead of fragmentScope, so a lookup must
        // supply a context that fragmentActivityScope accepts, not the one fragmentScope accepts.
        ViewModelFactory1
    }
    bind<ViewModelFactory2>() with scoped(fragmentScope).singleton {
        // Under fragmentScope, the first lookup for a given context runs this lambda and caches
        // the result for that context, and later lookups with the same context reuse the cached
        // value.
        ViewModelFactory2
    }
    bind<ViewModelFactory3>() with scoped(fragmentScope).singleton {
        ViewModelFactory3
    }
    bind<ViewModelFactory4>() with scoped(fragmentScope).singleton {
        ViewModelFactory4
    }
    bind<ViewModelFactory5>() with scoped(fragmentScope).singleton {
        ViewModelFactory5
    }
    bind<ViewModelFactory6>() with scoped(fragmentScope).singleton {
        ViewModelFactory6
    }
    bind<ViewModelFactory7>() with scoped(fragmentScope).singleton {
        ViewModelFactory7
    }
    bind<ViewModelFactory8>() with scoped(fragmentScope).singleton {
        ViewModelFactory8
    }
    bind<ViewModelFactory9>() with scoped(fragmentScope).singleton {
        ViewModelFactory9
    }
    bind<ViewModelFactory10>() with scoped(fragmentActivityScope).singleton {
        // This is the second of the two types tied to fragmentActivityScope, and changing its
        // scope changes which context every lookup for it has to supply.
        ViewModelFactory10
    }
    bind<ViewModelFactory11>() with scoped(fragmentScope).singleton {
        ViewModelFactory11
    }
    bind<ViewModelFactory12>() with scoped(fragmentScope).singleton {
        ViewModelFactory12
    }
    bind<ViewModelFactory13>() with scoped(fragmentScope).singleton {
        ViewModelFactory13
    }
    bind<ViewModelFactory14>() with scoped(fragmentScope).singleton {
        ViewModelFactory14
    }
    bind<ViewModelFactory15>() with scoped(fragmentScope).singleton {
        ViewModelFactory15
    }
    bind<ViewModelFactory16>() with scoped(fragmentScope).singleton {
        ViewModelFactory16
    }
    bind<ViewModelFactory17>() with scoped(fragmentScope).singleton {
        ViewModelFactory17
    }
    bind<ViewModelFactory18>() with scoped(fragmentScope).singleton {
        ViewModelFactory18
    }
    bind<ViewModelFactory19>() with scoped(fragmentScope).singleton {
        ViewModelFactory19
    }
    bind<ViewModelFactory20>() with scoped(fragmentScope).singleton {
        ViewModelFactory20
    }
    bind<ViewModelFactory21>() with scoped(fragmentScope).singleton {
        ViewModelFactory21
    }
    bind<ViewModelFactory22>() with scoped(fragmentScope).singleton {
        ViewModelFactory22
    }
    bind<ViewModelFactory23>() with scoped(fragmentScope).singleton {
        // Like the others, this lambda pulls no other bindings through instance(), so it adds no
        // dependency on other modules being loaded into the same container.
        ViewModelFactory23
    }
    bind<ViewModelFactory24>() with scoped(fragmentScope).singleton {
        ViewModelFactory24
    }
    bind<ViewModelFactory25>() with scoped(fragmentScope).singleton {
        ViewModelFactory25
    }
    bind<ViewModelFactory26>() with scoped(fragmentScope).singleton {
        ViewModelFactory26
    }
    bind<ViewModelFactory27>() with scoped(fragmentScope).singleton {
        ViewModelFactory27
    }
    bind<ViewModelFactory28>() with scoped(fragmentScope).singleton {
        ViewModelFactory28
    }
    bind<ViewModelFactory29>() with scoped(fragmentScope).singleton {
        ViewModelFactory29
    }
    bind<ViewModelFactory30>() with scoped(fragmentScope).singleton {
        ViewModelFactory30
    }
    bind<ViewModelFactory31>() with scoped(fragmentScope).singleton {
        ViewModelFactory31
    }
    bind<ViewModelFactory32>() with scoped(fragmentScope).singleton {
        ViewModelFactory32
    }
    bind<ViewModelFactory33>() with scoped(fragmentScope).singleton {
        ViewModelFactory33
    }
    bind<ViewModelFactory34>() with scoped(fragmentScope).singleton {
        ViewModelFactory34
    }
    bind<ViewModelFactory35>() with scoped(fragmentScope).singleton {
        ViewModelFactory35
    }
    bind<ViewModelFactory36>() with scoped(appCompatActivityScope).singleton {
        // This is the only binding on appCompatActivityScope, so it is the one factory here whose
        // lookup needs a context that this scope accepts.
        ViewModelFactory36
    }
    bind<ViewModelFactory37>() with scoped(fragmentScope).singleton {
        ViewModelFactory37
    }
    bind<ViewModelFactory38>() with scoped(fragmentScope).singleton {
        ViewModelFactory38
    }
    bind<ViewModelFactory39>() with scoped(fragmentScope).singleton {
        ViewModelFactory39
    }
    bind<ViewModelFactory40>() with scoped(fragmentScope).singleton {
        ViewModelFactory40
    }
    bind<ViewModelFactory41>() with scoped(fragmentScope).singleton {
        ViewModelFactory41
    }
    bind<ViewModelFactory42>() with scoped(fragmentScope).singleton {
        ViewModelFactory42
    }
    bind<ViewModelFactory43>() with scoped(fragmentScope).singleton {
        ViewModelFactory43
    }
    bind<ViewModelFactory44>() with scoped(fragmentScope).singleton {
        ViewModelFactory44
    }
    bind<ViewModelFactory45>() with scoped(activityScope).singleton {
        // This is the only binding on activityScope. Each factory type appears exactly once in
        // this module, and binding one of them again in the same container without allowing
        // overrides makes Kodein reject it when the container is built.
        ViewModelFactory45
    }
}
