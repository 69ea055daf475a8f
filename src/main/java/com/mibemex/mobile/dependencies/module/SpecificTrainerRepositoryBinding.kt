/*
 * Multiton creator keyed by trainer id: each distinct Long gets its own SpecificTrainerRepository,
 * with the api resolved from the container by type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificTrainerRepository
import org.kodein.di.bindings.SimpleBindingKodein
import org.kodein.di.generic.instance

internal val SpecificTrainerRepositoryBinding =
    { multiton: SimpleBindingKodein<Any?>, trainerId: Long ->
        SpecificTrainerRepository(
            api = multiton.dkodein.instance(),
            trainerId = trainerId
        )
    }
