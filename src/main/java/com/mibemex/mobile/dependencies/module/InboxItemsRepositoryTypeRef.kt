/*
 * Gives Kodein a runtime token for the InboxItemsRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.InboxItemsRepository
import org.kodein.di.TypeReference

class InboxItemsRepositoryTypeRef : TypeReference<InboxItemsRepository>()
