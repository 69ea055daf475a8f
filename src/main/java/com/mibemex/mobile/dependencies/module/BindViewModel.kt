package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import org.kodein.di.TypeToken
import org.kodein.di.generic

/**
 * Hands the view model a creator has just built to its owner's ViewModelProvider, in the
 * argument form the creators call; see the receiver form of `by` in ViewModelKt.kt.
 */
internal fun <T : ViewModel> by(viewModel: T, fragment: Fragment): T = viewModel.by(fragment)

internal fun <T : ViewModel> by(viewModel: T, activity: FragmentActivity): T = viewModel.by(activity)

internal fun <T : ViewModel> bindViewModel(viewModel: T, fragment: Fragment): T = viewModel.by(fragment)

/**
 * Type token of [T] with its full generic arguments, for the creators' Instance/Factory lookups.
 */
internal inline fun <reified T : Any> TT(): TypeToken<T> = generic()
