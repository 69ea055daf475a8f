/*
 * Hands Kodein the GuestRepository type through this TypeReference subclass's generic superclass.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.GuestRepository
import org.kodein.di.TypeReference

class SingletonGuestRepositoryTypeRef : TypeReference<GuestRepository>()
