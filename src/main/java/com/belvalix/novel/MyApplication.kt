/*
 * Owns one Statistics, AppViewModel and BookRepository for the process and publishes itself
 * through the companion once onCreate runs. PreferenceStore reaches the preferences through
 * getInstance, so storing or reading a value works only after that point.
 */
package com.belvalix.novel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import util.LanguageUtils

class MyApplication : Application() {
    private val statistics = Statistics()
    private val appViewModel = AppViewModel()
    private val bookRepository = BookRepository()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /** This application's context in the language that LanguageUtils saved. */
    fun getLanguageContext(): Context = LanguageUtils.wrap(this)

    fun getAppViewModel() = appViewModel

    fun getBookRepository() = bookRepository

    companion object {
        private lateinit var instance: MyApplication

        /**
         * instance is lateinit, so these throw UninitializedPropertyAccessException if called
         * before onCreate.
         */
        fun getInstance() = instance

        fun getStatistics() = instance.statistics
    }
}

/** The state that the app's screens share. */
class AppViewModel {
    val userInfo = MutableLiveData<UserInfo>()
    val isRefreashBookShelf = MutableLiveData<Boolean>()
}

/** The app's statistics events, logged and counted here; no analytics service is joined. */
class Statistics {
    /**
     * Grows for the life of the process; the tests read it to check that an event was sent.
     */
    val events = mutableListOf<String>()

    fun onEvent(name: String) {
        events.add(name)
        Log.i("Statistics", name)
    }
}
