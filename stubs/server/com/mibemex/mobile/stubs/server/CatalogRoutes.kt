// Stand-in for the app's backend server (the members REST API), used for runs and tests.
// This file serves clubs, offers, pass types, benefits, products, trainers, the class schedule,
// class reservations and personal trainings.
package com.mibemex.mobile.stubs.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeParseException

private fun parseDateTime(s: String?): LocalDateTime? = s?.let {
    try { LocalDateTime.parse(it) } catch (e: DateTimeParseException) {
        try { LocalDate.parse(it).atStartOfDay() } catch (e2: DateTimeParseException) { fail(400, "Bad date-time $it") }
    }
}

private fun parseDate(s: String?, name: String): LocalDate? = s?.let {
    try { LocalDate.parse(it.take(10)) } catch (e: DateTimeParseException) { fail(400, "Bad date $it", name) }
}

/** Products matching the app's filters (types, visibilityTypes, passIds, clubIds, trainerId). */
private fun filteredProducts(c: Call): List<ProductDef> {
    val types = c.queryList("types")
    val visibility = c.queryList("visibilityTypes")
    val clubIds = c.queryLongs("clubIds")
    val trainerId = c.query("trainerId")?.toLongOrNull()
    // passIds are pass type ids when buying a pass and member pass ids for recommendations.
    val passTypeIds = c.queryLongs("passIds").map { id -> c.state.memberPasses.firstOrNull { it.id == id }?.passTypeId ?: id }
    return c.state.products.filter { p ->
        (types.isEmpty() || p.productType in types) && (visibility.isEmpty() || p.visibility in visibility) &&
            (trainerId == null || p.trainerId == trainerId) &&
            (clubIds.isEmpty() || p.clubIds.isEmpty() || p.clubIds.any { it in clubIds }) &&
            (passTypeIds.isEmpty() || p.passTypeIds.isEmpty() || p.passTypeIds.any { it in passTypeIds })
    }
}

/** The member's upcoming classes and personal trainings as (start, course shape), soonest first. */
internal fun upcomingCourses(c: Call, m: Member): List<Pair<LocalDateTime, Map<String, Any?>>> {
    val now = c.state.now()
    val group = c.state.reservationsOf(m.id).filter { it.status == "RESERVED" || it.status == "SUBSTITUTED" }
        .mapNotNull { c.state.groupClass(it.classId) }.filter { it.start.isAfter(now) }.map { it.start to c.wire.course(it, m) }
    val personal = c.state.personalTrainings.filter { it.memberId == m.id && it.status == "ASSIGNED" }
        .filter { c.state.appointment(it.appointmentId)!!.start.isAfter(now) }
        .map { c.state.appointment(it.appointmentId)!!.start to c.wire.personalCourse(it) }
    return (group + personal).sortedBy { it.first }
}

internal fun recommendedClasses(c: Call, m: Member?): List<GroupClass> {
    val now = c.state.now()
    val clubs = m?.let { c.wire.memberClubIds(it) }
    return c.state.classes.filter {
        it.start.isAfter(now) && it.start.isBefore(now.plusDays(7)) && (clubs == null || it.clubId in clubs) &&
            !it.blocked && c.state.freePlaces(it.id) > 0 && (m == null || c.state.reservationFor(m.id, it.id) == null)
    }.sortedBy { it.start }.take(10)
}

