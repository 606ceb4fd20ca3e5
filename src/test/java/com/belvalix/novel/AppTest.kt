/*
 * Base for the Robolectric tests: it starts a fresh ApiServer before each test and stops it after,
 * and gives helpers to run the main looper, wait for server answers, build activities and check
 * the screen each one opened next.
 */
package com.belvalix.novel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import net.ApiClient
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import storage.PreferenceStore

// Each test runs the app against its own API server stand-in on this machine.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer
    val store get() = PreferenceStore.getInstance()

    @Before
    fun startServer() {
        server = ApiServer()
        // ApiClient is an object, so its address is pointed at this test's port every time.
        ApiClient.baseUrl = "http://127.0.0.1:${server.port}/"
        // Signs out so no Firebase user carries over from an earlier test.
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun stopServer() = server.stop()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(condition: () -> Boolean) {
        // Answers arrive from an IO thread and are posted to the main looper, so each round runs
        // that queue before checking; 300 rounds of 10 ms allow about three seconds.
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * The intent names the activity under test, which reaches it through getIntent with any
     * extras; setup runs it to the resumed state.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClassName("com.belvalix.novel", type.name)).setup().get()

    fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    fun assertOpened(from: Activity, type: Class<*>): Intent {
        // Reading nextStartedActivity takes the start off the recorded list, so each call sees the
        // next start or null.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next?.component?.className)
        return next
    }

    // The seven documents, each under its row's title, in the order of the privacy dialog and the settings.
    fun assertOpensDocuments(from: Activity, rows: List<View>) {
        val routes = "Agreement.Index Agreement.Account Guide.Index Agreement.Children Privacy.Index Agreement.Activity Agreement.Ugc"
        for ((i, route) in routes.split(" ").withIndex()) {
            rows[i].performClick()
            val page = start(WebActivity::class.java, assertOpened(from, WebActivity::class.java))
            assertEquals((rows[i] as TextView).text, page.title)
            val url = shadowOf(content(page) as WebView).lastLoadedUrl
            assertTrue(url, url.contains("/?s=App.$route&") && url.endsWith("&name=Novel Reader&lang_type=3"))
        }
    }
}
