/*
 * Captures LoginViewModelImpl as a Kodein TypeReference subclass, so its generic type is available
 * at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.login.login.LoginViewModelImpl

import org.kodein.di.TypeReference

class LoginViewModelTypeReference :
    TypeReference<LoginViewModelImpl>()
