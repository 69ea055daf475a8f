/*
 * Type token for PersonalTrainersDetailsViewModel, made by subclassing Kodein's TypeReference with
 * that generic argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.persoanl_training.details.PersonalTrainersDetailsViewModel
import org.kodein.di.TypeReference

class PersonalTrainersDetailsViewModelTypeReference : TypeReference<PersonalTrainersDetailsViewModel>()
