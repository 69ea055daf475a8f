/*
 * Gives Kodein a runtime token for the GuestRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.GuestRepository
import org.kodein.di.TypeReference

class GuestRepositoryTypeRef : TypeReference<GuestRepository>()
