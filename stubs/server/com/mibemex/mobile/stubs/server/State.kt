// Stand-in for the app's backend server (the members REST API), used for runs and tests.
// This file holds the in-memory state every answer is computed from.
package com.mibemex.mobile.stubs.server

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Club(
    val id: Long, val name: String, val city: String, val street: String, val postalCode: String,
    val latitude: Double, val longitude: Double
)

class ClassCategory(val id: Long, val name: String, val color: String, val description: String)

/** A trainer specialisation (TrainerDto.Course on the wire). */
class Specialization(val id: Long, val description: String)

class Trainer(
    val id: Long, val name: String, val surname: String, val clubId: Long, val about: String,
    val motto: String, val specializationIds: List<Long>, val additionalCourses: List<String>
) {
    val fullName get() = "$name $surname"
}

class GroupClass(
    val id: Long, val name: String, val description: String, val categoryId: Long, val trainerId: Long,
    val clubId: Long, val zoneName: String, val start: LocalDateTime, val durationMinutes: Int,
    var maxParticipants: Int, var maxSubstitutions: Int,
    /** Places taken by people who are not members of this stub. */
    var otherParticipants: Int = 0,
    var enrolmentAvailabilityInHours: Int = 336,
    /** A blocked class refuses reservations with HTTP 406. */
    var blocked: Boolean = false
) {
    val end: LocalDateTime get() = start.plusMinutes(durationMinutes.toLong())
}

/** status: RESERVED, SUBSTITUTED, PRESENCE, ABSENCE or CANCELED (left by the member). */
class Reservation(
    val id: Long, val memberId: Long, val classId: Long, var status: String, val createdAt: LocalDateTime
)

/** An enrolment the app polls; the first poll answers IN_PROGRESS, later ones [outcome] (DONE or FAILED). */
class ReservationJob(
    val uuid: String, val memberId: Long, val classId: Long, val outcome: String, val reservationId: Long?,
    val resultStatus: String, val detail: String?, var polls: Int = 0
)

class PassType(
    val id: Long, val name: String, val description: String, val type: String,
    /** Empty means every club. */
    val clubIds: List<Long>,
    val monthlyFee: Double, val entryFee: Double, val priceDuringFreeze: Double, val accessLevel: String,
    val priority: Int, val promoBadge: String? = null, val specialOffer: Boolean = false,
    /** How many days after the purchase the pass may start (0: only today). */
    val maxDaysFromPurchaseDate: Int = 30
)

class Offer(
    val id: String, val passTypeId: Long, val title: String, val description: String,
    val promoBadge: String?, val specialOffer: Boolean
)

/** passStatus NEW, PENDING, ACTIVE, FREEZE, CLOSED...; paymentStatus FREE, IN_PROGRESS, PAID, UNPAID... */
class MemberPass(
    val id: Long, val memberId: Long, val passTypeId: Long, val clubIds: List<Long>, val originClubId: Long,
    val fromDay: LocalDate, var status: String, var paymentStatus: String, var paymentMethod: String,
    var monthlyFee: Double, val entryFee: Double,
    var debtAmount: Double = 0.0, var endDate: LocalDate? = null, var dateOfNextPayment: LocalDate? = null,
    var resignationDate: LocalDate? = null, var resignationReasonId: Long? = null,
    var frozenSince: LocalDate? = null, var cardId: Long? = null, val orderRefId: Long? = null,
    val promoCode: String? = null, val benefitPartnerId: Long? = null
)

/** A catalogue product; productType MEDICAL_CARE, FOUNDATION, PERSONAL_TRAINING...; visibility PASS_RELATIVE_PRODUCT or INDEPENDENT_PRODUCT. */
class ProductDef(
    val id: Long, val name: String, val productType: String, val visibility: String, val gross: Double,
    val cyclic: Boolean, val shortDescription: String, val longDescription: String = shortDescription,
    val clubIds: List<Long> = emptyList(), val passTypeIds: List<Long> = emptyList(),
    val memberPassRequired: Boolean = false, val priority: Int = 0,
    val trainerId: Long? = null, val trainingsCount: Int = 0, val trainingDuration: Int = 0,
    val validityDays: Int = 0, val introductoryClass: Boolean = false
)

