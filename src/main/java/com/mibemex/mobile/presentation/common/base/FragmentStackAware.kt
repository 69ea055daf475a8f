/*
 * Declares a single callback for reaching the top of a fragment stack.
 */
package com.mibemex.mobile.presentation.common.base

interface FragmentStackAware {
    fun topOfFragmentStackReached()
}
