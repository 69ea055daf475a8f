// Stand-in for the app's backend server (the members REST API), used for runs and tests.
// This file turns state into the JSON shapes the app's Moshi adapters read (field names as in the
// app's *JsonAdapter classes; dates yyyy-MM-dd, date-times yyyy-MM-dd'T'HH:mm:ss without offset).
package com.mibemex.mobile.stubs.server

internal class Wire(private val s: StubState, private val baseUrl: () -> String) {

    fun club(c: Club) = obj(
        "id" to c.id, "name" to c.name, "city" to c.city, "street" to c.street, "postalCode" to c.postalCode,
        "latitude" to c.latitude, "longitude" to c.longitude
    )

    private fun clubNames(ids: List<Long>) = ids.mapNotNull { s.club(it)?.name }

    fun memberClubIds(m: Member): List<Long> =
        (s.passesOf(m.id).filter { it.status != "CLOSED" }.flatMap { s.clubIdsOf(it) } + m.originClubId).distinct().sorted()

    fun mgmAvailable(m: Member) = s.activePassesOf(m.id).any { s.passType(it.passTypeId)?.monthlyFee ?: 0.0 > 0 }

    fun member(m: Member) = obj(
        "id" to m.id, "email" to m.email, "name" to m.name, "surname" to m.surname, "phone" to m.phone,
        "birthDate" to m.birthDate, "gender" to m.gender, "pesel" to m.pesel, "version" to m.version,
        "clubIds" to memberClubIds(m), "originClubId" to m.originClubId,
        "payerAddress" to m.payerAddress, "invoiceAddress" to m.invoiceAddress, "contactAddress" to m.contactAddress,
        "useContactAddressOnInvoice" to (m.invoiceAddress == null),
        "avatarUrl" to (if (m.avatar != null) "${baseUrl()}avatars/${m.id}?v=${m.avatarVersion}" else ""),
        "agreements" to m.acceptedAgreements.toList(), "mgmAvailable" to mgmAvailable(m),
        "newInboxItemExists" to s.inboxOf(m.id).any { it.id > m.lastFetchedInboxItemId },
        "pin" to m.entryPin.toLongOrNull(), "underage" to false, "foreigner" to false,
        "passwordChangeRequired" to false, "bankAccount" to false
    )

    fun trainer(t: Trainer) = obj(
        "id" to t.id, "name" to t.name, "surname" to t.surname, "accredited" to true, "trainerPosition" to "TRAINER",
        "about" to t.about, "motto" to t.motto,
        "courses" to t.specializationIds.mapNotNull { id -> s.specializations.firstOrNull { it.id == id } }
            .map { obj("id" to it.id, "description" to it.description, "active" to true, "instructorId" to t.id) },
        "club" to s.club(t.clubId)!!.let { obj("id" to it.id, "name" to it.name, "city" to it.city, "latitude" to it.latitude, "longitude" to it.longitude) },
        "additionalCourses" to t.additionalCourses, "pictograms" to emptyList<Any>()
    )

    fun category(c: ClassCategory) = obj("id" to c.id, "name" to c.name, "description" to c.description, "color" to c.color)

    /** A group class as CourseIntermediateDto (classes/schedule, recommendations). */
    fun course(c: GroupClass, m: Member?): Map<String, Any?> {
        val r = m?.let { s.reservationFor(it.id, c.id) }
        return obj(
            "id" to c.id, "name" to c.name, "description" to c.description, "duration" to c.durationMinutes.toLong(),
            "classType" to "GROUP", "startDate" to c.start.wire(), "endDate" to c.end.wire(),
            "maximumParticipants" to c.maxParticipants, "maximumSubstitutions" to c.maxSubstitutions,
            "category" to category(s.category(c.categoryId)!!),
            "instructor" to obj("id" to c.trainerId, "name" to s.trainer(c.trainerId)?.fullName),
            "place" to obj("clubId" to c.clubId, "zoneName" to c.zoneName),
            "participants" to obj(
                "classId" to c.id.toInt(), "date" to c.start.toLocalDate().toString(),
                "participantsOk" to s.takenPlaces(c), "participantsSubstituted" to s.substitutes(c).size
            ),
            "memberReservationDetails" to r?.let {
                obj(
                    "reservationId" to it.id, "reservationStatus" to it.status, "reservationDate" to c.start.toLocalDate().toString(),
                    "substituteListPosition" to s.substitutes(c).indexOfFirst { x -> x.id == it.id }.takeIf { i -> i >= 0 }?.plus(1)
                )
            },
            "enrolmentAvailabilityInHours" to c.enrolmentAvailabilityInHours
        )
    }

