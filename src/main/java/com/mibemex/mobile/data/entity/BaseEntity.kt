/*
 * Declares an empty marker interface with no members to implement.
 */
package com.mibemex.mobile.data.entity

interface BaseEntity
