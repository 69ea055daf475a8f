/*
 * Type token for DeepLinkUtils, resolved untagged for the inbox details view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.utils.DeepLinkUtils
import org.kodein.di.TypeReference

internal class InboxDetailsDeepLinkUtilsTypeReference:
    TypeReference<DeepLinkUtils>()