    fun trainingSnapshot(t: PersonalTraining) = obj(
        "id" to t.id, "version" to t.version, "memberTrainingId" to t.memberTrainingId, "memberId" to t.memberId,
        "introductory" to t.introductory, "trainingStatus" to t.status, "note" to t.note
    )

    /** A member's personal training as a PERSONAL class (a free slot [a] when [t] is null); its id is the appointment (slot) id. */
    fun personalCourse(t: PersonalTraining?, a: Appointment = s.appointment(t!!.appointmentId)!!): Map<String, Any?> {
        val tr = s.trainer(a.trainerId)!!
        return obj(
            "id" to a.id, "name" to "Personal training", "description" to "Personal training with ${tr.fullName}",
            "duration" to a.durationMinutes.toLong(), "classType" to "PERSONAL", "startDate" to a.start.wire(),
            "endDate" to a.end.wire(), "maximumParticipants" to 1, "maximumSubstitutions" to 0,
            "category" to obj("id" to 0L, "name" to "Personal training", "color" to "#3F51B5"),
            "instructor" to obj("id" to tr.id, "name" to tr.fullName),
            "place" to obj("clubId" to a.clubId, "zoneName" to "Gym floor"),
            "participants" to obj("classId" to a.id.toInt(), "date" to a.start.toLocalDate().toString(), "participantsOk" to (if (t == null) 0 else 1), "participantsSubstituted" to 0),
            "memberTrainingDetails" to t?.let(::trainingSnapshot), "enrolmentAvailabilityInHours" to 336
        )
    }

    /** ScheduledClassResponseDto of the CLASSES widget, derived from the course shape. */
    fun scheduledClass(course: Map<String, Any?>): Map<String, Any?> = course.toMutableMap().apply {
        val place = course.map("place")!!
        this["place"] = place + ("clubName" to s.club(place.long("clubId")!!)?.name)
        this["duration"] = (course["duration"] as Long).toInt()
        this["participants"] = course.map("participants")!! + ("classId" to course["id"])
        this["showInstructor"] = true
    }

    fun passType(p: PassType) = obj(
        "id" to p.id, "name" to p.name, "description" to p.description, "type" to p.type,
        "clubNames" to clubNames(p.clubIds.ifEmpty { s.clubs.map { it.id } }),
        "monthlyFeePrice" to p.monthlyFee, "monthlyFee" to p.monthlyFee, "entryFeePrice" to p.entryFee,
        "priceDuringFreeze" to p.priceDuringFreeze, "monthlyFinalPrice" to p.monthlyFee, "entryFinalPrice" to p.entryFee,
        "priority" to p.priority, "promoBadge" to p.promoBadge, "specialOffer" to p.specialOffer, "indefinite" to true,
        "maxDaysFromPurchaseDate" to p.maxDaysFromPurchaseDate, "passTitles" to listOf(obj("value" to p.description, "showOrder" to 1))
    )

    fun offer(o: Offer): Map<String, Any?> {
        val p = s.passType(o.passTypeId)!!
        return obj(
            "id" to o.id, "title" to o.title, "name" to p.name, "description" to o.description,
            "specialOffer" to o.specialOffer, "price" to p.monthlyFee, "promoBadge" to o.promoBadge,
            "passEntryFeePrice" to p.entryFee, "passMonthlyFeePrice" to p.monthlyFee
        )
    }

