/*
 * Kodein type reference that keeps DashboardViewModel as its generic type.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import org.kodein.di.TypeReference

private class DashboardViewModelType : TypeReference<DashboardViewModel>()
