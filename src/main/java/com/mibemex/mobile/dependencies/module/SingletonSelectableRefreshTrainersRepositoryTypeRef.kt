/*
 * Subclassing TypeReference keeps the SelectableRefreshTrainersRepository type readable by Kodein
 * at runtime, through its generic superclass.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SelectableRefreshTrainersRepository
import org.kodein.di.TypeReference

class SingletonSelectableRefreshTrainersRepositoryTypeRef : TypeReference<SelectableRefreshTrainersRepository>()
