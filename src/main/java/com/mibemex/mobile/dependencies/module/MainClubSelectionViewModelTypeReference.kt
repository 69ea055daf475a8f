/*
 * Subclassing TypeReference fixes MainClubSelectionViewModel as its argument, giving Kodein a
 * reusable type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.passes.main_club_selection.MainClubSelectionViewModel
import org.kodein.di.TypeReference

class MainClubSelectionViewModelTypeReference : TypeReference<MainClubSelectionViewModel>()
