// Stand-in for the app's backend server (the members REST API), used for runs and tests.
// This file serves the dashboard widgets and statistics (computed from the member's passes,
// reservations, trainings and club entries) and the club-entrance calls.
package com.mibemex.mobile.stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.DayOfWeek
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import javax.imageio.ImageIO

private fun monthName(ym: YearMonth) = ym.month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
private fun dayName(d: Int) = DayOfWeek.of(d).getDisplayName(TextStyle.SHORT, Locale.ENGLISH)

/** The last six months, oldest first, with a value computed from the member's entries. */
private fun lastMonths(c: Call, m: Member, value: (List<ClubEntry>) -> Int): List<Pair<YearMonth, Int>> {
    val now = YearMonth.now(c.state.clock)
    val entries = c.state.entriesOf(m.id)
    return (5 downTo 0).map { i -> now.minusMonths(i.toLong()) }.map { ym -> ym to value(entries.filter { YearMonth.from(it.enteredAt) == ym }) }
}

private fun graph(points: List<Pair<YearMonth, Int>>) = obj(
    "avg" to points.map { it.second }.average().toInt(), "min" to points.minOf { it.second }, "max" to points.maxOf { it.second },
    "elements" to points.map { obj("title" to monthName(it.first), "value" to it.second) }
)

private fun yearEntries(c: Call, m: Member) = c.state.entriesOf(m.id).filter { it.enteredAt.isAfter(c.state.now().minusDays(365)) }

private fun favoriteDay(entries: List<ClubEntry>) = entries.groupingBy { it.enteredAt.dayOfWeek.value }.eachCount().maxByOrNull { it.value }?.key

private fun counter(title: String, value: Int, subtitle: String? = null) = obj("title" to title, "value" to value.toString(), "subtitle" to subtitle)

private fun statisticsAllowed(m: Member) = listOf("TRADE", "MARKETING_PHONE", "MARKETING_EMAIL").all { it in m.acceptedAgreements }

private fun widgets(c: Call, m: Member): List<Map<String, Any?>> {
    val s = c.state
    val out = mutableListOf<Map<String, Any?>>()
    fun add(type: String, content: Map<String, Any?>) { out += obj("order" to (out.size + 1) * 10, "type" to type, "content" to content) }
    val upcoming = upcomingCourses(c, m)
    add("HEADER_BIG", obj("title" to "Hello, ${m.name}!", "text" to "Upcoming classes and trainings: ${upcoming.size}"))
    val passes = s.passesOf(m.id).filter { it.status != "CLOSED" }
    if (passes.isEmpty()) add("BANNER_EXPLORE", obj("title" to "Find a pass for you"))
    passes.forEach { add("PASS", obj("title" to s.passType(it.passTypeId)?.name, "passData" to c.wire.memberPassDetails(it))) }
    s.notices.filter { it.memberId == m.id && !it.dismissed }.forEach {
        add("BANNER_NORMAL", obj("title" to it.title, "text" to it.text, "description" to it.text, "notificationId" to it.id))
    }
    s.links.filter { it.memberId == m.id }.forEach {
        add(it.type, when (it.type) {
            "BANNER_NORMAL" -> obj("title" to it.title, "buttonRight" to obj("title" to it.text, "deeplink" to it.link))
            "BANNER_PROMO" -> obj("title" to it.title, "url" to "${c.server.baseUrl}promotions/${it.id}/image", "redirectUrl" to it.link)
            else -> obj("title" to it.title, "summary" to it.text, "deeplink" to it.link)
        })
    }
    if (upcoming.isEmpty()) add("BANNER_CLASSES", obj("title" to "Sign up for classes"))
    else add("CLASSES", obj("title" to "Your classes", "classes" to upcoming.take(5).map { c.wire.scheduledClass(it.second) }))
    if (statisticsAllowed(m)) {
        val months = lastMonths(c, m) { it.size }
        add("STATISTICS", obj(
            "title" to "Your visits", "avg" to months.map { it.second }.average().toInt(), "min" to months.minOf { it.second },
            "max" to months.maxOf { it.second },
            "details" to months.map { obj("contextId" to it.first.monthValue.toLong(), "title" to monthName(it.first), "value" to it.second) },
            "statisticsSummary" to obj("title" to "Visits this month", "value" to months.last().second,
                "summary" to "${yearEntries(c, m).size} visits in the last 12 months")
        ))
    } else add("STATISTICS_PLACEHOLDER", obj("title" to "Accept the agreements to see your statistics"))
    if (yearEntries(c, m).isNotEmpty()) add("BANNER_STATISTICS_SUMMARY", obj("title" to "Your year at Mibemex", "summary" to "${yearEntries(c, m).size} visits"))
    return out
}

