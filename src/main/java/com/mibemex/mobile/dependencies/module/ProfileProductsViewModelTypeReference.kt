/*
 * Captures ProfileProductsViewModel as the generic argument of a Kodein TypeReference, usable as a
 * type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.profile.products.ProfileProductsViewModel
import org.kodein.di.TypeReference

class ProfileProductsViewModelTypeReference : TypeReference<ProfileProductsViewModel>()
