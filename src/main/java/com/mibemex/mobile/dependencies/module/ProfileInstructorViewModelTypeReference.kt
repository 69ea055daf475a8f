/*
 * Captures ProfileInstructorViewModel as the generic argument of a Kodein TypeReference, usable as
 * a type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.profile.instructor.ProfileInstructorViewModel
import org.kodein.di.TypeReference

class ProfileInstructorViewModelTypeReference : TypeReference<ProfileInstructorViewModel>()