internal fun Router.dashboardRoutes() {
    get("me/dashboards/widgets") { c -> obj("widgets" to widgets(c, c.member)) }
    put("me/dashboards/widgets/NOTIFICATION/marks") { c ->
        val m = c.member
        val ids = c.body.longs("itemIds").ifEmpty { fail(400, "itemIds must not be empty", "itemIds") }
        val own = c.state.notices.filter { it.memberId == m.id && it.id in ids }
        if (own.isEmpty()) fail(404, "Unknown notification")
        own.forEach { it.dismissed = true }
        Unit
    }
    // A promo banner's picture: one solid colour.
    get("promotions/{id}/image") { c ->
        c.state.links.firstOrNull { it.id == c.id("id") && it.type == "BANNER_PROMO" } ?: fail(404, "Unknown promotion")
        val picture = BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = Color(0xE91E63); fillRect(0, 0, 320, 120) } }
        Reply(200, ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray(), "image/png")
    }
    // The member's notification history (profile screen), newest first, dismissed ones included.
    get("me/notifications") { c ->
        c.state.notices.filter { it.memberId == c.member.id }.sortedByDescending { it.id }.map { obj("title" to it.title, "body" to it.text) }
    }
    get("me/dashboards/statistics/summaries") { c ->
        val es = yearEntries(c, c.member)
        val minutes = es.sumOf { it.minutes }
        obj(
            "numberOfTrainingHours" to minutes / 60, "numberOfClubEntries" to es.size,
            "averageTrainingTimeInMinutes" to if (es.isEmpty()) 0 else minutes / es.size, "favoriteDay" to favoriteDay(es),
            "numberOfTrainingsPerDay" to (1..7).map { d -> obj("dayNumber" to d, "value" to es.count { it.enteredAt.dayOfWeek.value == d }) }
        )
    }
    get("me/dashboards/statistics/details") { c ->
        val m = c.member
        val s = c.state
        val es = yearEntries(c, m)
        val fav = favoriteDay(es)
        val attended = s.reservationsOf(m.id).count { it.status == "PRESENCE" }
        val booked = s.reservationsOf(m.id).count { r -> r.status == "RESERVED" && s.groupClass(r.classId)!!.start.isAfter(s.now()) }
        val trainings = s.personalTrainings.filter { it.memberId == m.id }
        val details = listOf(
            "HEADER" to obj("title" to "Your statistics", "mainTitle" to "${es.size} visits", "description" to "In the last 12 months", "mainResult" to es.size),
            "TRAINING_MONTHLY" to obj("title" to "Visits per month", "data" to graph(lastMonths(c, m) { it.size })),
            "TRAINING_DAILY" to obj("title" to "Visits per weekday", "dailyCounters" to (1..7).map { d ->
                obj("title" to dayName(d), "value" to es.count { it.enteredAt.dayOfWeek.value == d }, "main" to (d == fav))
            }),
            "TIME_IN_CLUB_MONTHLY" to obj("title" to "Hours in the club", "data" to graph(lastMonths(c, m) { e -> e.sumOf { it.minutes } / 60 })),
            "FITNESS_CLASSES" to obj("title" to "Fitness classes", "topCounter" to counter("Attended", attended), "bottomCounter" to counter("Booked", booked)),
            "PERSONAL_TRAININGS" to obj("title" to "Personal trainings",
                "topCounter" to counter("Completed", trainings.count { it.status == "PRESENCE" }),
                "bottomCounter" to counter("Planned", trainings.count { it.status == "ASSIGNED" }))
        )
        obj("statisticDetails" to details.mapIndexed { i, (type, content) -> obj("order" to i + 1, "type" to type, "content" to content) })
    }

    // ---- club entrance ----
    post("me/device") { c ->
        val m = c.member
        val device = c.body.str("mobileDeviceId")?.takeIf { it.isNotBlank() } ?: fail(400, "mobileDeviceId is required", "mobileDeviceId")
        if (m.deviceBlocked) fail(409, "Club entrance is blocked for this member")
        if (m.mobileDeviceId != device) { m.mobileDeviceId = device; m.entranceKey = randomHex(16) }
        Unit
    }
    get("me/access/permit") { c ->
        val m = c.member
        val s = c.state
        if (m.deviceBlocked) fail(409, "Club entrance is blocked for this member")
        val level = s.accessLevelOf(m.id) ?: fail(400, "No active pass")
        val device = c.query("mobileDeviceId")
        if (m.mobileDeviceId == null || (device != null && device != m.mobileDeviceId)) fail(406, "Another device is registered for club entrance")
        obj("accessToken" to m.entranceKey, "accessLevel" to level, "passwordValidityDuration" to s.qrValiditySeconds,
            "creditCardExpiresInfo" to s.activePassesOf(m.id).firstNotNullOfOrNull { c.wire.cardExpiry(it) })
    }
    get("me/barcode") { c ->
        val m = c.member
        obj("barcodeActivationStatus" to when { m.deviceBlocked -> "BLOCKED"; m.mobileDeviceId == null -> "DEVICE_NOT_SET"; else -> "ACTIVE" })
    }
    get("me/authorization/result/{resultId}") { c ->
        val r = c.state.entranceResults[c.params["resultId"]]?.takeIf { it.first == c.member.id } ?: fail(404, "No entrance result yet")
        obj("result" to r.second)
    }
}
