/*
 * Captures plain Long, the same type as the other Long-only references here, so the type alone
 * can't tell these bindings apart.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.TypeReference

class SpecificClubIdTypeRef : TypeReference<Long>()
