/*
 * Type token for InboxItemsRepository, resolved untagged for the inbox details view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.InboxItemsRepository
import org.kodein.di.TypeReference

internal class InboxDetailsInboxItemsRepositoryTypeReference:
    TypeReference<InboxItemsRepository>()
