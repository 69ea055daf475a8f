/*
 * Moshi adapter that replaces JSON nulls with default values for fields carrying one of the
 * DebugNull qualifier annotations, while other fields keep Moshi's normal null handling. Each
 * qualifier pairs a @FromJson reader with a @ToJson writer. A reader peeks at the next token and
 * returns the real value when it is not null. Otherwise it consumes the null and returns a fixed
 * placeholder, or for city, phone, email, about and motto, a pick from an in-class array made
 * through one shared Random. Writers pass strings through unchanged and turn doubles, booleans and
 * enums into JSON strings. The qualifiers take effect only after an instance is added to the Moshi
 * builder.
 */
package com.mibemex.mobile.data.api.adapters

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import java.util.Random

class DebugNullHandlingJsonAdapter {

    /**
     * Fallback pool for cityFromJson; rand.nextInt(5) picks an index from 0 to 4, so two null
     * cities in one response can get different names.
     */
    private val randomCities = arrayOf(
        "Warszawa",
        "Kraków",
        "Szczecin",
        "Poznań",
        "Zakopane"
    )

    private val randomPhoneNumbers = arrayOf(
        "+48654245345",
        "+48677564987",
        "+48564876453"
    )

    private val randomEmail = arrayOf(
        "something@something.com",
        "somethingelse@something.com",
        "somebody@something.com"
    )

    private val randomPersonalTrainerAbout = arrayOf(
        "TODO: Fake about text due to empty API response"
    )

    private val randomPersonalTrainerMotto = arrayOf(
        "TODO: Fake motto text due to empty API response"
    )

    /**
     * One Random is shared by every array-based fallback; for the single-element about and motto
     * pools, nextInt(1) always yields 0, so those fallbacks are fixed.
     */
    private val rand = Random()

    @DebugNullCity
    @FromJson
    fun cityFromJson(reader: JsonReader): String {
        // Any non-null token is read with nextString, which also returns a number token as its
        // text but throws on an object, array or boolean.
        if (reader.peek() != JsonReader.Token.NULL) {
            return reader.nextString()
        }

        // The null must be consumed so the reader moves past this value; returning without it
        // would leave the following read looking at the same null.
        reader.nextNull<Unit>()

        return randomCities[rand.nextInt(randomCities.size)]
    }

    @ToJson
    fun cityToJson(@DebugNullCity something: String): String {
        return something
    }

    @DebugNullClubName
    @FromJson
    fun clubNameFromJson(reader: JsonReader): String {
        if(reader.peek() != JsonReader.Token.NULL){
            return reader.nextString()
        }

        reader.nextNull<Unit>()

        return "TODO: ClubName"
    }

    @ToJson
    fun clubNameToJson(@DebugNullClubName something: String): String {
        return something
    }

    @DebugNullPhoneNumber
    @FromJson
    fun phoneNumberFromJson(reader: JsonReader): String {
        if(reader.peek() != JsonReader.Token.NULL){
            return reader.nextString()
        }

        reader.nextNull<Unit>()

        return randomPhoneNumbers[rand.nextInt(randomPhoneNumbers.size)]
    }

    @ToJson
    fun phoneNumberToJson(@DebugNullPhoneNumber something: String): String {
        return something
    }

    @DebugNullEmail
    @FromJson
    fun emailFromJson(reader: JsonReader): String {
        if(reader.peek() != JsonReader.Token.NULL){
            return reader.nextString()
        }

        reader.nextNull<Unit>()

        return randomEmail[rand.nextInt(randomEmail.size)]
    }

    @ToJson
    fun emailToJson(@DebugNullEmail something: String): String {
        return something
    }

    /**
     * The return type is String, so the latitude is written as a quoted JSON string such as
     * "52.180537" rather than as a JSON number.
     */
    @ToJson
    fun latitudeToJson(@DebugNullLatitude something: Double): String {
        return something.toString()
    }

    @DebugNullLatitude
    @FromJson
    fun latitudeFromJson(reader: JsonReader): Double {
        // nextDouble also parses a numeric string, so both 52.18 and "52.18" are accepted, which
        // lets the string written by latitudeToJson be read back.
        if(reader.peek() != JsonReader.Token.NULL){
            return reader.nextDouble()
        }

        reader.nextNull<Unit>()

        return 52.180537 // Warszawa
    }

