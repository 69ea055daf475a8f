/*
 * Holds the page size used when building the invoices paged list.
 */
@file:JvmName("MyInvoicesInteractorKt")

package com.mibemex.mobile.domain.interactor.invoice

/**
 * This resolves separately from the instructors PAGE_SIZE of 2 because each lives in its own
 * package.
 */
internal const val PAGE_SIZE = 4
