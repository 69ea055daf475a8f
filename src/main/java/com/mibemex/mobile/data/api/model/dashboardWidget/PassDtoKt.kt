/*
 * Declares one string constant, and pins the file's JVM class name to PassDtoKt.
 */
@file:JvmName("PassDtoKt")

package com.mibemex.mobile.data.api.model.dashboardWidget

const val MULTI_SPORT_NAME = "multisport"
