/*
 * Type token capturing UserSession for the personal trainers purchase binding.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.auth.UserSession
import org.kodein.di.TypeReference

internal object PersonalTrainersUserSessionType : TypeReference<UserSession>()
