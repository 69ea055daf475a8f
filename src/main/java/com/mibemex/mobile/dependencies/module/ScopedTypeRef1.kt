/*
 * A TypeReference subclass that carries the plain Any type to Kodein.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.TypeReference

class ScopedTypeRef1 : TypeReference<Any>()