    /** PassAction flags, derived from the pass's status, payment and resignation. */
    fun actions(p: MemberPass): Map<String, Any?> {
        val active = p.status == "ACTIVE"
        val frozen = p.status == "FREEZE"
        val resigned = p.resignationDate != null
        val unpaid = p.status != "CLOSED" && (p.paymentStatus in setOf("UNPAID", "FAILED", "IN_PROGRESS") || p.status in setOf("NEW", "PENDING"))
        val benefit = p.benefitPartnerId != null
        return obj(
            "freezeAllowed" to (active && !resigned && !benefit && p.paymentStatus == "PAID"),
            "unfreezeAllowed" to frozen, "cancelFreezeAllowed" to false,
            "resignationAllowed" to ((active || frozen) && !resigned),
            "cancelResignationAllowed" to (resigned && p.status != "CLOSED"),
            "contractCompletionAllowed" to false, "cancelContractCompletionAllowed" to false,
            "fastPaymentAllowed" to unpaid, "payAllowed" to unpaid,
            "migrationAllowed" to false, "cancelMigrationAllowed" to false,
            "changePaymentMethodAllowed" to ((active || frozen) && !benefit),
            "promoCodeAllowed" to false, "rescheduleAllowed" to false,
            "payingOffDebtAllow" to (p.debtAmount > 0), "addProductsAllowed" to (active && !benefit),
            "upgradeOptionAllowed" to false, "upgradeResignationAllow" to false, "removeUpgradeCancellationAllow" to false,
            "extendingAllow" to false, "suspendingAllow" to false
        )
    }

    /** data.api.model.PassDto (me/passes list). */
    fun memberPass(p: MemberPass): Map<String, Any?> {
        val t = s.passType(p.passTypeId)!!
        return obj(
            "id" to p.id, "passName" to t.name, "passType" to t.type, "clubNames" to clubNames(s.clubIdsOf(p)),
            "fromDay" to p.fromDay.toString(), "endDate" to p.endDate?.toString(), "dateOfNextPayment" to p.dateOfNextPayment?.toString(),
            "priceDuringFreeze" to t.priceDuringFreeze, "monthlyFee" to p.monthlyFee, "debtAmount" to p.debtAmount,
            "passStatus" to p.status, "paymentStatus" to p.paymentStatus, "paymentMethod" to p.paymentMethod,
            "actions" to actions(p), "contract" to false, "allClubsAccess" to p.clubIds.isEmpty()
        )
    }

    /** data.api.model.dashboardWidget.PassDto (me/passes/{id}, PASS widgets). */
    fun memberPassDetails(p: MemberPass): Map<String, Any?> = memberPass(p) + obj(
        "clubIds" to s.clubIdsOf(p), "entryFee" to p.entryFee, "membershipCost" to p.monthlyFee,
        "relatedProductsCount" to s.memberProducts.count { it.memberPassId == p.id && it.productStatus != "CLOSED" },
        "promoCode" to p.promoCode, "upgradeActivated" to false, "billingPeriod" to "MONTH", "cyclic" to (p.monthlyFee > 0),
        "resignationDate" to p.resignationDate?.toString(), "suspended" to (p.status == "FREEZE"),
        "freezeFee" to s.passType(p.passTypeId)!!.priceDuringFreeze, "resignationPeriodInMonth" to 1,
        "creditCardExpiresInfo" to cardExpiry(p), "inVindicationProcess" to false
    )

    /** Set when the pass's card expires within 30 days. */
    fun cardExpiry(p: MemberPass): Map<String, Any?>? {
        val card = s.cards.firstOrNull { it.id == p.cardId } ?: return null
        val days = java.time.temporal.ChronoUnit.DAYS.between(s.today(), card.expiresOn)
        return if (days > 30) null else obj("expirationDate" to card.expiresOn.toString(), "expirationInDays" to days, "memberPassId" to p.id)
    }

