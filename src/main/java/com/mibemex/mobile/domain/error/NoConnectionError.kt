/*
 * Error subclass holding an optional IOException cause, null when none is given.
 */
package com.mibemex.mobile.domain.error

import java.io.IOException

data class NoConnectionError(val exception: IOException? = null): Error()