class MemberProduct(
    val id: Long, val memberId: Long, val productId: Long, val memberPassId: Long?, val purchaseDate: LocalDate,
    var paymentStatus: String, var productStatus: String, var paymentMethod: String, val totalValue: Double,
    var dateOfNextPayment: LocalDate?, val orderRefId: Long?, var memberTrainingId: Long? = null
)

/** A bought personal-training package (memberTraining on the wire). */
class TrainingPackage(
    val memberTrainingId: Long, val memberId: Long, val memberProductId: Long, val trainerId: Long,
    val trainingsCount: Int, val trainingDuration: Int, val purchaseDate: LocalDate, val validTo: LocalDate,
    val price: Double, val introductoryClass: Boolean
)

/** A trainer's bookable slot (ActiveClass on the wire); [trainingId] is set while booked. */
class Appointment(
    val id: Long, val trainerId: Long, val clubId: Long, val start: LocalDateTime, val durationMinutes: Int,
    var trainingId: Long? = null
) {
    val end: LocalDateTime get() = start.plusMinutes(durationMinutes.toLong())
}

/** status ASSIGNED, PRESENCE, CANCELED_BY_MEMBER... (TrainerTrainingDto.Status). */
class PersonalTraining(
    val id: Long, val memberId: Long, val memberTrainingId: Long, val appointmentId: Long, var status: String,
    var version: Int = 0, val introductory: Boolean = false, var note: String? = null
)

class OrderItem(val productId: Long, val appointmentId: Long?, val memberPassId: Long?)

/** status NEW, IN_PROGRESS (waiting for the card page or fast payment) or PAID. */
class Order(
    val refId: Long, val memberId: Long, val passTypeId: Long?, val passStart: LocalDate?, val originClubId: Long?,
    val promoCode: String?, val items: List<OrderItem>, var status: String = "NEW"
) {
    var memberPassId: Long? = null
    val memberProductIds = mutableListOf<Long>()
}

class PaymentCard(val id: Long, val memberId: Long, val details: String, val expiresOn: LocalDate)

class Invoice(
    val id: Long, val memberId: Long, val number: String, val drawDate: LocalDate, var paidDate: LocalDate?,
    val netValue: Double, val grossValue: Double, val invoiceType: String, val businessType: String,
    val description: String
)

/** type SYSTEM or PAYMENT; status READ or UNREAD. */
class InboxItem(
    val id: Long, val memberId: Long, val creationTime: LocalDateTime, val type: String, var status: String,
    val title: String, val content: String, val mainContent: String, val typeName: String
)

/** A dismissible dashboard banner (BANNER_NORMAL widget with notificationId). */
class DashboardNotice(val id: Long, val memberId: Long, val title: String, val text: String, var dismissed: Boolean = false)

/**
 * A dashboard widget that opens [link], a deep link or an address: [type] BANNER_NORMAL (with [text]
 * on its link button), BUTTON_BIG_RECT (with [text] as its summary), BUTTON_TEMPERED,
 * BUTTON_WITHOUT_RECT or BANNER_PROMO (its picture served at promotions/{id}/image).
 */
class DashboardLink(val id: Long, val memberId: Long, val type: String, val title: String, val link: String, val text: String? = null)

class SurveyAnswerOption(val id: Long, val description: String, val open: Boolean = false, val minPoints: Int? = null, val maxPoints: Int? = null)
class SurveyQuestion(val id: Long, val type: String, val value: String, val answers: List<SurveyAnswerOption>)
class SurveyGroup(val id: Long, val title: String, val questions: List<SurveyQuestion>)
class Survey(val id: Long, val title: String, val description: String, val groups: List<SurveyGroup>)

