/*
 * Creator lambda for the singleton tagged myActiveTrainings; it builds a
 * MyActiveTrainingsRepository whose api is resolved from the container by type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.MyActiveTrainingsRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal val MyActiveTrainingsRepositoryBinding =
    { multion: NoArgSimpleBindingKodein<Any?> ->
        MyActiveTrainingsRepository(
            api = multion.dkodein.instance()
        )
    }
