// Stand-in for the app's backend server (the members REST API), used for runs and tests.
// This file serves member passes and products, pass actions (freeze, resign...), orders, payments
// and the card-registration page the app opens in a webview.
package com.mibemex.mobile.stubs.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeParseException

private val STATUS_ORDER = listOf("ACTIVE", "FREEZE", "FAST_PAYMENT_ENABLED", "PENDING", "NEW", "DEBT_PROCESS", "CLOSED")

internal fun StubState.addBenefitPass(m: Member, partner: BenefitPartner, originClubId: Long): MemberPass {
    if (club(originClubId) == null) fail(400, "Unknown club $originClubId", "originClubId")
    if (passesOf(m.id).any { it.benefitPartnerId == partner.id && it.status != "CLOSED" }) fail(409, "A ${partner.name} pass is already registered")
    val t = passType(partner.passTypeId)!!
    return MemberPass(newId(), m.id, t.id, t.clubIds, originClubId, today(), "ACTIVE", "FREE", "FREE", 0.0, 0.0, benefitPartnerId = partner.id)
        .also { memberPasses += it }
}

private fun ownPass(c: Call, param: String) =
    c.state.memberPasses.firstOrNull { it.id == c.id(param) && it.memberId == c.member.id } ?: fail(404, "Unknown pass")

/** The card the payment names (registeredPaymentMethodId, or paymentMethodId as some app code sends), else the member's first. */
private fun cardFor(s: StubState, m: Member, params: Map<String, Any?>): PaymentCard {
    val id = params.long("registeredPaymentMethodId") ?: params.long("paymentMethodId")
    val card = if (id != null) s.cardsOf(m.id).firstOrNull { it.id == id } ?: fail(400, "Unknown payment method $id", "registeredPaymentMethodId")
    else s.cardsOf(m.id).firstOrNull() ?: fail(400, "No registered card", "registeredPaymentMethodId")
    if (card.expiresOn.isBefore(s.today())) fail(400, "The card has expired", "registeredPaymentMethodId")
    return card
}

/** Builds an order from the app's {pass?, products?} body, checking every id against the catalogue. */
private fun createOrder(s: StubState, m: Member, body: Map<String, Any?>): Order {
    val pass = body.map("pass")
    val passTypeId = pass?.long("id")?.also { id -> s.passType(id)?.takeIf { it.type != "BENEFIT" } ?: fail(400, "Unknown pass $id", "pass.id") }
    val items = body.maps("products").map {
        OrderItem(it.long("id") ?: fail(400, "Product id is required", "products.id"), it.long("appointmentId"), it.long("memberPassId"))
    }
    if (passTypeId == null && items.isEmpty()) fail(400, "The order is empty")
    val start = pass?.str("startDate")?.let {
        try { LocalDateTime.parse(it).toLocalDate() } catch (e: DateTimeParseException) { LocalDate.parse(it.take(10)) }
    } ?: s.today()
    if (start.isBefore(s.today())) fail(400, "The pass cannot start in the past", "pass.startDate")
    val promo = pass?.str("promoCode")?.takeIf { it.isNotBlank() }?.uppercase()
        ?.also { if (it !in s.promoCodes) fail(400, "Unknown promo code $it", "promoCode") }
    for (item in items) {
        val pd = s.product(item.productId) ?: fail(400, "Unknown product ${item.productId}", "products.id")
        item.memberPassId?.let { id -> s.passesOf(m.id).firstOrNull { it.id == id } ?: fail(400, "Unknown member pass $id", "products.memberPassId") }
        if (pd.memberPassRequired && passTypeId == null && item.memberPassId == null && s.activePassesOf(m.id).isEmpty())
            fail(400, "${pd.name} needs an active pass", "products.id")
        item.appointmentId?.let { id ->
            val a = s.appointment(id) ?: fail(400, "Unknown appointment $id", "products.appointmentId")
            if (a.trainerId != pd.trainerId || a.trainingId != null || !a.start.isAfter(s.now())) fail(400, "The appointment $id cannot be booked", "products.appointmentId")
        }
    }
    return Order(s.newId(), m.id, passTypeId, start, pass?.long("originClubId") ?: m.originClubId, promo, items).also { s.orders += it }
}