internal fun Router.catalogRoutes() {
    get("clubs") { c -> c.state.clubs.map(c.wire::club) }
    get("offers") { c -> c.state.offers.map(c.wire::offer) }
    get("passes") { c ->
        val clubIds = c.queryLongs("clubIds")
        c.state.passTypes.filter { it.type != "BENEFIT" && (clubIds.isEmpty() || it.clubIds.isEmpty() || it.clubIds.any { id -> id in clubIds }) }
            .sortedBy { it.priority }.map { c.wire.passType(it) }
    }
    get("benefits") { c ->
        c.state.benefitPartners.map { obj("benefitPartnerId" to it.id, "name" to it.name, "passId" to it.passTypeId) }
    }
    get("products") { c -> obj("content" to c.wire.productGroups(filteredProducts(c)).page(c.pageNumber, c.pageSize)) }
    get("products/offers") { c -> c.wire.productGroups(filteredProducts(c)) }

    // ---- trainers ----
    get("instructors") { c ->
        val clubIds = c.queryLongs("clubIds")
        val courseIds = c.queryLongs("courseIds")
        val list = c.state.trainers.filter {
            (clubIds.isEmpty() || it.clubId in clubIds) && (courseIds.isEmpty() || it.specializationIds.any { s -> s in courseIds })
        }
        obj("content" to list.page(c.pageNumber, c.pageSize).map(c.wire::trainer))
    }
    get("instructors/courses") { c -> c.state.specializations.map { obj("id" to it.id, "description" to it.description, "active" to true) } }
    get("instructors/{id}") { c -> c.wire.trainer(c.state.trainer(c.id("id")) ?: fail(404, "Unknown trainer")) }
    get("instructors/{id}/schedule") { c ->
        val t = c.state.trainer(c.id("id")) ?: fail(404, "Unknown trainer")
        val from = parseDateTime(c.query("startDate")) ?: c.state.now()
        val to = parseDateTime(c.query("endDate")) ?: from.plusDays(14)
        c.state.appointments.filter { it.trainerId == t.id && !it.start.isBefore(from) && it.start.isBefore(to) }
            .sortedBy { it.start }.map(c.wire::appointment)
    }
    get("me/instructors") { c ->
        c.state.packagesOf(c.member.id).map { it.trainerId }.distinct().mapNotNull { c.state.trainer(it) }.map(c.wire::trainer)
    }

    // ---- classes ----
    get("classes/categories") { c -> c.state.categories.map { obj("id" to it.id, "name" to it.name, "color" to it.color) } }
    get("classes/clubs/{clubId}") { c ->
        val club = c.state.club(c.id("clubId")) ?: fail(404, "Unknown club")
        val inClub = c.state.classes.filter { it.clubId == club.id }
        obj(
            "categories" to inClub.map { it.categoryId }.distinct().sorted().mapNotNull { c.state.category(it) }.map(c.wire::category),
            "instructors" to inClub.map { it.trainerId }.distinct().sorted().mapNotNull { c.state.trainer(it) }
                .map { obj("id" to it.id, "name" to it.fullName) }
        )
    }
    get("classes/schedule") { c ->
        val m = c.memberOrNull
        val from = parseDate(c.query("dateFrom"), "dateFrom") ?: c.state.today()
        val to = parseDate(c.query("dateTo"), "dateTo") ?: from.plusDays(6)
        if (to.isBefore(from)) fail(400, "dateTo is before dateFrom", "dateTo")
        val clubId = c.query("clubId")?.toLongOrNull()
        val categoryId = c.query("categoryId")?.toLongOrNull()
        val trainers = c.queryLongs("trainersIds")
        val onlyReserved = c.queryBool("onlyReservedClasses", false)
        fun inRange(t: LocalDateTime) = !t.toLocalDate().isBefore(from) && !t.toLocalDate().isAfter(to)
        val group = if (!c.queryBool("clubSchedule", true)) emptyList() else c.state.classes.filter {
            inRange(it.start) && (clubId == null || it.clubId == clubId) && (categoryId == null || it.categoryId == categoryId) &&
                (trainers.isEmpty() || it.trainerId in trainers) && (!onlyReserved || (m != null && c.state.reservationFor(m.id, it.id) != null))
        }.map { it.start to c.wire.course(it, m) }
        val personal = if (m == null || categoryId != null || !c.queryBool("trainerSchedule", true)) emptyList()
        else c.state.personalTrainings.filter { it.memberId == m.id && !it.status.startsWith("CANCELED") }.mapNotNull { t ->
            c.state.appointment(t.appointmentId)?.takeIf {
                inRange(it.start) && (clubId == null || it.clubId == clubId) && (trainers.isEmpty() || it.trainerId in trainers)
            }?.let { it.start to c.wire.personalCourse(t) }
        } + activePackages(c, m).filter { c.state.trainingsLeft(it) > 0 }.map { it.trainerId }.toSet().let { ids ->
            // Free future slots of the trainers the member holds a package with can be booked.
            c.state.appointments.filter {
                it.trainingId == null && it.trainerId in ids && it.start.isAfter(c.state.now()) && inRange(it.start) &&
                    (clubId == null || it.clubId == clubId) && (trainers.isEmpty() || it.trainerId in trainers)
            }.map { it.start to c.wire.personalCourse(null, it) }
        }
        (group + personal).sortedBy { it.first }.map { it.second }
    }
    get("classes/recommendations") { c -> recommendedClasses(c, c.memberOrNull).map { c.wire.course(it, c.memberOrNull) } }

    // ---- reservations ----
    post("me/reservations/v2/{classId}") { c ->
        val m = c.member
        val s = c.state
        val cls = s.groupClass(c.id("classId")) ?: fail(404, "Unknown class")
        c.body.str("reservationDate")?.let {
            if (it != cls.start.toLocalDate().toString()) fail(400, "reservationDate $it is not the date of the class", "reservationDate")
        }
        val now = s.now()
        if (cls.blocked || !cls.start.isAfter(now) || cls.start.isAfter(now.plusHours(cls.enrolmentAvailabilityInHours.toLong())))
            fail(406, "Reservations for this class are blocked")
        fun reserve(status: String) = Reservation(s.newId(), m.id, cls.id, status, now).also { s.reservations += it }
        val uuid = java.util.UUID.randomUUID().toString()
        s.reservationJobs[uuid] = when {
            s.reservationFor(m.id, cls.id) != null -> ReservationJob(uuid, m.id, cls.id, "FAILED", null, "ALREADY_RESERVED", "You are already signed up for this class")
            s.takenPlaces(cls) < cls.maxParticipants -> reserve("RESERVED").let { ReservationJob(uuid, m.id, cls.id, "DONE", it.id, "RESERVED", null) }
            s.substitutes(cls).size < cls.maxSubstitutions -> reserve("SUBSTITUTED").let { ReservationJob(uuid, m.id, cls.id, "DONE", it.id, "SUBSTITUTED", "You are on the waiting list") }
            else -> ReservationJob(uuid, m.id, cls.id, "FAILED", null, "CLASS_FULL", "The class is full")
        }
        obj("result" to uuid, "interval" to 1000L, "maxAttemptCount" to 10)
    }
    get("me/reservations/status/{uuid}") { c ->
        val job = c.state.reservationJobs[c.params["uuid"]]?.takeIf { it.memberId == c.member.id } ?: fail(404, "Unknown reservation request")
        job.polls++
        if (job.polls == 1) obj("status" to "IN_PROGRESS")
        else obj("status" to job.outcome, "result" to obj("id" to job.reservationId, "status" to job.resultStatus, "detail" to job.detail))
    }
    put("me/reservations/{reservationId}") { c ->
        val m = c.member
        val s = c.state
        val r = s.reservations.firstOrNull { it.id == c.id("reservationId") && it.memberId == m.id } ?: fail(404, "Unknown reservation")
        if (r.status != "RESERVED" && r.status != "SUBSTITUTED") fail(409, "A reservation in status ${r.status} cannot be cancelled")
        val cls = s.groupClass(r.classId)!!
        if (!cls.start.isAfter(s.now())) fail(406, "The class has already started")
        val freedPlace = r.status == "RESERVED"
        r.status = "CANCELED"
        if (freedPlace) s.substitutes(cls).firstOrNull()?.let { sub ->
            sub.status = "RESERVED"
            s.inbox += InboxItem(s.newId(), sub.memberId, s.now(), "SYSTEM", "UNREAD", "You got a place in ${cls.name}",
                "A place in ${cls.name} on ${cls.start.wire()} became free and is yours.", "<p>See you at ${cls.name}!</p>", "Classes")
        }
        Unit
    }

    // ---- personal trainings ----
    get("me/trainings/active") { c ->
        val trainerId = c.query("trainerId")?.toLongOrNull()
        activePackages(c, c.member).filter { trainerId == null || it.trainerId == trainerId }.map(c.wire::training)
    }
    put("me/trainings/products/{memberProductId}/schedule/{appointmentId}") { c ->
        val m = c.member
        val s = c.state
        val mp = s.productsOf(m.id).firstOrNull { it.id == c.id("memberProductId") } ?: fail(404, "Unknown member product")
        val pkg = c.wire.packageOf(mp) ?: fail(400, "This product is not a personal training package")
        if (mp.paymentStatus != "PAID" && mp.paymentStatus != "FREE") fail(400, "The package is not paid")
        if (pkg.validTo.isBefore(s.today())) fail(400, "The package has expired")
        if (s.trainingsLeft(pkg) <= 0) fail(400, "No trainings left in the package")
        val a = s.appointment(c.id("appointmentId")) ?: fail(404, "Unknown appointment")
        val t = bookTraining(s, pkg, a)
        obj("result" to t.id)
    }
    delete("me/trainings/{trainingId}/trainers/{trainerId}") { c ->
        val s = c.state
        val t = s.personalTrainings.firstOrNull { it.id == c.id("trainingId") && it.memberId == c.member.id } ?: fail(404, "Unknown training")
        if (t.status != "ASSIGNED") fail(409, "A training in status ${t.status} cannot be cancelled")
        val a = s.appointment(t.appointmentId)!!
        if (!a.start.isAfter(s.now())) fail(406, "The training has already started")
        t.status = "CANCELED_BY_MEMBER"; t.version++
        a.trainingId = null
        Unit
    }
}

internal fun activePackages(c: Call, m: Member) = c.state.packagesOf(m.id).filter {
    !it.validTo.isBefore(c.state.today()) && c.state.productOfPackage(it).paymentStatus in setOf("PAID", "FREE")
}

/** Books a trainer slot for a package; 400/409 when the slot does not fit. */
internal fun bookTraining(s: StubState, pkg: TrainingPackage, a: Appointment): PersonalTraining {
    if (a.trainerId != pkg.trainerId) fail(400, "The slot belongs to another trainer")
    if (a.trainingId != null) fail(409, "The slot is already booked")
    if (!a.start.isAfter(s.now())) fail(400, "The slot is in the past")
    val introductory = pkg.introductoryClass && s.trainingsOf(pkg).none { it.introductory && !it.status.startsWith("CANCELED") }
    return PersonalTraining(s.newId(), pkg.memberId, pkg.memberTrainingId, a.id, "ASSIGNED", introductory = introductory).also {
        s.personalTrainings += it
        a.trainingId = it.id
    }
}
