/*
 * Records the reader's gender choice as a string code under the user-space-prefixed sel_genter
 * key, logs a statistics event and picks the next onboarding screen. goToNextScreen hides the
 * selection layout. Only when the string resource lang_type equals 3 does it open
 * SelFrequencyActivity; any other value goes straight to EnterBookActivity.
 */
package com.belvalix.novel.ui.launch

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belvalix.novel.MyApplication
import com.belvalix.novel.R
import com.belvalix.novel.ui.NovelBaseActivity
import databinding.ActivitySelGenderBinding
import manager.UserManager
import storage.PreferenceStore
import viewmodel.SelGenderViewModel

// 选择性别页面
class SelGenderActivity :
    NovelBaseActivity<SelGenderViewModel<SelGenderActivity>, ActivitySelGenderBinding>(R.layout.activity_sel_gender) {
    override fun initListener() {
        // 点击我是男生
        mViewBinding.btnMale.setOnClickListener {
            // The codes are strings "1", "2" and "3" for male, female and unknown, stored with
            // putString.
            PreferenceStore.getInstance().putString(UserManager.getUserSpace() + "sel_genter", "1")
            MyApplication.getStatistics().onEvent("我是男生点击量")
            goToNextScreen()
        }
        // 点击我是女生
        mViewBinding.btnFemale.setOnClickListener {
            PreferenceStore.getInstance().putString(UserManager.getUserSpace() + "sel_genter", "2")
            goToNextScreen()
            MyApplication.getStatistics().onEvent("我是女生点击量")
        }
        // 点击性别未知
        mViewBinding.btnUnknown.setOnClickListener {
            PreferenceStore.getInstance().putString(UserManager.getUserSpace() + "sel_genter", "3")
            goToNextScreen()
            MyApplication.getStatistics().onEvent("性别未知点击量")
        }
    }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initWidget() {
    }

    override fun initObserver() {
    }

    // 跳转到下一个页面
    fun goToNextScreen() {
        // A GONE layout takes no taps, so the choices cannot be picked twice. This activity is not
        // finished and stays in the back stack with its buttons hidden.
        mViewBinding.layoutSelect.visibility = View.GONE
        // The comparison is on the string, so only a resource value of exactly "3" adds the
        // preference step.
        if(getString(R.string.lang_type) == "3"){
            MyApplication.getStatistics().onEvent("首次启动选择喜欢页面曝光")
            startActivity(Intent(this, SelFrequencyActivity::class.java))
        }
        else{
            startActivity(Intent(this, EnterBookActivity::class.java))
        }
    }
}