private fun discountedMonthly(s: StubState, t: PassType, promo: String?) = t.monthlyFee * (100 - (promo?.let { s.promoCodes[it] } ?: 0)) / 100

/** The AvailablePayment computed from an order's pass and products. */
private fun availablePayment(c: Call, o: Order): Map<String, Any?> {
    val s = c.state
    val t = o.passTypeId?.let { s.passType(it) }
    val defs = o.items.map { s.product(it.productId)!! }
    val items = mutableListOf<Map<String, Any?>>()
    var total = 0.0
    if (t != null) {
        val monthly = discountedMonthly(s, t, o.promoCode)
        if (t.entryFee > 0) items += obj("name" to "${t.name} - entry fee", "price" to t.entryFee)
        items += obj("name" to "${t.name} - first month", "price" to t.monthlyFee, "disctountPrice" to monthly.takeIf { o.promoCode != null })
        total += t.entryFee + monthly
    }
    defs.forEach { items += obj("name" to it.name, "price" to it.gross); total += it.gross }
    val cyclic = t != null || defs.any { it.cyclic }
    val pt = defs.any { it.productType == "PERSONAL_TRAINING" }
    return obj(
        "paymentType" to if (cyclic) "CYCLIC" else "ONE_TIME", "items" to items, "totalPrice" to total,
        "discount" to obj("exists" to (o.promoCode != null), "definition" to o.promoCode,
            "value" to if (t != null && o.promoCode != null) t.monthlyFee - discountedMonthly(s, t, o.promoCode) else 0.0),
        "paymentMethods" to c.wire.paymentMethods(o.memberId, !cyclic),
        "monthlyPriceInformation" to t?.let {
            obj("passName" to it.name, "monthlyFeeInformationList" to listOf(obj("fromMonth" to 1, "toMonth" to 12,
                "price" to discountedMonthly(s, it, o.promoCode) + defs.filter { d -> d.cyclic }.sumOf { d -> d.gross })))
        },
        "requiredAgreements" to obj("cyclicPaymentAgreement" to cyclic, "personalTrainingMedicalAgreement" to pt,
            "personalTrainingRegulation" to pt, "medicalProductAgreement" to defs.any { it.productType.startsWith("MEDICAL") },
            "gymRulesAgreement" to (t != null), "serviceStartAgreement" to (t != null))
    )
}

private fun orderJson(o: Order) = obj(
    "refId" to o.refId,
    "pass" to o.passTypeId?.let { obj("id" to it, "startDate" to o.passStart!!.atStartOfDay().wire(), "originClubId" to o.originClubId, "promoCode" to o.promoCode) },
    "products" to o.items.map { obj("id" to it.productId, "appointmentId" to it.appointmentId, "memberPassId" to it.memberPassId) }
)

