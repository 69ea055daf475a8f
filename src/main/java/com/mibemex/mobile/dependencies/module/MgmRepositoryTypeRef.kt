/*
 * Gives Kodein a runtime token for the MgmRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.MgmRepository
import org.kodein.di.TypeReference

class MgmRepositoryTypeRef : TypeReference<MgmRepository>()