    fun productOffer(pd: ProductDef): Map<String, Any?> {
        val clubIds = pd.clubIds.ifEmpty { s.clubs.map { it.id } }
        val tr = pd.trainerId?.let { s.trainer(it) }
        return obj(
            "id" to pd.id, "productId" to pd.id, "name" to pd.name, "type" to pd.visibility, "productType" to pd.productType,
            "shortDescription" to pd.shortDescription, "longDescription" to pd.longDescription, "gross" to pd.gross,
            "firstMonthGross" to pd.gross, "cyclic" to pd.cyclic, "clubIds" to clubIds, "clubNames" to clubNames(clubIds),
            "passIds" to pd.passTypeIds, "allPassesAvailable" to pd.passTypeIds.isEmpty(),
            "memberPassRequired" to pd.memberPassRequired, "productRequired" to false, "cityRequired" to false,
            "regulationsRequired" to (pd.productType == "PERSONAL_TRAINING"),
            "amount" to if (tr != null) pd.trainingsCount.toDouble() else null,
            "medicalProductInfo" to if (pd.productType.startsWith("MEDICAL")) obj(
                "isCreditCardAvailable" to true, "isDirectDebitAvailable" to false, "gracePeriod" to 14) else null,
            "personalTrainingInfo" to tr?.let {
                obj(
                    "id" to pd.id, "trainerId" to it.id, "trainerName" to it.fullName, "trainerMotto" to it.motto,
                    "aboutTrainer" to it.about, "trainingDuration" to pd.trainingDuration, "timeValidity" to pd.validityDays,
                    "amount" to pd.trainingsCount.toDouble(), "introductoryClass" to pd.introductoryClass,
                    "introductoryClassInclude" to pd.introductoryClass, "gross" to pd.gross,
                    "trainer" to obj("id" to it.id, "name" to it.name, "surname" to it.surname,
                        "courses" to (trainer(it)["courses"]), "club" to club(s.club(it.clubId)!!))
                )
            }
        )
    }

    /** Product groups ({priority, productType, offers}) ordered by priority. */
    fun productGroups(defs: List<ProductDef>) = defs.groupBy { it.productType }
        .map { (type, list) -> obj("priority" to list.minOf { it.priority }, "productType" to type, "offers" to list.map(::productOffer)) }
        .sortedBy { it["priority"] as Int }

    fun packageOf(mp: MemberProduct) = s.trainingPackages.firstOrNull { it.memberTrainingId == mp.memberTrainingId }

    private fun packageFacts(pkg: TrainingPackage): Map<String, Any?> {
        val trainings = s.trainingsOf(pkg).filter { !it.status.startsWith("CANCELED") }
        val left = s.trainingsLeft(pkg)
        return obj(
            "trainerId" to pkg.trainerId, "memberTrainingId" to pkg.memberTrainingId, "memberProductId" to pkg.memberProductId,
            "completedTrainingsCount" to s.completedTrainings(pkg), "trainingsCount" to pkg.trainingsCount,
            "trainingsLimit" to pkg.trainingsCount, "trainingDuration" to pkg.trainingDuration, "validTo" to pkg.validTo.toString(),
            "introductoryClass" to pkg.introductoryClass, "introductoryClassInclude" to pkg.introductoryClass,
            "introductoryTrainingAppointed" to trainings.any { it.introductory },
            "paymentStatus" to s.productOfPackage(pkg).paymentStatus, "trainingLimitExceeded" to (left <= 0),
            "packageExpired" to pkg.validTo.isBefore(s.today()), "firstTrainingAppointed" to trainings.isNotEmpty()
        )
    }

    /** MemberTrainingDetails inside ProductDto. */
    fun memberTrainingDetails(pkg: TrainingPackage) = packageFacts(pkg) + ("trainer" to s.trainer(pkg.trainerId)?.fullName)

