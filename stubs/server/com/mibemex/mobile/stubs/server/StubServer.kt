// Stand-in for the app's backend server (the members REST API behind data/api/Api.kt,
// AuthenticatorApi.kt and ClubEntranceApi.kt), used for runs and tests. It keeps its state in memory.
package com.mibemex.mobile.stubs.server

import okhttp3.mockwebserver.MockWebServer
import java.net.InetAddress
import java.util.logging.Level
import java.util.logging.Logger

/**
 * An in-memory stand-in for the members REST API, built on OkHttp's MockWebServer. Every answer is
 * computed from [state]; nothing is canned. It binds 127.0.0.1 only.
 *
 * Use in a test (same JVM):
 * ```
 * val server = StubServer().apply { start() }        // or start(8080)
 * prefs.edit().putString("api_endpoint", server.baseUrl).apply()   // http://127.0.0.1:PORT/api/
 * ...
 * server.shutdown()
 * ```
 * Standalone: `java -cp <classes and libs> com.mibemex.mobile.stubs.server.StubServerKt [port]` prints
 * the base URL and serves until killed (port 0 or none picks a free one).
 *
 * Paths are served under `/api/` and also at the host root, which the app's absolute path
 * `/classes/categories` needs. Calls that need a member read `Authorization: bearer <token>` and
 * answer 401 without a valid one (tokens/refreshes swaps a refresh token for a new pair; shorten
 * [StubState.accessTokenLifetimeSeconds] to exercise it). Errors carry
 * `{type, title, status, detail[, violations]}` as ErrorHandlerImpl reads them. Only what the app
 * calls is served: Api.kt methods without any caller (/me/trainings, passes/id/{id},
 * POST me/passes, POST me/products, applications, me/dashboards) answer 404/405.
 *
 * Seed data (ids are fixed; dates are relative to the day the state is created; ids of anything
 * created while running start at 100001):
 * - Members: 1 `member@example.com` / `secret123` (Maria Testowa; Facebook token `fb-token-member`,
 *   Google code `google-code-member`) with active pass 5001, card 6101, products 5101 (medical care)
 *   and 5102 (training package 8001 with trainer 11: training 8101 done, 8102 booked), reservation
 *   9501 (tomorrow's Yoga 1081), inbox items 201..225 (216..225 unread), dashboard notice 2601,
 *   dashboard link widgets 2611..2615 (a banner, three buttons and a promo),
 *   open survey 9001, invoices 3001..3003 and club entries over the last 150 days;
 *   2 `second@example.com` / `secret456` (Jan Drugi) with no pass, MARKETING_* agreements not accepted.
 * - Clubs 1 Mibemex Centrum, 2 Mibemex Mokotów (Warszawa), 3 Mibemex Kraków.
 * - Class categories 1 Dance, 2 Strength, 3 Mind & Body; trainer specialisations 21..23.
 * - Trainers 11 Anna Nowak, 12 Piotr Kowalski (club 1), 13 Ewa Wiśniewska (club 2), 14 Marek Zieliński (club 3).
 * - Group classes for day offsets -7..13: id = 1000 + (offset + 7) * 10 + t with t = 0 Zumba (club 1,
 *   18:00, 20 places, 5 on the waiting list), 1 Yoga (club 1, 08:00, 12, no list), 2 Cross Training
 *   (club 2, 19:00, 15, 3), 3 Pilates (club 3, 17:00, 10, 0), 4 Spinning (club 1, 07:00, 2 places,
 *   one taken by an outside participant, no list). So tomorrow is 1080..1084 and 1084 is full after
 *   one more reservation.
 * - Trainer slots: id = 7000 + (trainerId - 11) * 100 + (offset + 7) * 2 + k, at 10:00 (k=0) and 15:00 (k=1).
 *   classes/schedule lists the free coming slots of the trainers a member holds a package with trainings left.
 * - Pass types 1 Open Unlimited (all clubs), 2 Club Centrum (club 1), 3 Student Open, 4 Benefit card;
 *   offers OPEN_UNLIMITED, CLUB_CENTRUM, STUDENT_OPEN; promo code WELCOME10 (-10 % monthly fee);
 *   benefit partners 51 MULTISPORT, 52 PZU_SPORT.
 * - Products 301 medical care, 302 body analysis, 303 foundation, 304 towel service, 305 physio;
 *   training packages 401, 402 (trainer 11), 403 (trainer 12), 404 (trainer 13).
 * - Survey 1 (questions 111 SINGLE, 112 MULTIPLE, 113 POINT; answer options 1111.., 1121.., 1131).
 *
 * Behaviour worth knowing in tests: an enrolment (POST me/reservations/v2/{id}) takes or refuses the
 * place at once; its status call answers IN_PROGRESS the first time and DONE or FAILED after that.
 * A gate scan has no app call: use [StubState.qrContentFor] and [StubState.scanAtGate]. Time comes
 * from [StubState.clock]. One instance starts once (MockWebServer cannot restart).
 */
class StubServer(val state: StubState = StubState.seeded()) {
    private val server = MockWebServer()
    internal val wire = Wire(state) { baseUrl }
    private var started = false

    init {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.dispatcher = Router(this).apply { accountRoutes(); catalogRoutes(); purchaseRoutes(); dashboardRoutes() }
    }

    /** Starts serving on 127.0.0.1; port 0 picks a free port. */
    fun start(port: Int = 0) {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        started = true
    }

    val port: Int get() = check(started) { "StubServer is not started" }.let { server.port }

    /** The app's api_endpoint value, e.g. http://127.0.0.1:8080/api/ (ends with a slash). */
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    /** The number of requests served so far. */
    val requestCount: Int get() = server.requestCount

    fun shutdown() {
        server.shutdown()
        started = false
    }
}

fun main(args: Array<String>) {
    val server = StubServer()
    server.start(args.firstOrNull()?.toIntOrNull() ?: 0)
    Runtime.getRuntime().addShutdownHook(Thread { server.shutdown() })
    println("StubServer listening on ${server.baseUrl} (member@example.com / secret123)")
    Thread.currentThread().join()
}
