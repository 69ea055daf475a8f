/*
 * Type token capturing GetInstructorInteractor for the personal trainer details binding.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.GetInstructorInteractor
import org.kodein.di.TypeReference

internal object PersonalTrainersDetailsGetInstructorInteractorType : TypeReference<GetInstructorInteractor>()
