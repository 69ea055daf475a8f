/*
 * Subclassing TypeReference captures ClubEntranceViewModel as a Kodein type token for lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.club_entrance.ClubEntranceViewModel
import org.kodein.di.TypeReference

class ClubEntranceViewModelTypeReference : TypeReference<ClubEntranceViewModel>()
