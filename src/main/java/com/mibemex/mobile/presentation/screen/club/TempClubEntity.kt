/*
 * Immutable data class that groups one club's contact details, management hours, parking and
 * entrance notes, transport info, photos, two managers and trainers into one value.
 */
package com.mibemex.mobile.presentation.screen.club

import com.mibemex.mobile.data.api.model.TrainerDto

import org.threeten.bp.LocalTime

/**
 * As a data class, equals and hashCode compare every field, including the photo and trainer sets.
 */
data class TempClubEntity(
    val clubId: Long,
    val name: String,
    val address: ClubAddress,
    val csoPhoneNumber: String,
    val managementWorkHourStart: LocalTime,
    val managementWorkHourEnd: LocalTime,
    val parkingInfo: String,
    val nightEntranceInfo: String,
    val clubPublicTransportInfo: ClubPublicTransportInfo,
    val clubPhotos: Set<String>,
    val mainManager: PersonData,
    val viceManager: PersonData,
    val trainers: Set<TrainerDto>,
)
