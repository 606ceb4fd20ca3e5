/*
 * Robolectric tests that drive SettingActivity through its rows and dialogs and check what each
 * click changes: which rows show, the saved user and login flag, the stub FirebaseAuth's current
 * user, the app view model, the local server's user records, Glide's disk cache and the stored
 * language. Sign-in state and config are set before open(), and a new activity is opened after
 * changing them. After a click, idle() or waitFor lets the work settle before the asserts run.
 * assertOpened returns the intent of the page a row opened, so that page can be started in turn.
 */
package com.belvalix.novel

import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvalix.novel.ui.AccountActivity
import com.belvalix.novel.ui.SettingActivity
import com.belvalix.novel.ui.UserInfoActivity
import com.belvalix.novel.ui.launch.LaunchActivity
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import java.io.File
import manager.ConfigManager
import manager.UserManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast

class SettingTest : AppTest() {
    private fun open() = start(SettingActivity::class.java)

    /**
     * Signs in on both sides, the Firebase user and the saved UserInfo, because the sign-out and
     * delete tests check that both are cleared.
     */
    private fun signIn() {
        FirebaseAuth.getInstance().signInAnonymously()
        UserManager.saveUser(UserInfo("u1"))
    }

    @Test
    fun mainOpensSettings() {
        val main = start(MainActivity::class.java)
        content(main).performClick()
        assertOpened(main, SettingActivity::class.java)
    }

    @Test
    fun settingsShowTheirTitleCacheAndTheRowsThatApply() {
        // A closed language switch hides the language row, and with no saved user the account row
        // is hidden too.
        ConfigManager.getInstance().isCloseLanguageSwitch = true
        val activity = open()
        val signedOut = activity.getBinding()
        assertEquals("Settings", activity.title)
        assertTrue(signedOut.tvCacheSize.text.endsWith("kb"))
        assertEquals(View.GONE, signedOut.tvLanguage.visibility)
        assertEquals(View.GONE, signedOut.tvAccount.visibility)
        // A second activity is opened so that it is built from the reopened switch and the saved
        // user.
        ConfigManager.getInstance().isCloseLanguageSwitch = false
        UserManager.saveUser(UserInfo("u1"))
        val signedIn = open().getBinding()
        assertEquals(View.VISIBLE, signedIn.tvLanguage.visibility)
        assertEquals(View.VISIBLE, signedIn.tvAccount.visibility)
    }

    @Test
    fun accountPagesShowTheUsersId() {
        UserManager.saveUser(UserInfo("u1"))
        val activity = open()
        val rows = listOf(activity.getBinding().tvAccount to AccountActivity::class.java,
            activity.getBinding().tvUserInfo to UserInfoActivity::class.java)
        for ((row, type) in rows) {
            row.performClick()
            // The intent that assertOpened returns is started as that page, whose content view
            // must be a TextView showing the saved user's id.
            assertEquals("u1", (content(start(type, assertOpened(activity, type))) as TextView).text)
        }
    }

    @Test
    fun signOutEndsTheSignInAndClearsTheUser() {
        signIn()
        val binding = open().getBinding()
        binding.tvSignOut.performClick()
        // Lets the queued sign-out work finish before the views and shared state are checked.
        idle()
        assertEquals(View.GONE, binding.tvSignOut.visibility)
        assertEquals(View.GONE, binding.tvAccount.visibility)
        assertNull(FirebaseAuth.getInstance().currentUser)
        val appViewModel = MyApplication.getInstance().getAppViewModel()
        // Signing out resets the shared view model to an empty UserInfo and flags the bookshelf
        // for a refresh.
        assertEquals(UserInfo(), appViewModel.userInfo.value)
        assertEquals(true, appViewModel.isRefreashBookShelf.value)
        assertFalse(UserManager.getIsLogin())
    }

    @Test
    fun deleteAccountIsConfirmedThenDeletedEverywhere() {
        // Seeds a server record for u1 so that deletion can be proved by its absence afterwards.
        server.users["u1"] = mutableMapOf("frequency" to "2")
        signIn()
        val binding = open().getBinding()
        binding.tvDeleteAccount.performClick()
        // Cancelling first must leave the login and the delete row untouched.
        getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(UserManager.getIsLogin())
        assertEquals(View.VISIBLE, binding.tvDeleteAccount.visibility)
        binding.tvDeleteAccount.performClick()
        getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(View.GONE, binding.tvDeleteAccount.visibility)
        // The saved login flag is waited for rather than asserted at once, and the server record
        // is checked only after it clears.
        waitFor { !UserManager.getIsLogin() }
        assertFalse(server.users.containsKey("u1"))
    }

    @Test
    fun clearCacheEmptiesGlidesDiskCache() {
        // Glide keeps its default disk cache in this folder, so the settings page counts this
        // file.
        val cached = File(MyApplication.getInstance().cacheDir, "image_manager_disk_cache/a.0")
        cached.parentFile!!.mkdirs()
        cached.writeBytes(ByteArray(5000))
        val binding = open().getBinding()
        // 5000 bytes is about 4.88 KB, so the size is shown rounded down to whole kilobytes.
        assertEquals("4kb", binding.tvCacheSize.text)
        binding.layoutClearCache.performClick()
        waitFor { binding.tvCacheSize.text == "0kb" }
        assertFalse(cached.exists())
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast())
        // Releases the Glide singleton so that later tests start with a new one.
        Glide.tearDown()
    }

    @Test
    fun documentRowsOpenTheirPages() {
        val activity = open()
        with(activity.getBinding()) {
            assertOpensDocuments(activity, listOf(tvUserAgreement, tvAccountAgreement, tvUsageGuide,
                tvChildrenTerms, tvPrivacyPolicy, tvActivityRules, tvUgcTerms))
        }
    }

    @Test
    fun languageChoiceRestartsTheAppInThatLanguage() {
        val activity = open()
        // Looked up again on each use so that it finds the dialog showing after each click; child
        // 0 of the choices is the first language and child 2 is cancel.
        val choices = { (activity.dialog!!.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup) }
        activity.getBinding().tvLanguage.performClick()
        val cancel = choices().getChildAt(2) as TextView
        assertEquals(0xff9f9f9f.toInt(), cancel.currentTextColor)
        cancel.performClick()
        assertFalse(activity.dialog!!.isShowing)
        // Cancelling stores no language and starts no activity.
        assertEquals("", store.getString("language", ""))
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.getBinding().tvLanguage.performClick()
        choices().getChildAt(0).performClick()
        val restart = assertOpened(activity, LaunchActivity::class.java)
        // The restart clears the old task, so the whole app comes back up in the new language.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertEquals("zh HK", store.getString("language", "") + " " + store.getString("country", ""))
        // A newly opened page and the app's language context both use the chosen language.
        assertEquals("設定", open().title)
        assertEquals("2", MyApplication.getInstance().getLanguageContext().getString(R.string.lang_type))
    }
}
