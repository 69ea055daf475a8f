/*
 * Captures Any as a Kodein TypeReference, with no type arguments to keep.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.TypeReference

class ScopedTypeRef11 : TypeReference<Any>()
