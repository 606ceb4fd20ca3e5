/*
 * Checks the first-start choices: the gender screen stores its value and goes on by the saved
 * language, the reading-preference screen stores and, when signed in, reports to the server before
 * going on, and the book screen lists books for the stored choices and reports the chosen one.
 */
package com.belvalix.novel

import android.view.View
import android.widget.TextView
import com.belvalix.novel.ui.launch.EnterBookActivity
import com.belvalix.novel.ui.launch.SelFrequencyActivity
import com.belvalix.novel.ui.launch.SelGenderActivity
import java.time.Duration
import android.os.Looper
import manager.UserManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import util.LanguageUtils

class FirstChoicesTest : AppTest() {
    @Test
    fun genderIsStoredAndEnglishGoesOnToReadingPreference() {
        val activity = start(SelGenderActivity::class.java)
        val binding = activity.mViewBinding
        // Signed out, the user prefix is empty, so the keys are bare: male 1, female 2, unknown 3,
        // each opening SelFrequencyActivity.
        for ((button, value) in listOf(binding.btnMale to "1", binding.btnFemale to "2", binding.btnUnknown to "3")) {
            button.performClick()
            assertEquals(value, store.getString("sel_genter", ""))
            assertOpened(activity, SelFrequencyActivity::class.java)
        }
        assertTrue(MyApplication.getStatistics().events.contains("我是女生点击量"))
        assertEquals(View.GONE, binding.layoutSelect.visibility)
    }

    @Test
    fun otherLanguagesGoFromGenderStraightToBooks() {
        // Saved before the screen is built, so its attachBaseContext already sees zh_HK.
        LanguageUtils.saveLanguage(MyApplication.getInstance(), "zh", "HK")
        val activity = start(SelGenderActivity::class.java)
        activity.mViewBinding.btnMale.performClick()
        assertEquals("1", store.getString("sel_genter", ""))
        assertOpened(activity, EnterBookActivity::class.java)
    }

    @Test
    fun signedInPreferenceIsSentBeforeGoingOn() {
        UserManager.saveUser(UserInfo("u1"))
        val activity = start(SelFrequencyActivity::class.java)
        activity.mViewBinding.btnFemale.performClick()
        // Stored at once under u1's prefix, while the next screen waits for the server's answer.
        assertEquals(2, store.getInt("u1sel_frequency", -1))
        assertNull(shadowOf(activity).nextStartedActivity)
        // The test expects u1has_frequency only once the answer is back, and only then the opening
        // of EnterBookActivity.
        waitFor { store.getBoolean("u1has_frequency", false) }
        assertEquals("2", server.users["u1"]!!["frequency"])
        assertOpened(activity, EnterBookActivity::class.java)
    }

    @Test
    fun signedOutPreferenceIsOnlyStored() {
        val activity = start(SelFrequencyActivity::class.java)
        activity.mViewBinding.btnRandom.performClick()
        // btnRandom stores 0, and with no user the flow goes on without asking the server.
        assertEquals(0, store.getInt("sel_frequency", -1))
        assertOpened(activity, EnterBookActivity::class.java)
        assertFalse(store.getBoolean("has_frequency", false))
        assertTrue(server.users.isEmpty())
    }

    @Test
    fun booksSuitTheChoicesAndTheChosenOneIsReported() {
        UserManager.saveUser(UserInfo("u1"))
        store.putString("u1sel_genter", "2")
        store.putInt("u1sel_frequency", 1)
        val activity = start(EnterBookActivity::class.java)
        val binding = activity.mViewBinding
        // The bottom adapter is set once the App.Book.Enter answer is in; for gender 2 and
        // frequency 1 the test expects two top and three bottom books.
        waitFor { binding.rvBottomBooks.adapter != null }
        assertEquals(2, binding.rvTopBooks.adapter!!.itemCount)
        assertEquals(3, binding.rvBottomBooks.adapter!!.itemCount)
        // Advances the main looper's clock by 100 ms and runs what falls due before the first
        // bottom row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val book = binding.rvBottomBooks.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Iron Mountain Chronicle", book.text)
        // The enter-main button opens MainActivity; a book click stores its id under
        // u1first_must_read_bookid, opens MainActivity too and reports its text count of 260000.
        binding.btnEnterMain.performClick()
        assertOpened(activity, MainActivity::class.java)
        book.performClick()
        assertEquals(3, store.getInt("u1first_must_read_bookid", 0))
        assertOpened(activity, MainActivity::class.java)
        waitFor { server.users["u1"]?.get("text_count") == "260000" }
    }
}