/** Creates the order's member pass and products once: ACTIVE/PAID when [paid], else NEW/IN_PROGRESS until paid. */
private fun fulfil(s: StubState, o: Order, paid: Boolean, method: String, card: PaymentCard?) {
    if (o.memberPassId == null && o.memberProductIds.isEmpty()) {
        val today = s.today()
        o.passTypeId?.let { s.passType(it)!! }?.let { t ->
            o.memberPassId = MemberPass(s.newId(), o.memberId, t.id, t.clubIds, o.originClubId ?: t.clubIds.firstOrNull() ?: 1, o.passStart!!,
                "NEW", "IN_PROGRESS", method, discountedMonthly(s, t, o.promoCode), t.entryFee,
                dateOfNextPayment = o.passStart.plusMonths(1), cardId = card?.id, orderRefId = o.refId, promoCode = o.promoCode
            ).also { s.memberPasses += it }.id
        }
        for (item in o.items) {
            val pd = s.product(item.productId)!!
            val mp = MemberProduct(s.newId(), o.memberId, pd.id, item.memberPassId ?: o.memberPassId.takeIf { pd.visibility == "PASS_RELATIVE_PRODUCT" },
                today, "IN_PROGRESS", "NEW", method, pd.gross, if (pd.cyclic) today.plusMonths(1) else null, o.refId)
            s.memberProducts += mp
            o.memberProductIds += mp.id
            if (pd.trainerId != null) {
                val pkg = TrainingPackage(s.newId(), o.memberId, mp.id, pd.trainerId, pd.trainingsCount, pd.trainingDuration, today,
                    today.plusDays(pd.validityDays.toLong()), pd.gross, pd.introductoryClass)
                s.trainingPackages += pkg
                mp.memberTrainingId = pkg.memberTrainingId
                item.appointmentId?.let { bookTraining(s, pkg, s.appointment(it)!!) }
            }
        }
    }
    o.status = "IN_PROGRESS"
    if (paid) settleOrder(s, o, method, card)
}

/** Marks everything the order created as paid, books an invoice and tells the member in the inbox. */
private fun settleOrder(s: StubState, o: Order, method: String, card: PaymentCard?) {
    if (o.status == "PAID") return
    o.status = "PAID"
    var total = 0.0
    o.memberPassId?.let { id -> s.memberPasses.first { it.id == id } }?.let { p ->
        markPaid(s, p, method, card)
        total += p.entryFee + p.monthlyFee
    }
    s.memberProducts.filter { it.id in o.memberProductIds }.forEach { markPaid(it, method); total += it.totalValue }
    recordPayment(s, o.memberId, total, "Order ${o.refId}")
}

/** A paid pass that was waiting for its payment (NEW or PENDING) starts, or waits for its first day. */
private fun markPaid(s: StubState, p: MemberPass, method: String, card: PaymentCard?) {
    p.paymentStatus = "PAID"; p.paymentMethod = method; p.cardId = card?.id ?: p.cardId
    if (p.status == "NEW" || p.status == "PENDING") p.status = if (p.fromDay.isAfter(s.today())) "PENDING" else "ACTIVE"
}

private fun markPaid(mp: MemberProduct, method: String) {
    mp.paymentStatus = "PAID"; mp.productStatus = "ACTIVE"; mp.paymentMethod = method
}

private fun recordPayment(s: StubState, memberId: Long, gross: Double, what: String) {
    val today = s.today()
    val id = s.newId()
    s.invoices += Invoice(id, memberId, "FV/${today.year}/${today.monthValue}/$id", today, today, Math.round(gross / 1.23 * 100) / 100.0, gross, "VAT", "ORDER", what)
    s.inbox += InboxItem(s.newId(), memberId, s.now(), "PAYMENT", "UNREAD", "Payment received",
        "We have received %.2f PLN for %s.".format(gross, what), "<p>Thank you for your payment.</p>", "Payment")
}

