/*
 * Subclassing TypeReference fixes PersonalTrainersViewModel as its argument, giving Kodein a
 * reusable type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.personal_trainers_purchase_process.PersonalTrainersViewModel
import org.kodein.di.TypeReference

class PersonalTrainersViewModelTypeReference : TypeReference<PersonalTrainersViewModel>()
