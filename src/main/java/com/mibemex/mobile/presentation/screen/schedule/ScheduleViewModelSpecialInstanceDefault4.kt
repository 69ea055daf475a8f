/*
 * Kodein type token that keeps the generic type Repository<TrainerChallenge>.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.repository.Repository

import org.kodein.di.TypeReference

class ScheduleViewModelSpecialInstanceDefault4 : TypeReference<Repository<TrainerChallenge>>() {
}