/** Pays one item (a member pass, its debt, or a member product); false when nothing was due. */
private fun settleItem(s: StubState, itemType: String, itemId: Long, method: String, card: PaymentCard?): Boolean {
    if (itemType == "MEMBER_PRODUCT") {
        val mp = s.memberProducts.first { it.id == itemId }
        s.orders.firstOrNull { it.refId == mp.orderRefId }?.takeIf { it.status != "PAID" }?.let { settleOrder(s, it, method, card); return true }
        if (mp.paymentStatus == "PAID" || mp.paymentStatus == "FREE") return false
        markPaid(mp, method)
        recordPayment(s, mp.memberId, mp.totalValue, s.product(mp.productId)!!.name)
        return true
    }
    val p = s.memberPasses.first { it.id == itemId }
    if (p.debtAmount > 0) {
        recordPayment(s, p.memberId, p.debtAmount, "Debt of pass ${p.id}")
        p.debtAmount = 0.0
        if (p.status == "DEBT_PROCESS") p.status = "ACTIVE"
        if (p.paymentStatus != "PAID") p.paymentStatus = "PAID"
        return true
    }
    s.orders.firstOrNull { it.refId == p.orderRefId }?.takeIf { it.status != "PAID" }?.let { settleOrder(s, it, method, card); return true }
    if (p.paymentStatus == "PAID" || p.paymentStatus == "FREE") return false
    markPaid(s, p, method, card)
    recordPayment(s, p.memberId, p.entryFee + p.monthlyFee, s.passType(p.passTypeId)!!.name)
    return true
}

private fun payResponse(method: String?, status: String, params: Map<String, Any?>? = null) =
    obj("paymentMethod" to method, "paymentStatus" to status, "statusCode" to 200, "params" to params)

private fun cardRegistration(c: Call, m: Member, itemType: String, itemId: Long): Map<String, Any?> {
    val token = randomHex(12)
    c.state.cardRegistrationLinks[token] = Triple(m.id, itemType, itemId)
    return payResponse("CREDIT_CARD", "IN_PROGRESS", obj("itemId" to itemId, "itemType" to itemType,
        "creditCardRegistrationUrl" to "${c.server.baseUrl}card-registrations/$token", "statusCode" to 200))
}