/** state OPEN, ANSWERED or CLOSED; [answers] as the app sent them. */
class MemberSurvey(val id: Long, val memberId: Long, val surveyId: Long, var state: String = "OPEN") {
    var answers: List<Map<String, Any?>> = emptyList()
}

class ClubEntry(val memberId: Long, val clubId: Long, val enteredAt: LocalDateTime, val minutes: Int)

class BenefitPartner(val id: Long, val name: String, val passTypeId: Long)

class Member(
    val id: Long, var email: String, var password: String, var name: String, var surname: String,
    var phone: String, var originClubId: Long
) {
    var birthDate = "1990-04-12"
    var gender = "FEMALE"
    var pesel: String? = null
    var version = 0
    var payerAddress: Map<String, Any?>? = null
    var invoiceAddress: Map<String, Any?>? = null
    var contactAddress: Map<String, Any?>? = null
    /** Accepted agreement keys, without the _AGREEMENT suffix (MARKETING, TRADE, MGM_PROGRAM...). */
    val acceptedAgreements = linkedSetOf<String>()
    var avatar: ByteArray? = null
    var avatarContentType = "image/jpeg"
    var avatarVersion = 0
    var entryPin = "1234"
    var mobileDeviceId: String? = null
    var deviceBlocked = false
    /** HMAC key of the entrance QR code (accessToken of me/access/permit). */
    var entranceKey = randomHex(16)
    var referralCode: String? = null
    var referredByMemberId: Long? = null
    val pushTokens = mutableListOf<String>()
    var lastFetchedInboxItemId = 0L
    /** "PROVIDER:subject" keys of linked social accounts. */
    val socialLogins = linkedSetOf<String>()
}

class TokenGrant(val memberId: Long, val expiresAt: Instant)

internal fun randomHex(bytes: Int): String {
    val b = ByteArray(bytes).also { SecureRandom().nextBytes(it) }
    return b.joinToString("") { "%02x".format(it) }
}

internal fun hex8(bytes: ByteArray) = bytes.take(8).joinToString("") { "%02X".format(it) }

/** Everything the server knows; tests may read and change it (the server works under its monitor). */
class StubState(var clock: Clock = Clock.systemDefaultZone()) {
    fun now(): LocalDateTime = LocalDateTime.now(clock)
    fun today(): LocalDate = LocalDate.now(clock)

    /** Lifetime of issued access tokens; a shorter one lets tests exercise tokens/refreshes. */
    var accessTokenLifetimeSeconds = 24 * 3600L
    /** Seconds per entrance QR window (passwordValidityDuration). */
    var qrValiditySeconds = 15

    val members = mutableListOf<Member>()
    val clubs = mutableListOf<Club>()
    val categories = mutableListOf<ClassCategory>()
    val specializations = mutableListOf<Specialization>()
    val trainers = mutableListOf<Trainer>()
    val classes = mutableListOf<GroupClass>()
    val reservations = mutableListOf<Reservation>()
    val reservationJobs = mutableMapOf<String, ReservationJob>()
    val passTypes = mutableListOf<PassType>()
    val offers = mutableListOf<Offer>()
    /** Promo code to percent off the monthly fee. */
    val promoCodes = mutableMapOf<String, Int>()
    val memberPasses = mutableListOf<MemberPass>()
    val products = mutableListOf<ProductDef>()
    val memberProducts = mutableListOf<MemberProduct>()
    val trainingPackages = mutableListOf<TrainingPackage>()
    val appointments = mutableListOf<Appointment>()
    val personalTrainings = mutableListOf<PersonalTraining>()
    val orders = mutableListOf<Order>()
    val cards = mutableListOf<PaymentCard>()
    /** Card-registration page token to (memberId, itemType, itemId). */
    val cardRegistrationLinks = mutableMapOf<String, Triple<Long, String, Long>>()
    val invoices = mutableListOf<Invoice>()
    val inbox = mutableListOf<InboxItem>()
    val notices = mutableListOf<DashboardNotice>()
    val links = mutableListOf<DashboardLink>()
    val surveys = mutableListOf<Survey>()
    val memberSurveys = mutableListOf<MemberSurvey>()
    val entries = mutableListOf<ClubEntry>()
    val benefitPartners = mutableListOf<BenefitPartner>()
    /** Dictionary name to its (id, text) items. */
    val dictionaries = linkedMapOf<String, List<Pair<Long, String>>>()
    /** Agreement types the server asks every member to accept (me/agreements/v2/not-accepted). */
    val requiredAgreementTypes = mutableListOf("COVID_1", "TRADE", "MARKETING_PHONE", "MARKETING_EMAIL")
    val accessTokens = mutableMapOf<String, TokenGrant>()
    val refreshTokens = mutableMapOf<String, Long>()
    /** Facebook confirmation id to the social token it was issued for. */
    val socialConfirmations = mutableMapOf<String, String>()
    /** E-mail registrations started with POST registrations and not completed yet. */
    val pendingRegistrations = mutableMapOf<String, Map<String, Any?>>()
    val singleUseTokens = mutableMapOf<String, Long>()
    /** Entrance result id (HEX8 of SHA-1 of the QR content) to (memberId, result). */
    val entranceResults = mutableMapOf<String, Pair<Long, String>>()

