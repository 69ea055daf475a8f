/*
 * Creator lambda for the SelectableRefreshApiRepository<TrainerDto, Long> singleton, built as a
 * SelectableRefreshTrainersRepository with its api resolved from the container.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SelectableRefreshTrainersRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal val SelectableRefreshTrainersRepositoryBinding =
    { multiton: NoArgSimpleBindingKodein<Any?> ->
        SelectableRefreshTrainersRepository(
            api = multiton.dkodein.instance()
        )
    }
