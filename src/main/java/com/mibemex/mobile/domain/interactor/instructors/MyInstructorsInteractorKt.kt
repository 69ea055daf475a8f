/*
 * Holds the page size used when building the instructors paged list.
 */
@file:JvmName("MyInstructorsInteractorKt")

package com.mibemex.mobile.domain.interactor.instructors

/**
 * Internal to this package; the invoice package declares its own PAGE_SIZE of 4.
 */
internal const val PAGE_SIZE = 2
