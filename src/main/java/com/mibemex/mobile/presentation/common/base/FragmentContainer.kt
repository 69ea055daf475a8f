/*
 * Supplies the resource ids of the regular and root fragment containers.
 */
package com.mibemex.mobile.presentation.common.base

import androidx.annotation.IdRes

interface FragmentContainer {
    @get:IdRes
    val fragmentContainerId: Int

    @get:IdRes
    val rootFragmentContainerId: Int
}
