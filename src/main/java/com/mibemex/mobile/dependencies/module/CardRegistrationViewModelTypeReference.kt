/*
 * Gives Kodein a type token for CardRegistrationViewModel by subclassing TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.payments.card_registration.CardRegistrationViewModel
import org.kodein.di.TypeReference

class CardRegistrationViewModelTypeReference : TypeReference<CardRegistrationViewModel>()