    private var sequence = 100_000L
    /** Ids of everything created while running start at 100001. */
    fun newId(): Long = synchronized(this) { ++sequence }

    // ---- lookups -------------------------------------------------------------------------------

    fun member(id: Long) = members.firstOrNull { it.id == id }
    fun memberByEmail(email: String) = members.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    fun club(id: Long) = clubs.firstOrNull { it.id == id }
    fun trainer(id: Long) = trainers.firstOrNull { it.id == id }
    fun category(id: Long) = categories.firstOrNull { it.id == id }
    fun groupClass(id: Long) = classes.firstOrNull { it.id == id }
    fun passType(id: Long) = passTypes.firstOrNull { it.id == id }
    fun product(id: Long) = products.firstOrNull { it.id == id }
    fun appointment(id: Long) = appointments.firstOrNull { it.id == id }
    fun passesOf(memberId: Long) = memberPasses.filter { it.memberId == memberId }
    fun activePassesOf(memberId: Long) = passesOf(memberId).filter { it.status == "ACTIVE" }
    fun productsOf(memberId: Long) = memberProducts.filter { it.memberId == memberId }
    fun cardsOf(memberId: Long) = cards.filter { it.memberId == memberId }
    fun reservationsOf(memberId: Long) = reservations.filter { it.memberId == memberId }
    fun packagesOf(memberId: Long) = trainingPackages.filter { it.memberId == memberId }
    fun inboxOf(memberId: Long) = inbox.filter { it.memberId == memberId }
    fun unreadInboxCount(memberId: Long) = inboxOf(memberId).count { it.status == "UNREAD" }
    fun entriesOf(memberId: Long) = entries.filter { it.memberId == memberId }
    fun clubIdsOf(pass: MemberPass) = pass.clubIds.ifEmpty { clubs.map { it.id } }

    /** The member's live reservation (not CANCELED) for a class, if any. */
    fun reservationFor(memberId: Long, classId: Long) =
        reservations.lastOrNull { it.memberId == memberId && it.classId == classId && it.status != "CANCELED" }

    fun takenPlaces(c: GroupClass) =
        c.otherParticipants + reservations.count { it.classId == c.id && it.status in TAKING_PLACE }

    fun substitutes(c: GroupClass) = reservations.filter { it.classId == c.id && it.status == "SUBSTITUTED" }
    fun freePlaces(classId: Long): Int = groupClass(classId)?.let { maxOf(0, it.maxParticipants - takenPlaces(it)) } ?: 0

