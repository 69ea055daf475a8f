/*
 * Holds the description text and optional avatar image for a trainer challenge item.
 */
package com.mibemex.mobile.presentation.screen.schedule

data class TrainerChallenge(val challengeDescription: String, val trainerAvatar: String?)
