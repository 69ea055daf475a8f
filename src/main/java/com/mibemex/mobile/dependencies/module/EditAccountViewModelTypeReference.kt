/*
 * Captures EditAccountViewModelImpl as a Kodein TypeReference subclass, so its generic type is
 * available at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.profile.account.EditAccountViewModelImpl

import org.kodein.di.TypeReference

class EditAccountViewModelTypeReference :
    TypeReference<EditAccountViewModelImpl>()
