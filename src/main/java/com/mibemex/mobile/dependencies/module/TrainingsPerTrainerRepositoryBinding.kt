/*
 * Multiton creator keyed by trainer id, registered under the trainingsPerTrainer tag; it builds a
 * TrainingsPerTrainerRepository with its api resolved from the container.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.TrainingsPerTrainerRepository
import org.kodein.di.bindings.SimpleBindingKodein
import org.kodein.di.generic.instance

internal val TrainingsPerTrainerRepositoryBinding =
    { multiton: SimpleBindingKodein<Any?>, trainerId: Long ->
        TrainingsPerTrainerRepository(
            api = multiton.dkodein.instance(),
            trainerId = trainerId
        )
    }
