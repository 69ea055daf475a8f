/*
 * Two-argument creator for one training: the first Long is the trainer id and the second is passed
 * on as memberTrainingId. The module wraps it in SpecificTrainingMultiAdapter before binding it.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificTrainingRepository
import org.kodein.di.bindings.SimpleBindingKodein
import org.kodein.di.generic.instance

internal val SpecificTrainingRepositoryBinding =
    { multiton: SimpleBindingKodein<Any?>, trainerId: Long, trainingId: Long ->
        SpecificTrainingRepository(
            api = multiton.dkodein.instance(),
            trainerId = trainerId,
            memberTrainingId = trainingId
        )
    }
