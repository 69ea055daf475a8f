package com.mibemex.mobile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mibemex.mobile.presentation.screen.EntryActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The program's start in its host (README: "Start the program"): the launcher EntryActivity under
 * Robolectric against the replacement server, following the activity it starts. It prints and saves
 * to target/first-screen.txt what the first screen holds. With -Dmember=e-mail:password it starts
 * with that member's stored session, else as a guest. Left out of the test run; run it by name.
 */
class RunProgram : AppTest() {

    @Test
    fun start() {
        System.getProperty("member")?.takeIf { it.isNotBlank() }?.split(":")?.let { logIn(it[0], it[1]) }
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        idle(until = { entry.isFinishing })
        val next = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<FragmentActivity>, next)
            .setup().get()
        idle(timeoutMs = 3000)
        val lines = mutableListOf("server: ${server.baseUrl}", "activity: ${screen.javaClass.simpleName}",
            "fragments: ${screen.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName }}")
        collectTexts(screen.window.decorView, lines)
        val report = lines.joinToString("\n")
        println(report)
        File(System.getProperty("first.screen.file", "target/first-screen.txt")).apply { parentFile?.mkdirs() }.writeText(report + "\n")
    }

    private fun collectTexts(view: View, lines: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) lines += "text: ${view.text}"
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), lines)
    }
}
