/*
 * Runs the splash screen and decides between first-run onboarding and going straight to the main
 * screen. initView reads the is_first flag. On a first run it shows the privacy dialog; accepting
 * loads the service configuration, waits two seconds in the activity's MainScope, clears the flag
 * and opens the login screen. Every later run opens MainActivity at once. The dialog's link
 * callbacks each open a WebActivity page with a localized title, and declining brings up an exit
 * confirmation. onResume makes the window full screen with a transparent status bar.
 */
package com.belvalix.novel.ui.launch

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.belvalix.novel.MainActivity
import com.belvalix.novel.MyApplication
import com.belvalix.novel.R
import com.belvalix.novel.WebActivity
import com.belvalix.novel.ui.LoginActivity
import dialog.ExitConfirmDialog
import dialog.PrivacyDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ExitDialogListener
import listener.PrivacyDialogListener
import manager.ServiceConfigManager
import storage.PreferenceStore
import util.PackageInfoHelper
import viewmodel.LaunchViewModel

// 启动页
class LaunchActivity :
    BaseActivity<LaunchViewModel<LaunchActivity>>() {

    // Cancelled at onDestroy, so closing the screen during the 2 s delay opens nothing.
    private val scope = MainScope()

    override fun getLayoutId(): Int = R.layout.activity_launch

    override fun initListener() {
    }

    override fun initBundle(bundle: Bundle?) {
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, an existing task was
        // brought forward rather than started fresh, so the splash closes itself instead of
        // repeating the launch flow.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets the layout draw under the status and navigation bars with both hidden, sticky
        // immersive, and dark status icons; it is reapplied on every resume rather than set once.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.statusBarColor = resources.getColor(R.color.transparent)
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    /**
     * True when Firebase Authentication has a current signed-in user.
     */
    fun isLoggedIn(): Boolean {
        return Firebase.auth.currentUser != null
    }


    override fun initView(bundle: Bundle?, view: View?) {
        // 判断是否是第一次启动app
        val isFirst = PreferenceStore.getInstance().getBoolean("is_first", true)
        if (isFirst) {
            // 第一次启动app，弹出隐私弹框
            PrivacyDialog.show(this, object : PrivacyDialogListener {
                // 点击同意
                override fun onSure() {
                    // This runs alongside the delay, not before it. Its result goes to
                    // ServiceConfigManager with this activity, and the navigation below does not
                    // wait for it.
                    mViewModel.loadServiceConfig {
                        ServiceConfigManager.handleServiceConfig(it, this@LaunchActivity)
                    }
                    scope.launch {
                        // 延时2s
                        withContext(Dispatchers.Main) {
                            delay(2000)
                        }
                        // The exposure event is logged just before the flag is cleared, so it
                        // fires once per completed first run.
                        MyApplication.getStatistics().onEvent("首次启动app登录页面曝光量")
                        // 设置不是第一次启动app
                        PreferenceStore.getInstance().putBoolean("is_first", false)
                        startActivity(Intent(this@LaunchActivity, LoginActivity::class.java).putExtra("is_launch_go", true))
                        // Finishing removes the splash, so Back from the login screen does not
                        // return to it.
                        finish()
                    }
                }

                // 点击不同意
                override fun onCancel() {
                    // 弹出退出提示框
                    ExitConfirmDialog.show(this@LaunchActivity, object : ExitDialogListener {
                        override fun onSure() {
                        }

                        override fun onCancel() {
                            // Moves the whole task to the background without finishing. is_first
                            // stays true, so the privacy dialog appears again on the next fresh
                            // launch.
                            moveTaskToBack(true)
                        }
                    }
                    )
                }

                // 点击用户协议 查看用户协议
                override fun onUserAgreement() {
                    // 跳转到用户协议页面
                    WebActivity.start(
                        this@LaunchActivity,
                        getString(R.string.user_agreement),
                        "http://www.acme-reader.example/?s=App.Agreement.Index&company=Acme&name=${PackageInfoHelper.getAppName(this@LaunchActivity)}" + "&lang_type=" + MyApplication.getInstance().getLanguageContext().getString(R.string.lang_type)
                    )
                }

                // 点击账号协议
                override fun onAccountAgreement() {
                    // Each agreement link follows one pattern: a localized title plus a page
                    // address whose s parameter picks the document. Its lang_type is read through
                    // the application's language context rather than this activity's resources.
                    WebActivity.start(
                        this@LaunchActivity,
                        getString(R.string.set_account_agreement),
                        "http://www.acme-reader.example/?s=App.Agreement.Account&company=Acme&name=${PackageInfoHelper.getAppName(this@LaunchActivity)}" + "&lang_type=" + MyApplication.getInstance().getLanguageContext().getString(R.string.lang_type)
                    )
                }

                override fun onBindRecyclerView(view: RecyclerView?) {
                }

                // 点击使用说明查看使用说明
                override fun onInstructionsForUse() {
                    WebActivity.start(
                        this@LaunchActivity,
                        getString(R.string.set_instructions_for_use),
                        "http://www.acme-reader.example/?s=App.Guide.Index&company=Acme&name=${PackageInfoHelper.getAppName(this@LaunchActivity)}" + "&lang_type=" + MyApplication.getInstance().getLanguageContext().getString(R.string.lang_type)
                    )
                }

                // 点击儿童协议
                override fun onChildrenAgreement() {
                    WebActivity.start(
                        this@LaunchActivity,
                        getString(R.string.set_novel_reader_children),
                        "http://www.acme-reader.example/?s=App.Agreement.Children&company=Acme&name=${PackageInfoHelper.getAppName(this@LaunchActivity)}" + "&lang_type=" + MyApplication.getInstance().getLanguageContext().getString(R.string.lang_type)
                    )
                }

                // 点击隐私政策
                override fun onPrivacyPolicy() {
                    WebActivity.start(
                        this@LaunchActivity,
                        getString(R.string.privacy_policy),
                        "http://www.acme-reader.example/?s=App.Privacy.Index&company=Acme&name=${PackageInfoHelper.getAppName(this@LaunchActivity)}" + "&lang_type=" + MyApplication.getInstance().getLanguageContext().getString(R.string.lang_type)
                    )
                }

                // 点击活动规则
                override fun onActivityRules() {
                    WebActivity.start(
                        this@LaunchActivity,
                        getString(R.string.set_general_rules_for_activities),
                        "http://www.acme-reader.example/?s=App.Agreement.Activity&company=Acme&name=${PackageInfoHelper.getAppName(this@LaunchActivity)}" + "&lang_type=" + MyApplication.getInstance().getLanguageContext().getString(R.string.lang_type)
                    )
                }

                // 点击UGC用户内容协议
                override fun onUgcTerms() {
                    WebActivity.start(
                        this@LaunchActivity,
                        getString(R.string.set_ugc_terms),
                        "http://www.acme-reader.example/?s=App.Agreement.Ugc&company=Acme&name=${PackageInfoHelper.getAppName(this@LaunchActivity)}" + "&lang_type=" + MyApplication.getInstance().getLanguageContext().getString(R.string.lang_type)
                    )
                }
            }
            )
        } else {
            // Any launch after the first skips the privacy dialog, the delay and the login screen.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
