/*
 * Converts between JSON objects and Member instances through Moshi, delegating each field's value
 * to a child adapter fetched once from the Moshi instance when the adapter is built. Reading
 * matches each key against a fixed options table, keeps the value in a local variable and clears
 * one bit of an int mask for every key seen. The mask then picks the path: a direct constructor
 * call when all 28 keys appeared, otherwise a reflective call to Member's defaults-aware
 * constructor. That constructor is looked up on first need and cached in a volatile field for
 * later calls. Writing emits all 28 keys in one fixed order.
 */
package com.mibemex.mobile.data.entity

import com.mibemex.mobile.data.api.response.ForeignerDocumentContent
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.data.entity.registration.PayerAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter Moshi dla [Member].
 */
class MemberJsonAdapter(moshi: Moshi) : JsonAdapter<Member>() {
    // Opcje pozycji JSON: indeksy odpowiadają gałęziom w when w fromJson
    private val options = JsonReader.Options.of(
        "bankAccount","useContactAddressOnInvoice","passwordChangeRequired",
        "gender","tagIds","underage","invoiceAddress","version","birthDate","clubIds",
        "originClubId","payerAddress","phone","surname","identity","name","contactAddress",
        "guardianAddress","id","email","foreigner","foreignerDocument","avatarUrl","pesel","pin",
        "agreements","mgmAvailable","newInboxItemExists"
    )

