/*
 * A throwable exception that carries only a message, unlike the Error subclasses.
 */
package com.mibemex.mobile.domain.error

class EntranceException(message: String): Exception(message)
