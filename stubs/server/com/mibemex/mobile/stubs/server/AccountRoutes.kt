// Stand-in for the app's backend server (the members REST API), used for runs and tests.
// This file serves login, token refresh, registration, profile, agreements, dictionaries, inbox,
// surveys, MGM, invoices and documents.
package com.mibemex.mobile.stubs.server

import okhttp3.MultipartReader
import okio.Buffer

private val EMAIL = Regex("^[\\w!#$%&'*+/=?`{|}~^.-]+@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$")

internal fun StubState.addMember(email: String, password: String, name: String, surname: String, phone: String, originClubId: Long): Member {
    if (!EMAIL.matches(email)) fail(400, "Invalid e-mail address", "email")
    if (memberByEmail(email) != null) fail(400, "This e-mail address is already registered", "email")
    if (club(originClubId) == null) fail(400, "Unknown club $originClubId", "originClubId")
    return Member(newId(), email.trim(), password, name, surname, phone, originClubId).also { members += it }
}

private fun Member.setAgreement(key: String, accepted: Boolean?) {
    val k = key.removeSuffix("_AGREEMENT")
    if (accepted == true) acceptedAgreements += k else if (accepted == false) acceptedAgreements -= k
}

private fun digits(s: String) = s.filter(Char::isDigit)

