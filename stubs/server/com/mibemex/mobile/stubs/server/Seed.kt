// Stand-in for the app's backend server (the members REST API), used for runs and tests.
// This file fills a fresh StubState with the seed data documented in StubServer.kt.
package com.mibemex.mobile.stubs.server

import java.time.LocalTime

internal fun seed(s: StubState) {
    val today = s.today()
    s.clubs += listOf(
        Club(1, "Mibemex Centrum", "Warszawa", "Marszałkowska 10", "00-001", 52.2297, 21.0122),
        Club(2, "Mibemex Mokotów", "Warszawa", "Puławska 145", "02-715", 52.1890, 21.0190),
        Club(3, "Mibemex Kraków", "Kraków", "Karmelicka 30", "31-128", 50.0680, 19.9300)
    )
    s.categories += listOf(
        ClassCategory(1, "Dance", "#E91E63", "Dance classes to music"),
        ClassCategory(2, "Strength", "#FF9800", "Strength and endurance"),
        ClassCategory(3, "Mind & Body", "#4CAF50", "Stretching, balance and breathing")
    )
    s.specializations += listOf(
        Specialization(21, "Weight loss"), Specialization(22, "Strength training"), Specialization(23, "Rehabilitation")
    )
    s.trainers += listOf(
        Trainer(11, "Anna", "Nowak", 1, "Certified personal trainer, 8 years in the gym.", "Small steps, big results", listOf(21, 22), listOf("Nutrition")),
        Trainer(12, "Piotr", "Kowalski", 1, "Former athlete, loves kettlebells.", "No excuses", listOf(22), listOf("Kettlebells")),
        Trainer(13, "Ewa", "Wiśniewska", 2, "Physiotherapist and trainer.", "Move well, then move often", listOf(23, 21), emptyList()),
        Trainer(14, "Marek", "Zieliński", 3, "Pilates and mobility coach.", "Control is strength", listOf(23), emptyList())
    )

    // Group classes: id = 1000 + (dayOffset + 7) * 10 + template, dayOffset -7..13 from today.
    class Template(val name: String, val cat: Long, val trainer: Long, val club: Long, val zone: String, val at: LocalTime, val min: Int, val max: Int, val subs: Int, val others: Int)
    val templates = listOf(
        Template("Zumba", 1, 11, 1, "Room A", LocalTime.of(18, 0), 60, 20, 5, 8),
        Template("Yoga", 3, 12, 1, "Room B", LocalTime.of(8, 0), 60, 12, 0, 4),
        Template("Cross Training", 2, 13, 2, "Functional zone", LocalTime.of(19, 0), 45, 15, 3, 5),
        Template("Pilates", 3, 14, 3, "Studio", LocalTime.of(17, 0), 55, 10, 0, 3),
        Template("Spinning", 2, 12, 1, "Bike room", LocalTime.of(7, 0), 45, 2, 0, 1)
    )
    for (offset in -7..13) for ((t, tpl) in templates.withIndex()) {
        s.classes += GroupClass(
            1000L + (offset + 7) * 10 + t, tpl.name, "${tpl.name} with ${s.trainer(tpl.trainer)!!.fullName}",
            tpl.cat, tpl.trainer, tpl.club, tpl.zone, today.plusDays(offset.toLong()).atTime(tpl.at), tpl.min,
            tpl.max, tpl.subs, tpl.others
        )
    }
    // Trainer slots: id = 7000 + (trainerId - 11) * 100 + (dayOffset + 7) * 2 + k, at 10:00 (k=0) and 15:00 (k=1).
    for (tr in s.trainers) for (offset in -7..13) for (k in 0..1) {
        s.appointments += Appointment(
            7000L + (tr.id - 11) * 100 + (offset + 7) * 2 + k, tr.id, tr.clubId,
            today.plusDays(offset.toLong()).atTime(if (k == 0) 10 else 15, 0), 60
        )
    }

    s.passTypes += listOf(
        PassType(1, "Open Unlimited", "All clubs, all classes, no limits.", "OPEN", emptyList(), 139.0, 49.0, 29.0, "A1", 1, "Bestseller"),
        PassType(2, "Club Centrum", "Unlimited entries to Mibemex Centrum.", "SINGLE_CLUB", listOf(1), 99.0, 29.0, 19.0, "C1", 2),
        PassType(3, "Student Open", "All clubs for students under 26.", "STUDENT", emptyList(), 89.0, 0.0, 19.0, "S1", 3, "-30%", true),
        PassType(4, "Benefit card", "Entries with a partner sport card.", "BENEFIT", emptyList(), 0.0, 0.0, 0.0, "B1", 9)
    )
    s.offers += listOf(
        Offer("OPEN_UNLIMITED", 1, "Open Unlimited", "Train in every club", "Bestseller", false),
        Offer("CLUB_CENTRUM", 2, "Club Centrum", "Your club in the city centre", null, false),
        Offer("STUDENT_OPEN", 3, "Student Open", "For students under 26", "-30%", true)
    )
    s.promoCodes["WELCOME10"] = 10
    s.benefitPartners += listOf(BenefitPartner(51, "MULTISPORT", 4), BenefitPartner(52, "PZU_SPORT", 4))

    s.products += listOf(
        ProductDef(301, "Medical care Basic", "MEDICAL_CARE", "PASS_RELATIVE_PRODUCT", 39.0, true, "Doctor visits and tests", passTypeIds = listOf(1, 2), memberPassRequired = true, priority = 1),
        ProductDef(302, "Body composition analysis", "MEDICAL_EXAMINATION", "INDEPENDENT_PRODUCT", 59.0, false, "InBody analysis", priority = 2),
        ProductDef(303, "Kids foundation donation", "FOUNDATION", "INDEPENDENT_PRODUCT", 10.0, false, "Help kids do sport", priority = 3),
        ProductDef(304, "Towel service", "SERVICE", "PASS_RELATIVE_PRODUCT", 15.0, true, "Fresh towel every visit", memberPassRequired = true, priority = 4),
        ProductDef(305, "Physio consultation", "MEDICAL_EXAMINATION", "PASS_RELATIVE_PRODUCT", 79.0, false, "One physiotherapist visit", passTypeIds = listOf(1), priority = 5),
        ProductDef(401, "Anna Nowak - 4 trainings", "PERSONAL_TRAINING", "INDEPENDENT_PRODUCT", 360.0, false, "4 x 60 min", clubIds = listOf(1), trainerId = 11, trainingsCount = 4, trainingDuration = 60, validityDays = 30, introductoryClass = true),
        ProductDef(402, "Anna Nowak - 8 trainings", "PERSONAL_TRAINING", "INDEPENDENT_PRODUCT", 680.0, false, "8 x 60 min", clubIds = listOf(1), trainerId = 11, trainingsCount = 8, trainingDuration = 60, validityDays = 60),
        ProductDef(403, "Piotr Kowalski - 4 trainings", "PERSONAL_TRAINING", "INDEPENDENT_PRODUCT", 340.0, false, "4 x 60 min", clubIds = listOf(1), trainerId = 12, trainingsCount = 4, trainingDuration = 60, validityDays = 30),
        ProductDef(404, "Ewa Wiśniewska - 4 trainings", "PERSONAL_TRAINING", "INDEPENDENT_PRODUCT", 320.0, false, "4 x 60 min", clubIds = listOf(2), trainerId = 13, trainingsCount = 4, trainingDuration = 60, validityDays = 30)
    )

    val agreementText = mapOf(
        "MARKETING" to "I agree to receive marketing information.",
        "TRADE" to "I agree to receive trade offers of partners.",
        "MGM_PROGRAM" to "I join the member-get-member programme and accept its rules.",
        "COVID_1" to "I declare that I have no symptoms of an infectious disease.",
        "MARKETING_PHONE" to "I agree to marketing contact by phone.",
        "MARKETING_EMAIL" to "I agree to marketing contact by e-mail.",
        "GYM_RULES" to "I accept the gym rules and regulations.",
        "SERVICE_START" to "I ask for the service to start before the withdrawal period ends."
    )
    agreementText.entries.forEachIndexed { i, (k, v) -> s.dictionaries["${k}_AGREEMENT"] = listOf((i + 1L) to v) }
    s.dictionaries["PASS_CANCEL_REASONS"] = listOf(1L to "Moving to another city", 2L to "Too expensive", 3L to "Health reasons", 4L to "Other")
    s.dictionaries["FOREIGNERS_DOCUMENT"] = listOf(1L to "Passport", 2L to "Residence card")

    val maria = Member(1, "member@example.com", "secret123", "Maria", "Testowa", "+48500100200", 1).apply {
        acceptedAgreements += listOf("COVID_1", "TRADE", "MARKETING", "MARKETING_PHONE", "MARKETING_EMAIL", "GYM_RULES")
        socialLogins += listOf("FACEBOOK:fb-token-member", "GOOGLE:google-code-member")
        contactAddress = obj("name" to "Maria Testowa", "city" to "Warszawa", "streetAddress" to "Polna", "houseNumber" to "5",
            "postalCode" to "00-625", "countryCode" to "PL", "phone" to phone, "email" to email, "type" to "CONTACT")
        lastFetchedInboxItemId = 215
    }
    val jan = Member(2, "second@example.com", "secret456", "Jan", "Drugi", "+48500100300", 2).apply {
        acceptedAgreements += listOf("COVID_1", "TRADE", "GYM_RULES")
        gender = "MALE"; birthDate = "1985-09-30"; entryPin = "5678"
    }
    s.members += listOf(maria, jan)

    s.memberPasses += MemberPass(
        5001, 1, 1, emptyList(), 1, today.minusDays(60), "ACTIVE", "PAID", "CREDIT_CARD", 139.0, 49.0,
        dateOfNextPayment = today.withDayOfMonth(1).plusMonths(1), cardId = 6101
    )
    s.cards += PaymentCard(6101, 1, "**** **** **** 4242", today.plusMonths(14).withDayOfMonth(1))
    s.memberProducts += MemberProduct(5101, 1, 301, 5001, today.minusDays(60), "PAID", "ACTIVE", "CREDIT_CARD", 39.0, today.withDayOfMonth(1).plusMonths(1), null)
    s.memberProducts += MemberProduct(5102, 1, 401, null, today.minusDays(7), "PAID", "ACTIVE", "CREDIT_CARD", 360.0, null, null, memberTrainingId = 8001)
    s.trainingPackages += TrainingPackage(8001, 1, 5102, 11, 4, 60, today.minusDays(7), today.plusDays(23), 360.0, true)
    s.personalTrainings += PersonalTraining(8101, 1, 8001, 7010, "PRESENCE", introductory = true)
    s.personalTrainings += PersonalTraining(8102, 1, 8001, 7019, "ASSIGNED")
    s.appointment(7010)!!.trainingId = 8101
    s.appointment(7019)!!.trainingId = 8102

    s.reservations += Reservation(9501, 1, 1081, "RESERVED", s.now().minusDays(1))
    s.reservations += Reservation(9502, 1, 1040, "PRESENCE", s.now().minusDays(6))
    s.reservations += Reservation(9503, 1, 1021, "PRESENCE", s.now().minusDays(8))

    for (d in 1..150) if (d % 3 == 0 || d % 7 == 1) {
        s.entries += ClubEntry(1, 1L + d % 2, today.minusDays(d.toLong()).atTime(7 + d % 12, 30), 45 + (d % 5) * 10)
    }
    for (id in 201L..225L) {
        val payment = id % 5 == 0L
        s.inbox += InboxItem(
            id, 1, today.minusDays(225 - id).atTime(9, 0), if (payment) "PAYMENT" else "SYSTEM",
            if (id <= 215) "READ" else "UNREAD",
            if (payment) "Payment received" else "Club news #${id - 200}",
            if (payment) "We have received your monthly payment." else "News from your club, part ${id - 200}.",
            if (payment) "<p>Thank you, your payment of 139.00 PLN was booked.</p>" else "<p>Read what is new in Mibemex clubs.</p>",
            if (payment) "Payment" else "News"
        )
    }
    s.notices += DashboardNotice(2601, 1, "Mibemex Mokotów closed on 1 May", "The club Mibemex Mokotów is closed on the public holiday.")
    s.links += listOf(
        DashboardLink(2611, 1, "BANNER_NORMAL", "A new message from your club.", "https://app.deeplink.example/inbox?messageId=216", "Read it"),
        DashboardLink(2612, 1, "BUTTON_BIG_RECT", "Your passes", "https://app.deeplink.example/passes", "See and manage your passes"),
        DashboardLink(2613, 1, "BUTTON_TEMPERED", "Invite a friend", "https://app.deeplink.example/mgm"),
        DashboardLink(2614, 1, "BUTTON_WITHOUT_RECT", "Club rules", "https://app.deeplink.example/external?url=https://members.gym.example/club-rules"),
        DashboardLink(2615, 1, "BANNER_PROMO", "Summer offer", "https://members.portal.example/offers")
    )
    s.surveys += Survey(1, "Club satisfaction", "Tell us how we are doing.", listOf(
        SurveyGroup(11, "Your club", listOf(
            SurveyQuestion(111, "SINGLE", "How do you rate your club?", listOf(SurveyAnswerOption(1111, "Very good"), SurveyAnswerOption(1112, "Good"), SurveyAnswerOption(1113, "Poor"))),
            SurveyQuestion(112, "MULTIPLE", "Which zones do you use?", listOf(SurveyAnswerOption(1121, "Gym"), SurveyAnswerOption(1122, "Classes"), SurveyAnswerOption(1123, "Sauna"), SurveyAnswerOption(1124, "Other", open = true))),
            SurveyQuestion(113, "POINT", "How likely are you to recommend us?", listOf(SurveyAnswerOption(1131, "0 - 10", minPoints = 0, maxPoints = 10)))
        ))
    ))
    s.memberSurveys += MemberSurvey(9001, 1, 1)
    for (i in 1..3) {
        val drawn = today.withDayOfMonth(1).minusMonths(i.toLong())
        s.invoices += Invoice(3000L + i, 1, "FV/${drawn.year}/${drawn.monthValue}/00${i}", drawn, drawn.plusDays(2), 113.01, 139.0, "VAT", "MEMBER_PASS", "Open Unlimited - monthly fee")
    }
}
