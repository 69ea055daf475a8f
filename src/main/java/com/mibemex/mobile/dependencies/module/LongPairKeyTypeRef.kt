/*
 * Captures a Multi2 key of two Longs, the key type SpecificTrainingMultiAdapter accepts.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.Multi2
import org.kodein.di.TypeReference

class LongPairKeyTypeRef : TypeReference<Multi2<Long,Long>>()
