/*
 * Subclasses Kodein's TypeReference to capture DashboardState as a runtime type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.dashboard.DashboardState
import org.kodein.di.TypeReference

class AgreementsRepositoryDashboardStateTypeReference : TypeReference<DashboardState>()
