/*
 * Captures InboxItemsRepository as a Kodein TypeReference, read from the generic superclass at
 * runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.InboxItemsRepository
import org.kodein.di.TypeReference

class SingletonInboxItemsRepositoryTypeRef : TypeReference<InboxItemsRepository>()