    /** TrainingDto (me/trainings/active): every field is required by the app. */
    fun training(pkg: TrainingPackage) = packageFacts(pkg) + obj(
        "memberId" to pkg.memberId, "memberProductName" to s.product(s.productOfPackage(pkg).productId)!!.name,
        "purchaseDate" to pkg.purchaseDate.toString(), "price" to pkg.price, "trainingsLeft" to s.trainingsLeft(pkg),
        "plannedTrainingsCount" to s.plannedTrainings(pkg), "firstTrainingCompleted" to (s.completedTrainings(pkg) > 0)
    )

    /** ProductDto (me/products). */
    fun memberProduct(mp: MemberProduct): Map<String, Any?> {
        val pd = s.product(mp.productId)!!
        return obj(
            "id" to mp.id, "productId" to pd.id, "productType" to pd.productType, "name" to pd.name,
            "shortDescription" to pd.shortDescription, "longDescription" to pd.longDescription, "cyclic" to pd.cyclic,
            "purchaseDate" to mp.purchaseDate.toString(), "paymentMethod" to mp.paymentMethod,
            "dateOfNextPayment" to mp.dateOfNextPayment?.toString(), "paymentStatus" to mp.paymentStatus,
            "productStatus" to mp.productStatus, "totalValue" to mp.totalValue,
            "memberTrainingDetails" to packageOf(mp)?.let(::memberTrainingDetails)
        )
    }

    fun appointment(a: Appointment) = obj(
        "id" to a.id, "version" to 0, "startDate" to a.start.wire(), "endDate" to a.end.wire(),
        "appointmentType" to "PERSONAL_TRAINING", "duration" to a.durationMinutes.toLong(), "trainerId" to a.trainerId,
        "training" to a.trainingId?.let { id -> s.personalTrainings.firstOrNull { it.id == id } }?.let(::trainingSnapshot),
        "allDay" to false, "clubId" to a.clubId
    )

    fun inboxItem(i: InboxItem) = obj(
        "id" to i.id, "creationTime" to i.creationTime.wire(), "type" to i.type, "status" to i.status, "title" to i.title,
        "content" to i.content, "typeName" to i.typeName, "mainContent" to i.mainContent
    )

    fun card(c: PaymentCard) = obj(
        "id" to c.id, "paymentMethod" to "CREDIT_CARD", "details" to c.details, "available" to !c.expiresOn.isBefore(s.today())
    )

    fun paymentMethods(memberId: Long, withFastPayment: Boolean) = listOfNotNull(
        obj("type" to "CREDIT_CARD", "registerPossible" to true, "registeredPaymentMethods" to s.cardsOf(memberId).map(::card)),
        if (withFastPayment) obj("type" to "FAST_PAYMENT", "registerPossible" to false, "registeredPaymentMethods" to emptyList<Any>()) else null
    )

    fun survey(sv: Survey) = obj(
        "id" to sv.id, "title" to sv.title, "description" to sv.description,
        "questionGroups" to sv.groups.map { g ->
            obj("id" to g.id, "title" to g.title, "questions" to g.questions.map { q ->
                obj("id" to q.id, "type" to q.type, "value" to q.value, "answers" to q.answers.map { a ->
                    obj("id" to a.id, "open" to a.open, "description" to a.description, "minPoints" to a.minPoints, "maxPoints" to a.maxPoints)
                })
            })
        }
    )

    fun agreementDictionary(name: String, locale: String) = obj(
        "dictionaryName" to name, "locale" to locale,
        "content" to s.dictionaries[name].orEmpty().map { (id, text) -> obj("id" to id, "value" to text, "html" to false) }
    )

    fun invoice(i: Invoice) = obj(
        "id" to i.id, "invoiceNumber" to i.number, "drawDate" to i.drawDate.toString(), "paidDate" to i.paidDate?.toString(),
        "netValue" to i.netValue, "grossValue" to i.grossValue, "paid" to (i.paidDate != null),
        "invoiceType" to i.invoiceType, "businessType" to i.businessType
    )

    fun tokens(pair: Pair<String, String>) = obj(
        "accessToken" to pair.first, "refreshToken" to pair.second, "tokenType" to "bearer",
        "expiresIn" to s.accessTokenLifetimeSeconds.toInt()
    )
}
