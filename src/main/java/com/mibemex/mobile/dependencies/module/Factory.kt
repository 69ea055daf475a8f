/*
 * Registers the source factories in a named Kodein module, each built around the Api instance that
 * the container resolves. The container that imports this module must also bind Api, or resolution
 * fails when a factory is requested. Most entries are providers with no arguments.
 * AllInstructorsSourceFactory alone needs a caller-supplied set of club ids.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.domain.factory.AllInstructorsSourceFactory
import com.mibemex.mobile.domain.factory.ClubsSourceFactory
import com.mibemex.mobile.domain.factory.InboxItemsSourceFactory
import com.mibemex.mobile.domain.factory.RegistrationSourceFactory
import com.mibemex.mobile.domain.factory.invoice.MyInvoicesSourceFactory
import com.mibemex.mobile.domain.factory.login.LoginSourceFactory
import com.mibemex.mobile.domain.factory.products.MyProductsSourceFactory
import com.mibemex.mobile.domain.factory.profile.instrucotor.MyInstructorsSourceFactory
import com.mibemex.mobile.domain.factory.profile.notifications.MyNotificationsSourceFactory
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

val factoryModule = Kodein.Module(name = "factoryModule") {
    // A provider binding builds a new LoginSourceFactory on every retrieval and looks up Api again
    // each time, so callers never share an instance.
    bind<LoginSourceFactory>() with provider { LoginSourceFactory(instance<Api>()) }
    bind<ClubsSourceFactory>() with provider { ClubsSourceFactory(instance<Api>()) }
    bind<MyInstructorsSourceFactory>() with provider { MyInstructorsSourceFactory(instance<Api>()) }
    bind<MyProductsSourceFactory>() with provider { MyProductsSourceFactory(instance<Api>()) }
    bind<MyInvoicesSourceFactory>() with provider { MyInvoicesSourceFactory(instance<Api>()) }
    bind<RegistrationSourceFactory>() with provider { RegistrationSourceFactory(instance<Api>()) }
    bind<MyNotificationsSourceFactory>() with provider { MyNotificationsSourceFactory(instance<Api>()) }
    // A factory binding requires an argument at retrieval, such as setOf(3L, 7L), and builds a new
    // object on every call, even for an equal set.
    bind<AllInstructorsSourceFactory>() with factory { clubIds: Set<Long> ->
        AllInstructorsSourceFactory(instance<Api>(), clubIds)
    }
    // The inbox factory uses the same provider pattern as the others.
    bind<InboxItemsSourceFactory>() with provider { InboxItemsSourceFactory(instance<Api>()) }
}
