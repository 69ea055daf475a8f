/*
 * Defines a top-level integer view-type constant, zero, for this package.
 */
package com.mibemex.mobile.presentation.common.adapter

const val DEFAULT_VIEW_TYPE = 0
