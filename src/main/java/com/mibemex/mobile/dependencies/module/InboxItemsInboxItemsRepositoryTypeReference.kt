/*
 * Type token for InboxItemsRepository, resolved untagged for the inbox list view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.InboxItemsRepository
import org.kodein.di.TypeReference

internal class InboxItemsInboxItemsRepositoryTypeReference:
    TypeReference<InboxItemsRepository>()
