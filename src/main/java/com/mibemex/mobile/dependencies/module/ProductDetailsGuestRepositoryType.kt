/*
 * Type token capturing GuestRepository for the product details binding.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.GuestRepository
import org.kodein.di.TypeReference

internal object ProductDetailsGuestRepositoryType : TypeReference<GuestRepository>()