    @ToJson
    fun longitudeToJson(@DebugNullLongitude something: Double): String {
        return something.toString()
    }

    @DebugNullLongitude
    @FromJson
    fun longitudeFromJson(reader: JsonReader): Double {
        if(reader.peek() != JsonReader.Token.NULL){
            return reader.nextDouble()
        }

        reader.nextNull<Unit>()

        return 21.026742 // Warszawa
    }

    @DebugNullPersonalTrainerAbout
    @FromJson
    fun personalTrainerAboutFromJson(reader: JsonReader): String {
        if (reader.peek() != JsonReader.Token.NULL) {
            return reader.nextString()
        }

        reader.nextNull<Unit>()

        return randomPersonalTrainerAbout[rand.nextInt(randomPersonalTrainerAbout.size)]
    }

    @ToJson
    fun personalTrainerAboutToJson(@DebugNullPersonalTrainerAbout something: String): String {
        return something
    }


    @DebugNullPersonalTrainerMotto
    @FromJson
    fun personalTrainerMottoFromJson(reader: JsonReader): String {
        if (reader.peek() != JsonReader.Token.NULL) {
            return reader.nextString()
        }

        reader.nextNull<Unit>()

        return randomPersonalTrainerMotto[rand.nextInt(randomPersonalTrainerMotto.size)]
    }

    @ToJson
    fun personalTrainerMottoToJson(@DebugNullPersonalTrainerMotto something: String): String {
        return something
    }

    @ToJson
    fun trainerPositionToJson(@DebugNullTrainerPosition something: TrainerDto.Position): String {
        return something.toString()
    }

    @DebugNullTrainerPosition
    @FromJson
    fun trainerPositionFromJson(reader: JsonReader): TrainerDto.Position {
        if (reader.peek() != JsonReader.Token.NULL) {
            // valueOf matches the exact constant name, so a differently cased or unknown position
            // throws IllegalArgumentException rather than falling back to TRAINER.
            return TrainerDto.Position.valueOf(reader.nextString())
        }

        reader.nextNull<Unit>()

        return TrainerDto.Position.TRAINER
    }

    /**
     * Writes the flag as the string "true" or "false", which the STRING branch of boolFromJson
     * reads back.
     */
    @ToJson
    fun boolToJson(@DebugNullBoolean something: Boolean): String {
        return something.toString()
    }

    @DebugNullBoolean
    @FromJson
    fun boolFromJson(reader: JsonReader): Boolean {
        // The string check runs first because nextBoolean throws on string tokens; toBoolean
        // returns true only for "true" in any case, so "yes" or "1" become false.
        if (reader.peek() == JsonReader.Token.STRING) {
            return reader.nextString().toBoolean()
        }
        if (reader.peek() != JsonReader.Token.NULL) {
            return reader.nextBoolean()
        }

        // A null maps to false, the same result as an unrecognised string.
        reader.nextNull<Unit>()

        return false
    }

    @ToJson
    fun paymentMethodToJson(@DebugNullPaymentMethod something: PaymentMethodType): String {
        return something.value
    }

    @DebugNullPaymentMethod
    @FromJson
    fun paymentMethodFromJson(reader: JsonReader): PaymentMethodType {
        if (reader.peek() != JsonReader.Token.NULL) {
            // Constants are looked up by name; an unknown name throws IllegalArgumentException,
            // and only a null falls back to DIRECT_DEBIT.
            return PaymentMethodType.valueOf(reader.nextString())
        }

        reader.nextNull<Unit>()

        return PaymentMethodType.DIRECT_DEBIT
    }

    @DebugNullInvoiceAddressStringFieldMethod
    @FromJson
    fun invoiceAddressFromJson(reader: JsonReader): String {
        if (reader.peek() != JsonReader.Token.NULL) {
            return reader.nextString()
        }

        reader.nextNull<Unit>()

        return "TODO null api field"
    }

    @ToJson
    fun invoiceAddressToJson(@DebugNullInvoiceAddressStringFieldMethod something: String): String {
        return something
    }
}
