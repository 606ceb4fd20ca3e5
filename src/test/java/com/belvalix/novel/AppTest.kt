package com.belvalix.novel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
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
        ApiClient.baseUrl = "http://127.0.0.1:${server.port}/"
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun stopServer() = server.stop()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClassName("com.belvalix.novel", type.name)).setup().get()

    fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    fun assertOpened(from: Activity, type: Class<*>): Intent {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next?.component?.className)
        return next
    }

    // The seven documents, in the order that the privacy dialog and the settings list them.
    fun assertOpensDocuments(from: Activity, rows: List<View>) {
        val titles = listOf(R.string.user_agreement, R.string.set_account_agreement, R.string.set_instructions_for_use,
            R.string.set_novel_reader_children, R.string.privacy_policy, R.string.set_general_rules_for_activities, R.string.set_ugc_terms)
        val routes = "Agreement.Index Agreement.Account Guide.Index Agreement.Children Privacy.Index Agreement.Activity Agreement.Ugc"
        for ((i, route) in routes.split(" ").withIndex()) {
            rows[i].performClick()
            val page = start(WebActivity::class.java, assertOpened(from, WebActivity::class.java))
            assertEquals(from.getString(titles[i]), page.title)
            val url = shadowOf(content(page) as WebView).lastLoadedUrl
            assertTrue(url, url.contains("/?s=App.$route&") && url.endsWith("&lang_type=3"))
        }
    }
}