internal fun Router.accountRoutes() {
    // ---- tokens ----
    post("tokens") { c ->
        val m = c.state.memberByEmail(c.body.str("email").orEmpty())
            ?.takeIf { it.password == c.body.str("password") } ?: fail(401, "Bad credentials")
        c.wire.tokens(c.state.issueTokens(m.id))
    }
    post("tokens/refreshes") { c ->
        c.wire.tokens(c.body.str("refreshToken")?.let { c.state.refresh(it) } ?: fail(401, "Invalid refresh token"))
    }
    post("tokens/v2/social/access/grant") { c ->
        val token = c.body.str("socialAccessToken") ?: fail(400, "socialAccessToken is required", "socialAccessToken")
        val key = "${c.body.str("provider") ?: "FACEBOOK"}:$token"
        val m = c.state.members.firstOrNull { key in it.socialLogins }
        if (m != null) c.wire.tokens(c.state.issueTokens(m.id))
        else randomHex(12).let { id -> c.state.socialConfirmations[id] = key; obj("result" to id) }
    }
    post("tokens/v2/social/access/grant/confirmations") { c ->
        val b = c.body
        val id = b.str("confirmationId").orEmpty()
        val key = c.state.socialConfirmations[id] ?: fail(404, "Unknown confirmationId")
        if (key.substringAfter(':') != b.str("socialAccessToken")) fail(400, "The social token does not match the confirmation", "socialAccessToken")
        val provider = key.substringBefore(':')
        val m = c.state.addMember("${provider.lowercase()}-${c.state.newId()}@social.test", randomHex(8),
            provider.lowercase().replaceFirstChar { it.uppercase() } + " user", "", "", b.long("originClubId") ?: -1)
        c.state.socialConfirmations.remove(id)
        m.socialLogins += key
        m.setAgreement("MARKETING", b.bool("marketingAgreement")); m.setAgreement("TRADE", b.bool("tradeAgreement"))
        m.setAgreement("GYM_RULES", b.bool("gymRulesAndRegulationAgreement") ?: true)
        c.wire.tokens(c.state.issueTokens(m.id))
    }
    // External-provider login (webview code): a linked account logs in, an unknown one is registered.
    post("tokens/social") { c ->
        val code = c.body.str("authorizationCode")?.takeIf { it.isNotBlank() } ?: fail(400, "authorizationCode is required", "authorizationCode")
        val provider = c.body.str("provider") ?: fail(400, "provider is required", "provider")
        val key = "$provider:$code"
        val m = c.state.members.firstOrNull { key in it.socialLogins }
            ?: c.state.addMember("${provider.lowercase()}-${c.state.newId()}@social.test", randomHex(8), "$provider user", "", "", c.state.clubs.first().id)
                .also { it.socialLogins += key }
        c.wire.tokens(c.state.issueTokens(m.id))
    }

    // ---- registration ----
    post("registrations/exists") { c ->
        val v = c.body.str("emailOrPhoneNumber").orEmpty().trim()
        obj("result" to c.state.members.any {
            it.email.equals(v, true) || (digits(v).length >= 9 && digits(it.phone).endsWith(digits(v).takeLast(9)))
        })
    }
    post("registrations/exists/pesel") { c -> obj("result" to c.state.members.any { it.pesel != null && it.pesel == c.body.str("pesel") }) }
    post("registrations") { c ->
        val email = c.body.str("email") ?: fail(400, "email is required", "email")
        if (!EMAIL.matches(email)) fail(400, "Invalid e-mail address", "email")
        if (c.state.memberByEmail(email) != null) fail(400, "This e-mail address is already registered", "email")
        c.state.pendingRegistrations[email.lowercase()] = c.body
        Unit
    }
    post("registrations/completions") { c ->
        val b = c.body
        val reg = b.map("registrationRequest") ?: fail(400, "registrationRequest is required", "registrationRequest")
        val email = reg.str("email") ?: fail(400, "email is required", "email")
        val m = c.state.addMember(email, randomHex(8), reg.str("name").orEmpty(), reg.str("surname").orEmpty(),
            reg.str("mobilePhone").orEmpty(), reg.long("originClubId") ?: c.state.clubs.first().id)
        b.str("birthDate")?.takeIf { it.isNotBlank() }?.let { m.birthDate = it }
        b.str("gender")?.takeIf { it.isNotBlank() }?.let { m.gender = it }
        m.pesel = b.map("identity")?.str("id")?.takeIf { it.isNotBlank() }
        m.contactAddress = b.map("contactAddress"); m.invoiceAddress = b.map("invoiceAddress")
        m.setAgreement("MARKETING", reg.bool("marketingAgreement")); m.setAgreement("TRADE", reg.bool("tradeAgreement"))
        m.setAgreement("GYM_RULES", reg.bool("gymRulesAndRegulationAgreement"))
        c.state.pendingRegistrations.remove(email.lowercase())
        c.wire.tokens(c.state.issueTokens(m.id)) + ("availableClubsForLogging" to c.state.clubs.map {
            obj("id" to it.id, "name" to it.name, "city" to it.city)
        })
    }
    post("registrations/benefits") { c ->
        val b = c.body
        val partner = c.state.benefitPartners.firstOrNull { it.id == b.long("benefitPartnerId") }
            ?: fail(400, "Unknown benefit partner", "benefitPartnerId")
        if (b.bool("gymRulesAndRegulationAgreement") != true) fail(400, "The gym rules must be accepted", "gymRulesAndRegulationAgreement")
        val m = c.state.addMember(b.str("email").orEmpty(), randomHex(8), b.str("name").orEmpty(), b.str("surname").orEmpty(),
            b.str("phone").orEmpty(), b.long("originClubId") ?: -1)
        m.setAgreement("GYM_RULES", true); m.setAgreement("MARKETING", b.bool("marketingAgreement")); m.setAgreement("TRADE", b.bool("tradeAgreement"))
        c.state.addBenefitPass(m, partner, m.originClubId)
        c.wire.tokens(c.state.issueTokens(m.id))
    }

    // ---- profile ----
    get("me") { c -> c.wire.member(c.member) }
    put("me") { c ->
        val m = c.member
        val b = c.body
        b.str("email")?.let { e ->
            if (!EMAIL.matches(e.trim())) fail(400, "Invalid e-mail address", "email")
            if (c.state.memberByEmail(e)?.let { it.id != m.id } == true) fail(400, "This e-mail address is already used", "email")
            m.email = e.trim()
        }
        b.map("payerAddress")?.let { m.payerAddress = it }
        b.map("invoiceAddress")?.let { m.invoiceAddress = it }
        b.map("agreements")?.forEach { (k, v) -> m.setAgreement(k, (v as? Map<*, *>)?.get("accepted") as? Boolean ?: false) }
        m.version++
        Unit
    }
    put("me/passwords") { c ->
        val m = c.member
        if (c.body.str("oldPassword") != m.password) fail(400, "The current password is not correct", "oldPassword")
        val new = c.body.str("newPassword").orEmpty()
        if (new.length < 6) fail(400, "The new password must have at least 6 characters", "newPassword")
        m.password = new
        Unit
    }
    put("me/avatar") { c ->
        val m = c.member
        val file = multipart(c).firstOrNull { it.filename != null && it.bytes.isNotEmpty() } ?: fail(400, "An image part named avatar is required", "avatar")
        m.avatar = file.bytes; m.avatarContentType = file.contentType ?: "image/jpeg"; m.avatarVersion++; m.version++
        Unit
    }
    get("avatars/{memberId}") { c ->
        val m = c.state.member(c.id("memberId"))?.takeIf { it.avatar != null } ?: fail(404, "No avatar")
        Reply(200, m.avatar!!, m.avatarContentType)
    }
    get("night/entry/pin") { c ->
        val m = c.member
        val available = c.state.activePassesOf(m.id).isNotEmpty()
        obj("entryAvailable" to available, "pin" to m.entryPin.takeIf { available },
            "message" to if (available) null else "Night entry needs an active pass")
    }
    get("me/single-use-tokens") { c ->
        val token = randomHex(16)
        c.state.singleUseTokens[token] = c.member.id
        obj("sessionId" to token)
    }
    post("firebase") { c ->
        val m = c.member
        val token = c.body.str("token")?.takeIf { it.isNotBlank() } ?: fail(400, "token is required", "token")
        if (c.body.str("serviceType") !in setOf("FIREBASE", "HUAWEI")) fail(400, "Unknown serviceType", "serviceType")
        if (token !in m.pushTokens) m.pushTokens += token
        Unit
    }
    get("me/notice") { c ->
        val debt = c.state.passesOf(c.member.id).sumOf { it.debtAmount }
        obj("showMessage" to (debt > 0), "value" to if (debt > 0) "You have an outstanding payment of %.2f PLN. Pay it to keep entering the clubs.".format(debt) else null)
    }

    // ---- agreements and dictionaries ----
    get("dictionaries") { c -> c.queryList("dictionaryNames").filter { it in c.state.dictionaries }.map { c.wire.agreementDictionary(it, c.locale) } }
    get("dictionaries/{dictionaryName}") { c ->
        val items = c.state.dictionaries[c.params["dictionaryName"]] ?: fail(404, "Unknown dictionary ${c.params["dictionaryName"]}")
        obj("content" to items.map { (id, text) -> obj("id" to id, "value" to text) })
    }
    get("me/agreements/v2/not-accepted") { c ->
        val m = c.member
        c.state.requiredAgreementTypes.filter { it !in m.acceptedAgreements }
            .map { obj("type" to it, "content" to c.wire.agreementDictionary("${it}_AGREEMENT", c.locale)) }
    }

    // ---- inbox ----
    get("me/inboxes/items") { c ->
        val asc = c.query("sort")?.endsWith(",asc", ignoreCase = true) == true
        val items = c.state.inboxOf(c.member.id).sortedWith(compareBy<InboxItem>({ it.creationTime }, { it.id }))
        obj("content" to (if (asc) items else items.reversed()).page(c.pageNumber, c.pageSize).map(c.wire::inboxItem))
    }
    get("me/inboxes/items/{inboxItemId}") { c -> c.wire.inboxItem(inboxItem(c)) }
    post("me/inboxes/items/{inboxItemId}") { c ->
        val item = inboxItem(c)
        val status = c.body.str("status") ?: "READ"
        if (status !in setOf("READ", "UNREAD")) fail(400, "Unknown status $status", "status")
        item.status = status
        Unit
    }
    put("me/inboxes/items/marks") { c ->
        val m = c.member
        val id = c.body.long("lastInboxItemId") ?: fail(400, "lastInboxItemId is required", "lastInboxItemId")
        m.lastFetchedInboxItemId = maxOf(m.lastFetchedInboxItemId, id)
        Unit
    }

    // ---- surveys ----
    get("me/surveys/ids") { c -> c.state.memberSurveys.filter { it.memberId == c.member.id && it.state == "OPEN" }.map { it.id } }
    get("me/surveys/{memberSurveyId}") { c ->
        val ms = memberSurvey(c)
        obj("id" to ms.id, "survey" to c.wire.survey(c.state.surveys.first { it.id == ms.surveyId }))
    }
    post("me/surveys/{memberSurveyId}/answers") { c ->
        val ms = memberSurvey(c)
        if (ms.state != "OPEN") fail(409, "This survey is already ${ms.state.lowercase()}")
        val answers = c.body.maps("answers").ifEmpty { fail(400, "answers must not be empty", "answers") }
        val optionIds = c.state.surveys.first { it.id == ms.surveyId }.groups.flatMap { g -> g.questions.flatMap { q -> q.answers.map { it.id } } }.toSet()
        answers.flatMap { a -> listOfNotNull(a.long("answerId")) + a.longs("answerIds") }
            .firstOrNull { it !in optionIds }?.let { fail(400, "Unknown answer $it", "answers") }
        ms.answers = answers
        ms.state = "ANSWERED"
        Unit
    }
    put("me/surveys/{memberSurveyId}/close") { c ->
        val ms = memberSurvey(c)
        if (ms.state == "OPEN") ms.state = "CLOSED"
        Unit
    }

    // ---- member-get-member ----
    get("me/mgm") { c ->
        val m = c.member
        val pass = c.state.activePassesOf(m.id).firstOrNull { it.monthlyFee > 0 }
        val referrals = c.state.members.count { it.referredByMemberId == m.id }
        obj(
            "available" to c.wire.mgmAvailable(m),
            "agreement" to obj("accepted" to ("MGM_PROGRAM" in m.acceptedAgreements), "type" to "MGM_PROGRAM"),
            "details" to pass?.let {
                obj("memberPassPrice" to it.monthlyFee, "memberPassPriceWithDiscount" to maxOf(0.0, it.monthlyFee - referrals * MGM_DISCOUNT),
                    "referralCount" to referrals, "referralDiscount" to referrals * MGM_DISCOUNT, "passType" to c.state.passType(it.passTypeId)?.name)
            },
            "discountForReferral" to obj("exists" to true, "value" to MGM_DISCOUNT),
            "discountForUsingReferral" to obj("exists" to true, "value" to MGM_NEWCOMER_DISCOUNT)
        )
    }
    get("me/mgm/link") { c ->
        val m = c.member
        val available = c.wire.mgmAvailable(m)
        if (available && m.referralCode == null) m.referralCode = randomHex(5).uppercase()
        obj("available" to available, "value" to if (available) "https://members.gym.example/invitations/${m.referralCode}" else null)
    }

    // ---- invoices and documents ----
    get("me/invoices") { c ->
        val list = c.state.invoices.filter { it.memberId == c.member.id }.sortedByDescending { it.drawDate }
        obj("content" to list.page(c.pageNumber, c.pageSize).map(c.wire::invoice))
    }
    get("me/invoices/{invoiceId}/downloads") { c ->
        val inv = c.state.invoices.firstOrNull { it.id == c.id("invoiceId") && it.memberId == c.member.id } ?: fail(404, "Unknown invoice")
        val m = c.member
        pdfReply(inv.number.replace('/', '_') + ".pdf", listOf("Invoice ${inv.number}", "Issued: ${inv.drawDate}", "Buyer: ${m.name} ${m.surname}",
            inv.description, "Net: %.2f PLN".format(inv.netValue), "Gross: %.2f PLN".format(inv.grossValue),
            if (inv.paidDate != null) "Paid on ${inv.paidDate}" else "Not paid"))
    }
    get("me/documents/PARENTAL_CONSENT/downloads") { c ->
        val m = c.member
        pdfReply("parental_consent.pdf", listOf("Parental consent", "I agree that ${m.name} ${m.surname} (born ${m.birthDate})",
            "may train in Mibemex clubs.", "", "Date and signature of the parent: ____________________"))
    }
}

