/*
 * A settings screen that wires each row to an action: opening account screens, signing out,
 * deleting the account, clearing Glide's disk cache, opening agreement pages in WebActivity, and
 * switching the app language. Account rows are shown or hidden by whether UserManager's user has
 * an id. Sign-out and deletion both hide those rows, sign out of FirebaseAuth, clear UserManager
 * and push a reset user plus a bookshelf-refresh flag into the shared app view model. A language
 * pick saves the choice and restarts the app at LaunchActivity in a cleared task.
 */
package com.belvalix.novel.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import util.PackageInfoHelper as AppUtils
import callback.ResultCallback
import com.bumptech.glide.Glide
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.belvalix.novel.MyApplication
import com.belvalix.novel.R
import com.belvalix.novel.UserInfo
import com.belvalix.novel.WebActivity
import com.belvalix.novel.entity.TextItem
import com.belvalix.novel.entity.TextItemClickListener
import com.belvalix.novel.ui.launch.LaunchActivity
import databinding.ActivitySettingBinding
import dialogs.ConfirmDialog
import dialogs.TextItemDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listener.OnConfirmListener
import manager.ConfigManager
import manager.UserManager
import presenter.SettingPresenter
import util.CacheUtils
import util.LanguageUtils

class SettingActivity :
    NovelBaseActivity<SettingPresenter<SettingActivity>, ActivitySettingBinding>(R.layout.activity_setting) {
    /**
     * Holds the language dialog so itemClickListener can dismiss it. It is replaced each time
     * showLanguageDialog runs.
     */
    var dialog: TextItemDialog? = null
    override fun setupToolbar() {
        initTitle(getString(R.string.settings))
        // Only the row is hidden; its click listener is still attached in setListeners.
        if (ConfigManager.getInstance().isCloseLanguageSwitch) {
            getBinding().tvLanguage.visibility = View.GONE
        }
    }

    override fun onBundleReady(bundle: Bundle?) {
    }

    /**
     * The size text comes straight from CacheUtils for the host activity. onResume calls this, so
     * the label is recomputed every time the screen returns to the foreground.
     */
    fun updateCacheSize() {
        getBinding().tvCacheSize.text = CacheUtils.getCacheSize(getHostActivity())
    }

    override fun setListeners() {
        // Each row's handler takes the View only to fit the click-listener signature.
        getBinding().tvSignOut.setOnClickListener { this.signOut(it) }
        getBinding().tvDeleteAccount.setOnClickListener { this.deleteAccount(it) }
        getBinding().tvAccountAgreement.setOnClickListener { this.openAccountAgreement(it) }
        getBinding().tvActivityRules.setOnClickListener { this.openActivityRules(it) }
        getBinding().tvUgcTerms.setOnClickListener { this.openUgcTerms(it) }
        getBinding().tvChildrenTerms.setOnClickListener { this.openChildrenTerms(it) }
        getBinding().tvUsageGuide.setOnClickListener { this.openUsageGuide(it) }
        getBinding().tvUserAgreement.setOnClickListener { this.openUserAgreement(it) }
        getBinding().layoutClearCache.setOnClickListener { this.clearCache(it) }
        getBinding().tvPrivacyPolicy.setOnClickListener { this.openPrivacyPolicy(it) }
        getBinding().tvAccount.setOnClickListener { this.openAccount(it) }
        getBinding().tvLanguage.setOnClickListener { this.onLanguageClick(it) }
        getBinding().tvUserInfo.setOnClickListener{ this.openUserInfo(it) }
    }

    public override fun updateAccountVisibility() {
        // An empty user id is treated as signed out. Only the info, account and divider views
        // toggle here; tvSignOut and tvDeleteAccount are left as they are.
        if (UserManager.getUser().id.isEmpty()) {
            getBinding().accountDivider.visibility = View.GONE
            getBinding().tvUserInfo.visibility = View.GONE
            getBinding().tvAccount.visibility = View.GONE
            getBinding().userInfoDivider.visibility = View.GONE
            getBinding().loginDivider.visibility = View.GONE
        } else {
            getBinding().accountDivider.visibility = View.VISIBLE
            getBinding().tvUserInfo.visibility = View.VISIBLE
            getBinding().tvAccount.visibility = View.VISIBLE
            getBinding().userInfoDivider.visibility = View.VISIBLE
            getBinding().loginDivider.visibility = View.VISIBLE
        }
    }

    public override fun onResume() {
        super.onResume()
        // Runs after super.onResume so the binding is ready, and picks up cache changes made on
        // other screens.
        this.updateCacheSize()
    }

    @Suppress("UNUSED_PARAMETER")
    fun openAccount(view: View) {
        startActivity(Intent(this, AccountActivity::class.java))
    }

    @Suppress("UNUSED_PARAMETER")
    fun openUserInfo(view: View) {

        startActivity(Intent(this, UserInfoActivity::class.java))
    }

    @Suppress("UNUSED_PARAMETER")
    fun signOut(view: View) {
        // The completion listener fires whether sign-out succeeded or failed, and onSignOutResult
        // does not inspect the task, so the local sign-out always proceeds.
        AuthUI.getInstance()
            .signOut(getHostActivity())
            .addOnCompleteListener {
                this@SettingActivity.onSignOutResult(it)
            }
    }

    @Suppress("UNUSED_PARAMETER")
    fun deleteAccount(view: View) {
        // The account is deleted only after the user confirms; onCancel does nothing.
        ConfirmDialog.show(this, object : OnConfirmListener {
            override fun onConfirm() {
                val authUI = AuthUI.getInstance()
                authUI.delete(this@SettingActivity).addOnCompleteListener {
                    this@SettingActivity.onDeleteAccountComplete(it)
                }
            }

            override fun onCancel() {}
        })
    }

    @Suppress("UNUSED_PARAMETER")
    fun clearCache(view: View) {
        // The coroutine runs off the main thread, so the view update is posted back with
        // runOnUiThread.
        GlobalScope.launch {
            // Glide's clearDiskCache must not run on the main thread, which is why it sits inside
            // the coroutine.
            Glide.get(MyApplication.getInstance()).clearDiskCache()
            getHostActivity().runOnUiThread {
                showClearCacheDone(this@SettingActivity)
            }
        }
    }

    private fun showClearCacheDone(settingActivity: SettingActivity) {
        // The label is set to a fixed "0kb" rather than recomputed through CacheUtils. The next
        // onResume replaces it with the measured size.
        settingActivity.getBinding().tvCacheSize.text = "0kb"
        val toast = Toast.makeText(
            MyApplication.getInstance(),
            settingActivity.getString(R.string.clear_cache_done),
            Toast.LENGTH_SHORT
        )
        // Offsets of 0, 0 place the toast at the exact screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    @Suppress("UNUSED_PARAMETER")
    fun openActivityRules(view: View) {
        val app = MyApplication.getInstance()
        // Every agreement link is built the same way. The query value s selects the page, name is
        // the app name from PackageInfoHelper, and lang_type is read through the app's language
        // context, so the page follows the in-app language choice rather than the system locale.
        // The open methods below differ only in title and s value.
        WebActivity.start(
            this,
            getString(R.string.set_general_rules_for_activities),
            "http://www.reader-site.example/?s=App.Agreement.Activity&company=ExampleCo&name=" + AppUtils.getAppName(
                this
            ) + "&lang_type=" + app.getLanguageContext().getString(R.string.lang_type)
        )
    }

    @Suppress("UNUSED_PARAMETER")
    fun openAccountAgreement(view: View) {
        val app = MyApplication.getInstance()

        WebActivity.start(
            this,
            getString(R.string.set_account_agreement),
            "http://www.reader-site.example/?s=App.Agreement.Account&company=ExampleCo&name=" + AppUtils.getAppName(
                this
            ) + "&lang_type=" + app.getLanguageContext().getString(R.string.lang_type)
        )
    }

    @Suppress("UNUSED_PARAMETER")
    fun openChildrenTerms(view: View) {
        val app = MyApplication.getInstance()

        WebActivity.start(
            this,
            getString(R.string.set_novel_reader_children),
            "http://www.reader-site.example/?s=App.Agreement.Children&company=ExampleCo&name=" + AppUtils.getAppName(
                this
            ) + "&lang_type=" + app.getLanguageContext().getString(R.string.lang_type)
        )
    }

    @Suppress("UNUSED_PARAMETER")
    fun openUsageGuide(view: View) {
        val app = MyApplication.getInstance()

        WebActivity.start(
            this,
            getString(R.string.set_instructions_for_use),
            "http://www.reader-site.example/?s=App.Guide.Index&company=ExampleCo&name=" + AppUtils.getAppName(this) + "&lang_type=" + app.getLanguageContext().getString(
                R.string.lang_type
            )
        )
    }

    @Suppress("UNUSED_PARAMETER")
    fun openPrivacyPolicy(view: View) {
        val app = MyApplication.getInstance()

        WebActivity.start(
            this,
            getString(R.string.privacy_policy),
            "http://www.reader-site.example/?s=App.Privacy.Index&company=ExampleCo&name=" + AppUtils.getAppName(this) + "&lang_type=" + app.getLanguageContext().getString(
                R.string.lang_type
            )
        )
    }

    @Suppress("UNUSED_PARAMETER")
    fun openUgcTerms(view: View) {
        val app = MyApplication.getInstance()

        WebActivity.start(
            this,
            getString(R.string.set_ugc_terms),
            "http://www.reader-site.example/?s=App.Agreement.Ugc&company=ExampleCo&name=" + AppUtils.getAppName(this) + "&lang_type=" + app.getLanguageContext().getString(
                R.string.lang_type
            )
        )
    }

    @Suppress("UNUSED_PARAMETER")
    fun openUserAgreement(view: View) {
        val app = MyApplication.getInstance()

        WebActivity.start(
            this,
            getString(R.string.user_agreement),
            "http://www.reader-site.example/?s=App.Agreement.Index&company=ExampleCo&name=" + AppUtils.getAppName(this) + "&lang_type=" + app.getLanguageContext().getString(
                R.string.lang_type
            )
        )
    }

    /**
     * The task result is ignored. Views are hidden first, then Firebase and local user state are
     * cleared.
     */
    private fun onSignOutResult(result: Task<Void>) {
        getBinding().tvSignOut.visibility = View.GONE
        getBinding().tvDeleteAccount.visibility = View.GONE
        getBinding().accountDivider.visibility = View.GONE
        getBinding().tvUserInfo.visibility = View.GONE
        getBinding().tvAccount.visibility = View.GONE
        getBinding().userInfoDivider.visibility = View.GONE
        getBinding().loginDivider.visibility = View.GONE
        FirebaseAuth.getInstance().signOut()
        val app = MyApplication.getInstance()
        // userInfo observers receive two updates: first a blank UserInfo, then whatever
        // UserManager returns after clearUser.
        app.getAppViewModel().userInfo.value = UserInfo()
        // Setting this flag to true tells bookshelf observers to reload now that no user is signed
        // in.
        app.getAppViewModel().isRefreashBookShelf.value = true
        UserManager.clearUser()
        app.getAppViewModel().userInfo.value = UserManager.getUser()

    }

    /**
     * Called once AuthUI's delete finishes, whatever its outcome. The views are hidden and
     * Firebase is signed out right away, but the local user state is reset only inside the
     * presenter callback below.
     */
    private fun onDeleteAccountComplete(task: Task<Void>) {
        getBinding().tvSignOut.visibility = View.GONE
        getBinding().tvDeleteAccount.visibility = View.GONE
        getBinding().accountDivider.visibility = View.GONE
        getBinding().tvUserInfo.visibility = View.GONE
        getBinding().tvAccount.visibility = View.GONE
        getBinding().userInfoDivider.visibility = View.GONE
        getBinding().loginDivider.visibility = View.GONE
        FirebaseAuth.getInstance().signOut()
        // Both callback arguments are unused; the callback's arrival alone triggers the same reset
        // that sign-out performs.
        getPresenter().deleteAccount(ResultCallback<SettingActivity, UserInfo>{ activity: SettingActivity?, userInfo: UserInfo? ->
            val app = MyApplication.getInstance()
            app.getAppViewModel().userInfo.value = UserInfo()
            app.getAppViewModel().isRefreashBookShelf.value = true
            UserManager.clearUser()
            app.getAppViewModel().userInfo.value = UserManager.getUser()

        })

    }

    @Suppress("UNUSED_PARAMETER")
    fun onLanguageClick(view: View) {
        showLanguageDialog()
    }

    fun showLanguageDialog() {
        val items = mutableListOf<TextItem>()
        // This item carries both a tag, "zh", and a value, "HK". The English item passes only
        // "en", so its value keeps the TextItem default. saveLanguage receives both.
        items.add(TextItem("繁体中文", itemClickListener, "zh", value = "HK"))
        items.add(TextItem("English", itemClickListener, "en"))
        // The cancel item has an empty tag, so clicking it only closes the dialog
        items.add(
            TextItem(
                getString(R.string.cancel),
                itemClickListener,
                "",
                R.color.gray_9f9f9f
            ))
        // A new dialog is built on every click, and the field is overwritten so the listener
        // dismisses the newest one.
        dialog = TextItemDialog(this, items)
        dialog!!.show()
    }

    /**
     * A single listener object serves all three items. It exists as a property from construction,
     * so showLanguageDialog can pass it in before any click happens.
     */
    val itemClickListener = object : TextItemClickListener {
        override fun click(item: TextItem) {
            dialog?.dismiss()
            // Matches the cancel item's empty tag: the dialog closes and nothing is saved.
            if (item.tag.isNullOrEmpty()) {
                return
            }
            LanguageUtils.saveLanguage(getHostActivity(), item.tag, item.value)
            val intent = Intent(getHostActivity(), LaunchActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the whole existing task, this screen
            // included. The app therefore starts fresh at LaunchActivity, where every activity is
            // recreated with the saved language.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            getHostActivity().startActivity(intent)
        }
    }
}
