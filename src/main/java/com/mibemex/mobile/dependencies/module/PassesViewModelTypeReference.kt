/*
 * Subclassing TypeReference captures PassesViewModel as a Kodein type token for lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.passes.PassesViewModel
import org.kodein.di.TypeReference

class PassesViewModelTypeReference : TypeReference<PassesViewModel>()
