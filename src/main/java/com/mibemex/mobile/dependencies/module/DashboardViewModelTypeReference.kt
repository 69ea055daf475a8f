/*
 * Type token for DashboardViewModel, made by subclassing Kodein's TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.dashboard.DashboardViewModel
import org.kodein.di.TypeReference

class DashboardViewModelTypeReference : TypeReference<DashboardViewModel>()
