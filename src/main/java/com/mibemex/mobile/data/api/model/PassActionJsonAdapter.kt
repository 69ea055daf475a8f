/*
 * Converts PassAction to and from a JSON object with Moshi, where each of the 21 keys maps to one
 * nullable Boolean property. fromJson reads the keys in any order and stores each in a local. It
 * clears one bit of an int mask per key seen, then builds the object in one of two ways. If every
 * key appeared, it calls the constructor directly. Otherwise it calls, by reflection, the
 * constructor that takes the mask, which is looked up once and cached in constructorRef for later
 * calls. toJson writes all 21 keys back in the same fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class PassActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PassAction>() {

    /**
     * The position of each name here is the index that selectName returns, and the same index is
     * the bit cleared in the mask. Reordering, inserting or removing a name means the when
     * branches and their mask constants must change to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "freezeAllowed",
        "unfreezeAllowed",
        "cancelFreezeAllowed",
        "resignationAllowed",
        "contractCompletionAllowed",
        "cancelResignationAllowed",
        "cancelContractCompletionAllowed",
        "fastPaymentAllowed",
        "migrationAllowed",
        "cancelMigrationAllowed",
        "payAllowed",
        "changePaymentMethodAllowed",
        "promoCodeAllowed",
        "rescheduleAllowed",
        "payingOffDebtAllow",
        "addProductsAllowed",
        "upgradeOptionAllowed",
        "upgradeResignationAllow",
        "removeUpgradeCancellationAllow",
        "extendingAllow",
        "suspendingAllow"
    )

    /**
     * One nullable Boolean adapter reads and writes every field, so JSON null, true and false are
     * all accepted for every key.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "freezeAllowed")

    @Volatile
    private var constructorRef: Constructor<PassAction>? = null

    override fun fromJson(reader: JsonReader): PassAction {
        // Starts with all 32 bits set. Reading the key at options index i clears bit i, so a bit
        // still set after the loop marks a property that was absent from the JSON. A key present
        // with an explicit null still clears its bit, so null is passed for it instead of the
        // default.
        var mask = -1
        var freezeAllowed: Boolean? = null
        var unfreezeAllowed: Boolean? = null
        var cancelFreezeAllowed: Boolean? = null
        var resignationAllowed: Boolean? = null
        var contractCompletionAllowed: Boolean? = null
        var cancelResignationAllowed: Boolean? = null
        var cancelContractCompletionAllowed: Boolean? = null
        var fastPaymentAllowed: Boolean? = null
        var migrationAllowed: Boolean? = null
        var cancelMigrationAllowed: Boolean? = null
        var payAllowed: Boolean? = null
        var changePaymentMethodAllowed: Boolean? = null
        var promoCodeAllowed: Boolean? = null
        var rescheduleAllowed: Boolean? = null
        var payingOffDebtAllow: Boolean? = null
        var addProductsAllowed: Boolean? = null
        var upgradeOptionAllowed: Boolean? = null
        var upgradeResignationAllow: Boolean? = null
        var removeUpgradeCancellationAllow: Boolean? = null
        var extendingAllow: Boolean? = null
        var suspendingAllow: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a name not in the list.
            // A repeated key overwrites the earlier value, and clearing its already-cleared bit
            // changes nothing.
            when (reader.selectName(options)) {
                0 -> {
                    freezeAllowed = nullableBooleanAdapter.fromJson(reader)
                    // 0xfffffffe has only bit 0 clear, so this clears bit 0. Each later branch
                    // clears the next bit in the same way, up to bit 20 for suspendingAllow.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    unfreezeAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    cancelFreezeAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    resignationAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    contractCompletionAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    cancelResignationAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    cancelContractCompletionAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    fastPaymentAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    migrationAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    cancelMigrationAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    payAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    changePaymentMethodAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    promoCodeAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    rescheduleAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    payingOffDebtAllow = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    addProductsAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    upgradeOptionAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    upgradeResignationAllow = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    removeUpgradeCancellationAllow = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }
                19 -> {
                    extendingAllow = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }
                20 -> {
                    suspendingAllow = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped together with their whole value, including nested
                    // objects or arrays, so extra server fields don't fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Throws if the reader isn't positioned at the end of this object, so the reader is left
        // right after the closing brace for the caller.
        reader.endObject()

        // All 21 properties present: call the primary constructor directly;
        // otherwise the synthetic defaults constructor fills in missing ones.
        if (mask == 0xffe00000.toInt()) {
            // 0xffe00000 is -1 with its low 21 bits cleared, meaning all bits 0 to 20 were cleared
            // by their keys. If, for example, only freezeAllowed was missing, the mask is
            // 0xffe00001, this test fails, and the reflective path runs.
            return PassAction(
                freezeAllowed = freezeAllowed,
                unfreezeAllowed = unfreezeAllowed,
                cancelFreezeAllowed = cancelFreezeAllowed,
                resignationAllowed = resignationAllowed,
                contractCompletionAllowed = contractCompletionAllowed,
                cancelResignationAllowed = cancelResignationAllowed,
                cancelContractCompletionAllowed = cancelContractCompletionAllowed,
                fastPaymentAllowed = fastPaymentAllowed,
                migrationAllowed = migrationAllowed,
                cancelMigrationAllowed = cancelMigrationAllowed,
                payAllowed = payAllowed,
                changePaymentMethodAllowed = changePaymentMethodAllowed,
                promoCodeAllowed = promoCodeAllowed,
                rescheduleAllowed = rescheduleAllowed,
                payingOffDebtAllow = payingOffDebtAllow,
                addProductsAllowed = addProductsAllowed,
                upgradeOptionAllowed = upgradeOptionAllowed,
                upgradeResignationAllow = upgradeResignationAllow,
                removeUpgradeCancellationAllow = removeUpgradeCancellationAllow,
                extendingAllow = extendingAllow,
                suspendingAllow = suspendingAllow
            )
        } else {
            // Reads the volatile field once into a local, so the null check and the later use see
            // the same reference.
            var localCtor = constructorRef
            if (localCtor == null) {
                // The parameter types must match the constructor exactly: 21 boxed Booleans, then
                // a primitive int for the mask, then the marker type. Otherwise
                // getDeclaredConstructor throws NoSuchMethodException. Adding a property to
                // PassAction needs one more Boolean here, one more argument below and a wider
                // mask.
                localCtor = PassAction::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // Two threads that both see null may each look up and store a constructor. Either
                // stored value has the same parameter list.
                constructorRef = localCtor
            }
            // A set bit in the mask tells this constructor to use the property's default in place
            // of the passed null. For example, {"payAllowed":true} leaves the mask at 0xfffffbff,
            // so only payAllowed takes the parsed value and the other 20 take their defaults. The
            // final null fills the marker parameter. An exception thrown inside the constructor
            // reaches the caller wrapped in InvocationTargetException.
            return localCtor!!.newInstance(
                freezeAllowed,
                unfreezeAllowed,
                cancelFreezeAllowed,
                resignationAllowed,
                contractCompletionAllowed,
                cancelResignationAllowed,
                cancelContractCompletionAllowed,
                fastPaymentAllowed,
                migrationAllowed,
                cancelMigrationAllowed,
                payAllowed,
                changePaymentMethodAllowed,
                promoCodeAllowed,
                rescheduleAllowed,
                payingOffDebtAllow,
                addProductsAllowed,
                upgradeOptionAllowed,
                upgradeResignationAllow,
                removeUpgradeCancellationAllow,
                extendingAllow,
                suspendingAllow,
                mask,
                null
            )
        }
    }

    /**
     * A null PassAction is rejected here rather than written as JSON null. Callers that need null
     * support wrap this adapter with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value: PassAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key, including those whose value is null, in the same order as options.
        // Whether a null value appears in the output is decided by the writer's own null setting,
        // not by this method.
        writer.beginObject()
        writer.name("freezeAllowed")
        nullableBooleanAdapter.toJson(writer, value.freezeAllowed)
        writer.name("unfreezeAllowed")
        nullableBooleanAdapter.toJson(writer, value.unfreezeAllowed)
        writer.name("cancelFreezeAllowed")
        nullableBooleanAdapter.toJson(writer, value.cancelFreezeAllowed)
        writer.name("resignationAllowed")
        nullableBooleanAdapter.toJson(writer, value.resignationAllowed)
        writer.name("contractCompletionAllowed")
        nullableBooleanAdapter.toJson(writer, value.contractCompletionAllowed)
        writer.name("cancelResignationAllowed")
        nullableBooleanAdapter.toJson(writer, value.cancelResignationAllowed)
        writer.name("cancelContractCompletionAllowed")
        nullableBooleanAdapter.toJson(writer, value.cancelContractCompletionAllowed)
        writer.name("fastPaymentAllowed")
        nullableBooleanAdapter.toJson(writer, value.fastPaymentAllowed)
        writer.name("migrationAllowed")
        nullableBooleanAdapter.toJson(writer, value.migrationAllowed)
        writer.name("cancelMigrationAllowed")
        nullableBooleanAdapter.toJson(writer, value.cancelMigrationAllowed)
        writer.name("payAllowed")
        nullableBooleanAdapter.toJson(writer, value.payAllowed)
        writer.name("changePaymentMethodAllowed")
        nullableBooleanAdapter.toJson(writer, value.changePaymentMethodAllowed)
        writer.name("promoCodeAllowed")
        nullableBooleanAdapter.toJson(writer, value.promoCodeAllowed)
        writer.name("rescheduleAllowed")
        nullableBooleanAdapter.toJson(writer, value.rescheduleAllowed)
        writer.name("payingOffDebtAllow")
        nullableBooleanAdapter.toJson(writer, value.payingOffDebtAllow)
        writer.name("addProductsAllowed")
        nullableBooleanAdapter.toJson(writer, value.addProductsAllowed)
        writer.name("upgradeOptionAllowed")
        nullableBooleanAdapter.toJson(writer, value.upgradeOptionAllowed)
        writer.name("upgradeResignationAllow")
        nullableBooleanAdapter.toJson(writer, value.upgradeResignationAllow)
        writer.name("removeUpgradeCancellationAllow")
        nullableBooleanAdapter.toJson(writer, value.removeUpgradeCancellationAllow)
        writer.name("extendingAllow")
        nullableBooleanAdapter.toJson(writer, value.extendingAllow)
        writer.name("suspendingAllow")
        nullableBooleanAdapter.toJson(writer, value.suspendingAllow)
        writer.endObject()
    }

    /**
     * Gives a fixed label naming the target type, which makes adapters easy to tell apart in logs
     * and Moshi error messages.
     */
    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(")
            append("PassAction")
            append(')')
        }
    }
}
