/*
 * Captures plain Long, the same type as the other Long-only references here.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.TypeReference

class TrainingsPerTrainerIdTypeRef : TypeReference<Long>()
