/*
 * Gives Kodein the Long type through a TypeReference subclass it reads at runtime.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.TypeReference

class MultitonLongTypeRef : TypeReference<Long>()