internal const val MGM_DISCOUNT = 10.0
internal const val MGM_NEWCOMER_DISCOUNT = 50.0

private fun inboxItem(c: Call) =
    c.state.inbox.firstOrNull { it.id == c.id("inboxItemId") && it.memberId == c.member.id } ?: fail(404, "Unknown inbox item")

private fun memberSurvey(c: Call) =
    c.state.memberSurveys.firstOrNull { it.id == c.id("memberSurveyId") && it.memberId == c.member.id } ?: fail(404, "Unknown survey")

internal class Part(val name: String?, val filename: String?, val contentType: String?, val bytes: ByteArray)

internal fun multipart(c: Call): List<Part> {
    val boundary = c.request.getHeader("Content-Type")?.let { Regex("boundary=\"?([^\";]+)").find(it)?.groupValues?.get(1) }
        ?: fail(400, "A multipart body is expected")
    val parts = mutableListOf<Part>()
    MultipartReader(Buffer().write(c.rawBody), boundary).use { reader ->
        while (true) {
            val p = reader.nextPart() ?: break
            val disposition = p.headers["Content-Disposition"].orEmpty()
            fun attr(n: String) = Regex("$n=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            parts += Part(attr("name"), attr("filename"), p.headers["Content-Type"], p.body.readByteArray())
        }
    }
    return parts
}

/** A one-page PDF with the given lines, served as an attachment (the app reads filename= from Content-Disposition). */
internal fun pdfReply(fileName: String, lines: List<String>): Reply {
    val text = lines.mapIndexed { i, l ->
        "BT /F1 12 Tf 50 ${780 - i * 20} Td (${l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
    }.joinToString("\n")
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream"
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return Reply(200, out.toString().toByteArray(Charsets.ISO_8859_1), "application/pdf",
        mapOf("Content-Disposition" to "attachment; filename=$fileName"))
}
