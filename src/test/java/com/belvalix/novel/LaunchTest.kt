/*
 * Checks the launch screen: the privacy dialog on first start, where agree, disagree and the
 * document rows lead, the two-second wait before login, and how later starts and a start brought
 * to front end at once. It also checks that login keeps the Firebase uid and goes on only on the
 * first start.
 */
package com.belvalix.novel

import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.children
import com.belvalix.novel.ui.LoginActivity
import com.belvalix.novel.ui.launch.LaunchActivity
import com.belvalix.novel.ui.launch.SelGenderActivity
import com.google.firebase.auth.FirebaseAuth
import java.time.Duration
import manager.ConfigManager
import manager.UserManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog

class LaunchTest : AppTest() {
    @Test
    fun agreeKeepsTheConfigAndOpensLoginAfterTwoSeconds() {
        // The server will send close_language_switch true, so ConfigManager's flag turning true
        // shows the config was kept.
        server.closeLanguageSwitch = true
        val app = MyApplication.getInstance()
        // The manifest's launcher entry must be LaunchActivity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LaunchActivity::class.java.name, launcher.component!!.className)
        val activity = start(LaunchActivity::class.java, launcher)
        getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        waitFor { ConfigManager.getInstance().isCloseLanguageSwitch }
        assertFalse(activity.isFinishing)
        // Until the clock moves two seconds the screen stays open; after it the statistics event,
        // is_first false and login with is_launch_go are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(MyApplication.getStatistics().events.contains("首次启动app登录页面曝光量"))
        assertFalse(store.getBoolean("is_first", true))
        assertTrue(assertOpened(activity, LoginActivity::class.java).getBooleanExtra("is_launch_go", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closingWithinTheTwoSecondsOpensNothing() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        // Destroyed before two seconds pass, so with three seconds advanced is_first stays true
        // and nothing is opened.
        launch.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(store.getBoolean("is_first", true))
        assertNull(shadowOf(launch.get()).nextStartedActivity)
    }

    @Test
    fun disagreeAsksAgainThenStaysOrLeaves() {
        val activity = start(LaunchActivity::class.java)
        val privacy = getLatestAlertDialog()
        privacy.getButton(BUTTON_NEGATIVE).performClick()
        val exit = getLatestAlertDialog()
        // Disagree shows the exit dialog over the privacy one; its positive button closes it and
        // leaves the privacy dialog showing, its negative one moves the task to the back.
        exit.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(exit.isShowing)
        assertTrue(privacy.isShowing)
        privacy.getButton(BUTTON_NEGATIVE).performClick()
        getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertTrue(store.getBoolean("is_first", true))
    }

    @Test
    fun privacyDocumentsOpenTheirPages() {
        val activity = start(LaunchActivity::class.java)
        // The dialog's custom view is the list of document rows, in the order assertOpensDocuments
        // expects.
        assertOpensDocuments(activity, (shadowOf(getLatestAlertDialog()).view as ViewGroup).children.toList())
    }

    @Test
    fun laterStartOpensMainAndBringingToFrontOnlyFinishes() {
        // With is_first false the launch goes straight to MainActivity and finishes.
        store.putBoolean("is_first", false)
        val later = start(LaunchActivity::class.java)
        assertOpened(later, MainActivity::class.java)
        assertTrue(later.isFinishing)
        store.putBoolean("is_first", true)
        // Brought to front, it finishes even on a first start, without the dialog or a new screen.
        val front = start(LaunchActivity::class.java, Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT))
        assertTrue(front.isFinishing)
        assertNull(getLatestAlertDialog())
        assertNull(shadowOf(front).nextStartedActivity)
    }

    @Test
    fun loginKeepsTheSignedInUserAndGoesOnOnlyOnTheFirstStart() {
        val launch = start(LaunchActivity::class.java)
        // Opened without is_launch_go; its second button skips signing in, leaving nobody signed
        // in and nothing opened.
        val later = start(LoginActivity::class.java)
        (content(later) as ViewGroup).getChildAt(1).performClick()
        assertFalse(launch.isLoggedIn() || UserManager.getIsLogin())
        assertNull(shadowOf(later).nextStartedActivity)
        // Opened with is_launch_go; its first button signs in anonymously, and after the looper
        // runs the stored id matches the Firebase uid and SelGenderActivity opens.
        val firstStart = start(LoginActivity::class.java, Intent().putExtra("is_launch_go", true))
        (content(firstStart) as ViewGroup).getChildAt(0).performClick()
        idle()
        assertTrue(launch.isLoggedIn())
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, UserManager.getUser().id)
        assertOpened(firstStart, SelGenderActivity::class.java)
        assertTrue(later.isFinishing && firstStart.isFinishing)
    }
}
