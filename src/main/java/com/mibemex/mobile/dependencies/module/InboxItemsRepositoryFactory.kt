/*
 * Creates an InboxItemsRepository inside an Application-typed Kodein no-argument binding, letting
 * instance() infer and resolve its single constructor dependency from the container.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.repository.InboxItemsRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object InboxItemsRepositoryFactory: (NoArgSimpleBindingKodein<Application>) -> InboxItemsRepository {
    override operator fun invoke(singleton: NoArgSimpleBindingKodein<Application>): InboxItemsRepository =
        InboxItemsRepository(singleton.instance())

}