    fun trainingsOf(pkg: TrainingPackage) = personalTrainings.filter { it.memberTrainingId == pkg.memberTrainingId }
    fun completedTrainings(pkg: TrainingPackage) = trainingsOf(pkg).count { it.status == "PRESENCE" }
    fun plannedTrainings(pkg: TrainingPackage) = trainingsOf(pkg).count { it.status == "ASSIGNED" }
    fun trainingsLeft(pkg: TrainingPackage) = pkg.trainingsCount - completedTrainings(pkg) - plannedTrainings(pkg)
    fun productOfPackage(pkg: TrainingPackage) = memberProducts.first { it.id == pkg.memberProductId }

    // ---- tokens ---------------------------------------------------------------------------------

    /** Issues a new access and refresh token pair for a member. */
    fun issueTokens(memberId: Long): Pair<String, String> {
        val access = randomHex(24)
        val refresh = randomHex(24)
        accessTokens[access] = TokenGrant(memberId, Instant.now(clock).plusSeconds(accessTokenLifetimeSeconds))
        refreshTokens[refresh] = memberId
        return access to refresh
    }

    fun memberForAccessToken(token: String): Member? {
        val grant = accessTokens[token] ?: return null
        if (grant.expiresAt.isBefore(Instant.now(clock))) return null
        return member(grant.memberId)
    }

    /** Consumes a refresh token and issues a new pair; null if the token is unknown or used. */
    fun refresh(refreshToken: String): Pair<String, String>? =
        refreshTokens.remove(refreshToken)?.let { issueTokens(it) }

    // ---- club entrance --------------------------------------------------------------------------

    fun accessLevelOf(memberId: Long): String? =
        activePassesOf(memberId).firstOrNull()?.let { passType(it.passTypeId)?.accessLevel }

    /** The QR content the app shows at [at] for this member (see the app's QrUtils). */
    fun qrContentFor(memberId: Long, at: Instant = Instant.now(clock)): String? {
        val m = member(memberId) ?: return null
        val level = accessLevelOf(memberId) ?: return null
        return qrContent(m.entranceKey, level, at.epochSecond / qrValiditySeconds)
    }

    private fun qrContent(key: String, level: String, window: Long): String {
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }
        return "##" + level + hex8(mac.doFinal(window.toString().toByteArray()))
    }

    /**
     * A club gate scanning [qrContent] (no app call does this): checks the code of the current and
     * previous window, stores the result under the id the app polls and records a granted entry.
     */
    fun scanAtGate(qrContent: String, clubId: Long, minutesInClub: Int = 60): String {
        val windowNow = Instant.now(clock).epochSecond / qrValiditySeconds
        val resultId = hex8(MessageDigest.getInstance("SHA-1").digest(qrContent.toByteArray()))
        val m = members.firstOrNull { mm ->
            val level = accessLevelOf(mm.id) ?: passesOf(mm.id).firstOrNull()?.let { passType(it.passTypeId)?.accessLevel }
            level != null && (windowNow - 1..windowNow).any { qrContent(mm.entranceKey, level, it) == qrContent }
        }
        val result = when {
            m == null -> "DENIED_DUE_INVALID_PASSWORD"
            m.deviceBlocked -> "DENIED_DUE_TO_BLOCKED_ACCESS_TOKEN"
            entranceResults[resultId]?.second == "GRANTED_ACCESS" -> "DENIED_DUE_TO_ANTI_PASSBACK"
            activePassesOf(m.id).none { clubId in clubIdsOf(it) } -> "DENIED_DUE_TO_EXPIRED_ACCESS_LEVEL"
            else -> "GRANTED_ACCESS"
        }
        if (m != null) {
            entranceResults[resultId] = m.id to result
            if (result == "GRANTED_ACCESS") entries += ClubEntry(m.id, clubId, now(), minutesInClub)
        }
        return result
    }

    companion object {
        val TAKING_PLACE = setOf("RESERVED", "PRESENCE", "ABSENCE")

        /** A state with the documented seed data (see StubServer). */
        fun seeded(clock: Clock = Clock.systemDefaultZone()) = StubState(clock).also { seed(it) }
    }
}