    // Adaptery dla typów pól
    private val booleanAdapter      = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "bankAccount")
    /**
     * This one String adapter serves every String field (gender, birthDate, phone, surname, name,
     * email, avatarUrl, pesel), so the field name given here does not limit where it is used.
     */
    private val stringAdapter       = moshi.adapter<String?>(String::class.java,           emptySet(), "gender")
    /**
     * List<Int> has no class literal, so the type is built with Types.newParameterizedType using
     * boxed Integer as the element type.
     */
    private val intListAdapter      = moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "tagIds")
    private val invoiceAddrAdapter  = moshi.adapter<InvoiceAddress?>(InvoiceAddress::class.java,    emptySet(), "invoiceAddress")
    /**
     * The boxed Integer type is used instead of primitive int, because Moshi's boxed adapters map
     * a JSON null to null rather than failing.
     */
    private val intAdapter          = moshi.adapter<Int?>(Int::class.javaObjectType,    emptySet(), "version")
    private val longListAdapter     = moshi.adapter<List<Long>>(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "clubIds")
    /**
     * Shared by originClubId, id and pin, so a change to this adapter affects all three keys.
     */
    private val longAdapter         = moshi.adapter<Long?>(Long::class.javaObjectType,   emptySet(), "originClubId")
    private val payerAddrAdapter    = moshi.adapter<PayerAddress?>(PayerAddress::class.java,      emptySet(), "payerAddress")
    private val identityAdapter     = moshi.adapter<Identity?>(Identity::class.java,          emptySet(), "identity")
    private val contactAddrAdapter  = moshi.adapter<ContactAddress?>(ContactAddress::class.java,    emptySet(), "contactAddress")
    private val guardAddrAdapter    = moshi.adapter<GuardianAddress?>(GuardianAddress::class.java,   emptySet(), "guardianAddress")
    private val foreignerDocAdapter = moshi.adapter<ForeignerDocumentContent?>(ForeignerDocumentContent::class.java, emptySet(), "foreignerDocument")
    private val stringListAdapter   = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "agreements")

    /**
     * Caches the reflective constructor used only when some key was missing. Volatile makes a
     * value written by one thread visible to the others. If two threads miss the cache at once,
     * each only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Member>? = null

    /**
     * Reads one JSON object and builds a Member from it, with absent keys left to Member's own
     * defaults.
     */
    override fun fromJson(reader: JsonReader): Member {
        // 1) Lokalne zmienne -> każda zainicjalizowana na null
        var bankAccount: Boolean? = null
        var useContactAddressOnInvoice: Boolean? = null
        var passwordChangeRequired: Boolean? = null
        var gender: String? = null
        var tagIds: List<Int>? = null
        var underage: Boolean? = null
        var invoiceAddress: InvoiceAddress? = null
        var version: Int? = null
        var birthDate: String? = null
        var clubIds: List<Long>? = null
        var originClubId: Long? = null
        var payerAddress: PayerAddress? = null
        var phone: String? = null
        var surname: String? = null
        var identity: Identity? = null
        var name: String? = null
        var contactAddress: ContactAddress? = null
        var guardianAddress: GuardianAddress? = null
        var id: Long? = null
        var email: String? = null
        var foreigner: Boolean? = null
        var foreignerDocument: ForeignerDocumentContent? = null
        var avatarUrl: String? = null
        var agreements: List<String>? = null
        var pesel : String? = null
        var pin : Long? = null
        var mgmAvailable: Boolean? = null
        var newInboxItemExists: Boolean? = null

        // Bit k wyzerowany = pole o indeksie k wystąpiło w JSON
        var mask = -1

        // 2) Parsowanie pól
        reader.beginObject()
        // The mask starts at -1, with all 32 bits set, and branch k clears bit k. Once keys 0 to
        // 27 have all been seen, only bits 28 to 31 remain, giving 0xF0000000. A duplicate key
        // clears a bit that is already clear, and its later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table.
            // That key and its value are skipped without touching the mask.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null still clears the bit, so a key that is present but null differs from
                // an absent key. The first passes null to Member, while the second lets Member
                // apply its default.
                0  -> { bankAccount                     = booleanAdapter.fromJson(reader); mask = mask and (1 shl 0).inv() }
                1  -> { useContactAddressOnInvoice      = booleanAdapter.fromJson(reader); mask = mask and (1 shl 1).inv() }
                2  -> { passwordChangeRequired          = booleanAdapter.fromJson(reader); mask = mask and (1 shl 2).inv() }
                3  -> { gender                          = stringAdapter.fromJson(reader); mask = mask and (1 shl 3).inv() }
                4  -> { tagIds                          = intListAdapter.fromJson(reader); mask = mask and (1 shl 4).inv() }
                5  -> { underage                        = booleanAdapter.fromJson(reader); mask = mask and (1 shl 5).inv() }
                6  -> { invoiceAddress                  = invoiceAddrAdapter.fromJson(reader); mask = mask and (1 shl 6).inv() }
                7  -> { version                         = intAdapter.fromJson(reader); mask = mask and (1 shl 7).inv() }
                8  -> { birthDate                       = stringAdapter.fromJson(reader); mask = mask and (1 shl 8).inv() }
                // clubIds is the only key whose null value throws. Util.unexpectedNull builds an
                // exception naming the field and the reader's path. Other list keys such as tagIds
                // or agreements accept null.
                9  -> {
                    clubIds                             = longListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clubIds", "clubIds", reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> { originClubId                    = longAdapter.fromJson(reader); mask = mask and (1 shl 10).inv() }
                11 -> { payerAddress                    = payerAddrAdapter.fromJson(reader); mask = mask and (1 shl 11).inv() }
                12 -> { phone                           = stringAdapter.fromJson(reader); mask = mask and (1 shl 12).inv() }
                13 -> { surname                         = stringAdapter.fromJson(reader); mask = mask and (1 shl 13).inv() }
                14 -> { identity                        = identityAdapter.fromJson(reader); mask = mask and (1 shl 14).inv() }
                15 -> { name                            = stringAdapter.fromJson(reader); mask = mask and (1 shl 15).inv() }
                16 -> { contactAddress                  = contactAddrAdapter.fromJson(reader); mask = mask and (1 shl 16).inv() }
                17 -> { guardianAddress                 = guardAddrAdapter.fromJson(reader); mask = mask and (1 shl 17).inv() }
                18 -> { id                              = longAdapter.fromJson(reader); mask = mask and (1 shl 18).inv() }
                19 -> { email                           = stringAdapter.fromJson(reader); mask = mask and (1 shl 19).inv() }
                20 -> { foreigner                       = booleanAdapter.fromJson(reader); mask = mask and (1 shl 20).inv() }
                21 -> { foreignerDocument               = foreignerDocAdapter.fromJson(reader); mask = mask and (1 shl 21).inv() }
                22 -> { avatarUrl                       = stringAdapter.fromJson(reader); mask = mask and (1 shl 22).inv() }
                23 -> { pesel                           = stringAdapter.fromJson(reader); mask = mask and (1 shl 23).inv() }
                24 -> { pin                             = longAdapter.fromJson(reader); mask = mask and (1 shl 24).inv() }
                25 -> { agreements                      = stringListAdapter.fromJson(reader); mask = mask and (1 shl 25).inv() }
                26 -> { mgmAvailable                    = booleanAdapter.fromJson(reader); mask = mask and (1 shl 26).inv() }
                27 -> { newInboxItemExists              = booleanAdapter.fromJson(reader); mask = mask and (1 shl 27).inv() }

                else -> { /* inne pola — ignorujemy */ }
            }
        }
        // Consumes the closing brace, so that after this call the reader sits just past this
        // object for any enclosing adapter.
        reader.endObject()

        // 3) wszystkie pola obecne — zwykły konstruktor
        if (mask == 0xF000_0000.toInt()) {
            // This is reached only when the mask equals 0xF0000000, meaning all 28 keys were read,
            // so no default is needed and the plain constructor is called. The cast on clubIds
            // holds because branch 9 either stored a non-null list or threw.
            return Member(
                bankAccount                = bankAccount,
                useContactAddressOnInvoice = useContactAddressOnInvoice,
                passwordChangeRequired     = passwordChangeRequired,
                gender                     = gender,
                tagIds                     = tagIds,
                underage                   = underage,
                invoiceAddress            = invoiceAddress,
                version                   = version,
                birthDate                 = birthDate,
                clubIds                   = clubIds as List<Long>,
                originClubId              = originClubId,
                payerAddress              = payerAddress,
                phone                     = phone,
                surname                   = surname,
                identity                  = identity,
                name                      = name,
                contactAddress            = contactAddress,
                guardianAddress           = guardianAddress,
                id                        = id,
                email                     = email,
                foreigner                 = foreigner,
                foreignerDocument         = foreignerDocument,
                avatarUrl                 = avatarUrl,
                pesel                   = pesel,
                pin                   = pin,
                agreements                = agreements,
                mgmAvailable           = mgmAvailable,
                newInboxItemExists= newInboxItemExists

            )
        }

        // 4) refleksyjne wywołanie konstruktora z Kotlinowymi domyślnymi
        val ctor = constructorRef ?: Member::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,  // bankAccount
            Boolean::class.javaObjectType,  // useContactAddressOnInvoice
            Boolean::class.javaObjectType,  // passwordChangeRequired
            String::class.java,             // gender
            List::class.java,               // tagIds
            Boolean::class.javaObjectType,  // underage
            InvoiceAddress::class.java,     // invoiceAddress
            Int::class.javaObjectType,      // version
            String::class.java,             // birthDate
            List::class.java,               // clubIds
            Long::class.javaObjectType,     // originClubId
            PayerAddress::class.java,       // payerAddress
            String::class.java,             // phone
            String::class.java,             // surname
            Identity::class.java,           // identity
            String::class.java,             // name
            ContactAddress::class.java,     // contactAddress
            GuardianAddress::class.java,    // guardianAddress
            Long::class.javaObjectType,     // id
            String::class.java,             // email
            Boolean::class.javaObjectType,  // foreigner
            ForeignerDocumentContent::class.java, // foreignerDocument
            String::class.java,              // avatarUrl
            String::class.java,              // pesel
            Long::class.javaObjectType,      // pin
            List::class.java,  // agreements
            Boolean::class.javaObjectType,   // mgmAvailable
            Boolean::class.javaObjectType,   // newInboxItemExists
            Int::class.javaPrimitiveType!!,                 // mask
            Util.DEFAULT_CONSTRUCTOR_MARKER // DefaultConstructorMarker
        ).also { constructorRef = it }

        // On the first call with a missing key, getDeclaredConstructor finds the constructor that
        // takes the 28 field types in declaration order, followed by a primitive int mask and the
        // DefaultConstructorMarker class. That constructor is then cached. newInstance passes the
        // parsed values in the same order, then the mask, whose set bits mark parameters that take
        // their default, then null for the marker. Example: if only id is absent, bit 18 stays
        // set, so id comes from Member's default rather than from the null passed here. Reordering
        // Member's parameters requires updating options, the when branches, this type list and
        // these arguments together.
        return ctor.newInstance(
            bankAccount,                    // 1
            useContactAddressOnInvoice,     // 2
            passwordChangeRequired,         // 3
            gender,                         // 4
            tagIds,                         // 5
            underage,                       // 6
            invoiceAddress,                 // 7
            version,                        // 8
            birthDate,                      // 9
            clubIds,                        // 10
            originClubId,                   // 11
            payerAddress,                   // 12
            phone,                          // 13
            surname,                        // 14
            identity,                       // 15
            name,                           // 16
            contactAddress,                 // 17
            guardianAddress,                // 18
            id,                             // 19
            email,                          // 20
            foreigner,                      // 21
            foreignerDocument,              // 22
            avatarUrl,                       // 23
            pesel,                          // 24
            pin,                         // 25
            agreements,                  // 26
            mgmAvailable,                // 27
            newInboxItemExists,          // 28
            mask,                        // 29
            null                            // 30
        )
    }

    /**
     * A null Member is rejected with an exception, as the message says; callers that need null
     * output wrap the adapter with nullSafe(). Null field values are handed to the child adapters
     * as null. Keys are written in the same order as the options table, so output read back by
     * fromJson maps each key to the same branch.
     */
    override fun toJson(writer: JsonWriter, value: Member?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bankAccount");                     booleanAdapter.toJson(writer, value.bankAccount)
        writer.name("useContactAddressOnInvoice");      booleanAdapter.toJson(writer, value.useContactAddressOnInvoice)
        writer.name("passwordChangeRequired");          booleanAdapter.toJson(writer, value.passwordChangeRequired)
        writer.name("gender");                          stringAdapter.toJson(writer, value.gender)
        writer.name("tagIds");                          intListAdapter.toJson(writer, value.tagIds)
        writer.name("underage");                        booleanAdapter.toJson(writer, value.underage)
        writer.name("invoiceAddress");                 invoiceAddrAdapter.toJson(writer, value.invoiceAddress)
        writer.name("version");                         intAdapter.toJson(writer, value.version)
        writer.name("birthDate");                       stringAdapter.toJson(writer, value.birthDate)
        // Written with the same list adapter that fromJson uses. A Member whose clubIds is null
        // would write null, and reading that back throws in branch 9.
        writer.name("clubIds");                         longListAdapter.toJson(writer, value.clubIds)
        writer.name("originClubId");                    longAdapter.toJson(writer, value.originClubId)
        writer.name("payerAddress");                   payerAddrAdapter.toJson(writer, value.payerAddress)
        writer.name("phone");                           stringAdapter.toJson(writer, value.phone)
        writer.name("surname");                         stringAdapter.toJson(writer, value.surname)
        writer.name("identity");                       identityAdapter.toJson(writer, value.identity)
        writer.name("name");                            stringAdapter.toJson(writer, value.name)
        writer.name("contactAddress");                 contactAddrAdapter.toJson(writer, value.contactAddress)
        writer.name("guardianAddress");                guardAddrAdapter.toJson(writer, value.guardianAddress)
        writer.name("id");                              longAdapter.toJson(writer, value.id)
        writer.name("email");                           stringAdapter.toJson(writer, value.email)
        writer.name("foreigner");                       booleanAdapter.toJson(writer, value.foreigner)
        writer.name("foreignerDocument");              foreignerDocAdapter.toJson(writer, value.foreignerDocument)
        writer.name("avatarUrl");                       stringAdapter.toJson(writer, value.avatarUrl)
        writer.name("pesel"); stringAdapter.toJson(writer, value.pesel)
        writer.name("pin"); longAdapter.toJson(writer, value.pin)
        writer.name("agreements"); stringListAdapter.toJson(writer, value.agreements)
        writer.name("mgmAvailable"); booleanAdapter.toJson(writer, value.mgmAvailable)
        writer.name("newInboxItemExists"); booleanAdapter.toJson(writer, value.newInboxItemExists)
        writer.endObject()
    }

    /**
     * A capacity of 28 equals the length of "GeneratedJsonAdapter(Member)": 21 characters for the
     * prefix, 6 for the name and 1 for the closing parenthesis, so the builder never resizes.
     */
    override fun toString(): String = StringBuilder(28).apply { append("GeneratedJsonAdapter(").append("Member").append(')') }.toString()
}