internal fun Router.purchaseRoutes() {
    get("me/passes") { c ->
        val status = c.query("passStatus")
        val list = c.state.passesOf(c.member.id).filter { status == null || it.status == status }
            .sortedWith(compareBy<MemberPass>({ STATUS_ORDER.indexOf(it.status) }, { -it.id }))
        obj("content" to list.page(c.pageNumber, c.pageSize).map(c.wire::memberPass))
    }
    get("me/passes/{passId}") { c -> c.wire.memberPassDetails(ownPass(c, "passId")) }
    get("me/products") { c ->
        obj("content" to c.state.productsOf(c.member.id).sortedByDescending { it.id }.page(c.pageNumber, c.pageSize).map(c.wire::memberProduct))
    }
    post("me/passes/benefits") { c ->
        val m = c.member
        val partner = c.state.benefitPartners.firstOrNull { it.id == c.body.long("benefitPartnerId") } ?: fail(400, "Unknown benefit partner", "benefitPartnerId")
        obj("result" to c.state.addBenefitPass(m, partner, c.body.long("originClubId") ?: m.originClubId).id)
    }
    put("me/passes/{member_passes_id}/freezes") { c ->
        val p = ownPass(c, "member_passes_id")
        if (c.wire.actions(p)["freezeAllowed"] != true) fail(409, "A pass in status ${p.status} cannot be frozen")
        p.status = "FREEZE"; p.frozenSince = c.state.today()
        Unit
    }
    put("me/passes/{member_passes_id}/unfreezes") { c ->
        val p = ownPass(c, "member_passes_id")
        if (p.status != "FREEZE") fail(409, "The pass is not frozen")
        p.status = "ACTIVE"; p.frozenSince = null
        Unit
    }
    put("me/passes/{passId}/resigns") { c ->
        val p = ownPass(c, "passId")
        if (c.wire.actions(p)["resignationAllowed"] != true) fail(409, "A pass in status ${p.status} cannot be resigned")
        val reason = c.body.long("resignationReasonId")
        if (reason != null && c.state.dictionaries["PASS_CANCEL_REASONS"].orEmpty().none { it.first == reason })
            fail(400, "Unknown resignation reason", "resignationReasonId")
        val end = c.state.today().plusMonths(1).let { it.withDayOfMonth(it.lengthOfMonth()) }
        p.resignationDate = end; p.endDate = end; p.resignationReasonId = reason
        Unit
    }
    put("me/passes/{passId}/resigns/cancels") { c ->
        val p = ownPass(c, "passId")
        if (c.wire.actions(p)["cancelResignationAllowed"] != true) fail(409, "The pass has no resignation to cancel")
        p.resignationDate = null; p.endDate = null; p.resignationReasonId = null
        Unit
    }
    get("me/passes/{passId}/price/freeze") { c -> obj("result" to c.state.passType(ownPass(c, "passId").passTypeId)!!.priceDuringFreeze) }
    get("me/passes/{passId}/payments/available") { c -> c.wire.paymentMethods(ownPass(c, "passId").memberId, false) }
    get("me/orders/{passId}/MEMBER_PASS") { c ->
        val p = ownPass(c, "passId")
        val t = c.state.passType(p.passTypeId)!!
        val first = p.status == "NEW"
        val items = listOfNotNull(obj("name" to "${t.name} - entry fee", "price" to p.entryFee).takeIf { first && p.entryFee > 0 },
            obj("name" to "${t.name} - monthly fee", "price" to p.monthlyFee))
        obj("order" to obj("refId" to p.orderRefId, "pass" to obj("id" to t.id, "startDate" to p.fromDay.atStartOfDay().wire(), "originClubId" to p.originClubId)),
            "availablePayments" to listOf(obj("paymentType" to "CYCLIC", "items" to items, "totalPrice" to items.sumOf { it["price"] as Double },
                "paymentMethods" to c.wire.paymentMethods(p.memberId, false))),
            "status" to p.paymentStatus)
    }
    get("me/orders/{passId}/DEBT") { c ->
        val p = ownPass(c, "passId")
        obj("availablePayments" to if (p.debtAmount <= 0) emptyList() else listOf(obj("paymentType" to "ONE_TIME",
            "items" to listOf(obj("name" to "Debt - ${c.state.passType(p.passTypeId)!!.name}", "price" to p.debtAmount)),
            "totalPrice" to p.debtAmount, "paymentMethods" to c.wire.paymentMethods(p.memberId, true))),
            "status" to if (p.debtAmount > 0) "AVAILABLE" else "UNAVAILABLE")
    }

    post("me/orders") { c ->
        val o = createOrder(c.state, c.member, c.body)
        obj("order" to orderJson(o), "availablePayments" to listOf(availablePayment(c, o)), "status" to o.status)
    }
    put("payments/orders") { c ->
        val m = c.member
        val s = c.state
        val orderBody = c.body.map("order") ?: fail(400, "order is required", "order")
        val o = orderBody.long("refId")?.let { ref -> s.orders.firstOrNull { it.refId == ref && it.memberId == m.id } ?: fail(404, "Unknown order $ref") }
            ?: createOrder(s, m, orderBody)
        if (o.status == "PAID") fail(409, "The order is already paid")
        val params = c.body.map("paymentParams") ?: emptyMap()
        val item = { o.memberPassId?.let { "MEMBER_PASS" to it } ?: ("MEMBER_PRODUCT" to o.memberProductIds.first()) }
        when (val option = c.body.str("paymentOption")) {
            "REGISTERED_METHOD_PAYMENT" -> {
                val card = cardFor(s, m, params)
                fulfil(s, o, true, "CREDIT_CARD", card)
                payResponse("CREDIT_CARD", "PAID", item().let { obj("itemId" to it.second, "itemType" to it.first, "statusCode" to 200) })
            }
            "CREDIT_CARD_REGISTRATION" -> { fulfil(s, o, false, "CREDIT_CARD", null); item().let { cardRegistration(c, m, it.first, it.second) } }
            "FAST_PAYMENT_TOKEN" -> {
                fulfil(s, o, false, "FAST_PAYMENT", null)
                payResponse("FAST_PAYMENT", "IN_PROGRESS", item().let { obj("itemId" to it.second, "itemType" to it.first, "fastPaymentToken" to randomHex(16)) })
            }
            else -> fail(400, "Unsupported paymentOption $option", "paymentOption")
        }
    }
    put("payments/items/{itemId}") { c ->
        val m = c.member
        val s = c.state
        val itemId = c.id("itemId")
        val itemType = c.body.str("itemType") ?: "MEMBER_PASS"
        when (itemType) {
            "MEMBER_PASS", "DEBT" -> s.memberPasses.firstOrNull { it.id == itemId && it.memberId == m.id } ?: fail(404, "Unknown pass $itemId")
            "MEMBER_PRODUCT" -> s.memberProducts.firstOrNull { it.id == itemId && it.memberId == m.id } ?: fail(404, "Unknown product $itemId")
            else -> fail(400, "Unknown itemType $itemType", "itemType")
        }
        val params = c.body.map("paymentParams") ?: emptyMap()
        // A debt paid by fast transfer gets a transfer token like any fast payment.
        when (val option = c.body.str("paymentOption").let { if (it == "DEBT_PAYMENT" && c.body.str("paymentMethod") == "FAST_PAYMENT") "FAST_PAYMENT_TOKEN" else it }) {
            "PAYMENT", "REGISTERED_METHOD_PAYMENT", "DEBT_PAYMENT" -> {
                val card = cardFor(s, m, params)
                settleItem(s, if (itemType == "MEMBER_PRODUCT") itemType else "MEMBER_PASS", itemId, "CREDIT_CARD", card)
                payResponse("CREDIT_CARD", "PAID", obj("itemId" to itemId, "itemType" to itemType, "statusCode" to 200))
            }
            "PAYMENT_METHOD_CHANGE" -> {
                val card = cardFor(s, m, params)
                if (itemType == "MEMBER_PRODUCT") s.memberProducts.first { it.id == itemId }.paymentMethod = "CREDIT_CARD"
                else s.memberPasses.first { it.id == itemId }.let { it.paymentMethod = "CREDIT_CARD"; it.cardId = card.id }
                payResponse("CREDIT_CARD", "CHANGED")
            }
            "CREDIT_CARD_REGISTRATION" -> cardRegistration(c, m, itemType, itemId)
            "FAST_PAYMENT_TOKEN" -> payResponse("FAST_PAYMENT", "IN_PROGRESS", obj("itemId" to itemId, "itemType" to itemType, "fastPaymentToken" to randomHex(16)))
            else -> fail(400, "Unsupported paymentOption $option", "paymentOption")
        }
    }

    // The card-registration page the webview opens: it registers a card, charges the item if it
    // is due and redirects to an address containing "success" and "trnResult" (what the app watches for).
    get("card-registrations/{token}") { c ->
        val s = c.state
        val token = c.params["token"]!!
        val (memberId, itemType, itemId) = s.cardRegistrationLinks[token] ?: fail(404, "Unknown card registration")
        val card = PaymentCard(s.newId(), memberId, "**** **** **** ${1000 + (s.cards.size * 137) % 9000}", s.today().plusYears(3))
        s.cards += card
        settleItem(s, if (itemType == "MEMBER_PRODUCT") itemType else "MEMBER_PASS", itemId, "CREDIT_CARD", card)
        if (itemType != "MEMBER_PRODUCT") s.memberPasses.first { it.id == itemId }.let { it.paymentMethod = "CREDIT_CARD"; it.cardId = card.id }
        s.cardRegistrationLinks.remove(token)
        Reply(302, headers = mapOf("Location" to "${c.server.baseUrl}card-registrations/$token/result?status=success&trnResult=OK"))
    }
    get("card-registrations/{token}/result") { c ->
        Reply(200, "<html><body><p>Card registered: ${c.query("status")}</p></body></html>".toByteArray(), "text/html;charset=UTF-8")
    }
}
