/*
 * Captures PersonalTrainingViewModel as the generic argument of a Kodein TypeReference type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.persoanl_training.PersonalTrainingViewModel
import org.kodein.di.TypeReference

class PersonalTrainingViewModelTypeReference : TypeReference<PersonalTrainingViewModel>()
