/*
 * Type token capturing PassesRepository for Kodein lookups, under the ViewModelBinding27 name.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

internal object ViewModelBinding27PassesRepositoryType : TypeReference<PassesRepository>()
