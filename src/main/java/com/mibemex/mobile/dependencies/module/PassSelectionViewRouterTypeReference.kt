/*
 * Type token for ViewRouter, resolved untagged for the pass selection view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.common.base.ViewRouter
import org.kodein.di.TypeReference

internal class PassSelectionViewRouterTypeReference: TypeReference<ViewRouter>()
