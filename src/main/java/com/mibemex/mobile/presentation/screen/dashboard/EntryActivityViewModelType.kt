/*
 * Kodein type reference that keeps EntryActivityViewModel as its generic type, for lookups.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import com.mibemex.mobile.presentation.screen.EntryActivityViewModel
import org.kodein.di.TypeReference

private class EntryActivityViewModelType : TypeReference<EntryActivityViewModel>()
