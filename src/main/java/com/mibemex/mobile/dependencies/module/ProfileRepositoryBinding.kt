/*
 * Creator lambda for the member repository singleton: it builds a ProfileRepository from three
 * container lookups, api, cache and preferences, each resolved by the constructor parameter's
 * type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.ProfileRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal val ProfileRepositoryBinding =
    { multiton: NoArgSimpleBindingKodein<Any?> ->
        ProfileRepository(
            api = multiton.dkodein.instance(),
            cache = multiton.dkodein.instance(),
            preferences = multiton.dkodein.instance()
        )
    }
