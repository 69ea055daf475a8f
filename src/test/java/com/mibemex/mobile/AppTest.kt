package com.mibemex.mobile

import android.content.Context
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.stubs.server.StubServer
import org.junit.Before
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Runs the app under Robolectric against the replacement server of stubs/server, which the app
 * reaches through its own api_endpoint setting. The server and the app's container live as long as
 * the test JVM, so each test starts by clearing the session it may have left.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val app: App get() = RuntimeEnvironment.getApplication() as App
    protected val userSession: UserSession get() = get()

    /** What the program's container gives for the application context. */
    protected inline fun <reified T : Any> get(): T {
        val value: T by dependencies.on(app).instance()
        return value
    }

    @Before
    fun pointAppAtServer() {
        // A phone creates the providers of the manifest when the process starts; Robolectric
        // leaves that to the test. The libraries' SDKs start from them.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.mibemex.mobile.firebaseinitprovider")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.mibemex.mobile.FacebookInitProvider")
        app.getSharedPreferences("generalPreferences", Context.MODE_PRIVATE).edit()
            .putString("api_endpoint", server.baseUrl).commit()
        userSession.authData = null
        userSession.delete()
        idle(timeoutMs = 300)
    }

    /** Stores the session of a logged-in member, as a login would. */
    protected fun logIn(email: String = MEMBER_EMAIL, password: String = MEMBER_PASSWORD) {
        val member = server.state.memberByEmail(email)!!
        val tokens = server.state.issueTokens(member.id)
        userSession.authData = UserSession.AuthData(tokens.first, tokens.second)
        userSession.save()
        idle(timeoutMs = 300)
    }

    /** Lets the main looper and the server's answers run until nothing is left to do. */
    protected fun idle(until: () -> Boolean = { false }, timeoutMs: Long = 5000) {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            ShadowLooper.idleMainLooper()
            if (until()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        ShadowLooper.idleMainLooper()
    }

    companion object {
        const val MEMBER_EMAIL = "member@example.com"
        const val MEMBER_PASSWORD = "secret123"

        val server: StubServer by lazy { StubServer().apply { start() } }
    }
}
