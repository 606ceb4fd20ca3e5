/*
 * Records the reader's preferred fiction category and moves on to the book-picking screen. Each of
 * the three buttons stores a value under the user-space-prefixed sel_frequency key, logs a
 * statistics event and calls saveFrequency. When logged in, saveFrequency submits the choice
 * through the view model, marks has_frequency for this user, then opens EnterBookActivity.
 * Otherwise it opens that screen without contacting the server.
 */
package com.belvalix.novel.ui.launch

import android.content.Intent
import android.os.Bundle
import com.belvalix.novel.MyApplication
import com.belvalix.novel.R
import com.belvalix.novel.ui.NovelBaseActivity
import databinding.ActivitySelFrequencyBinding
import manager.UserManager
import storage.PreferenceStore
import viewmodel.SelFrequencyViewModel

// 选择阅读偏好页面
class SelFrequencyActivity :
    NovelBaseActivity<SelFrequencyViewModel<SelFrequencyActivity>, ActivitySelFrequencyBinding>(R.layout.activity_sel_frequency) {

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initWidget() {
    }

    override fun initObserver() {
    }

    override fun initListener() {
        // 点击女频小说
        mViewBinding.btnFemale.setOnClickListener {
            PreferenceStore.getInstance().putInt(UserManager.getUserSpace() + "sel_frequency", 2)
            saveFrequency(2)
            MyApplication.getStatistics().onEvent("女频小说点击量")
        }
        // 点击男频小说
        mViewBinding.btnMale.setOnClickListener {
            PreferenceStore.getInstance().putInt(UserManager.getUserSpace() + "sel_frequency", 1)
            MyApplication.getStatistics().onEvent("男频小说点击量")
            saveFrequency(1)
        }
        // 点击随便看看
        mViewBinding.btnRandom.setOnClickListener {
            PreferenceStore.getInstance().putInt(UserManager.getUserSpace() + "sel_frequency", 0)
            saveFrequency(3)
            MyApplication.getStatistics().onEvent("随便看看点击量")
        }
    }

    // 跳转到下一个页面
    fun goToEnterBook() {
        startActivity(Intent(this, EnterBookActivity::class.java))
        // Finishing keeps Back on the book screen from returning to this choice.
        finish()
    }

    // 保存偏好，未登录时直接进入下一页
    fun saveFrequency(frequency: Int) {
        // Guests skip the server call, so has_frequency is never set for them.
        if (!UserManager.getIsLogin()) {
            goToEnterBook()
            return
        }
        // Navigation waits for the view model's callback and ignores both arguments; if the
        // callback never runs, the user stays on this screen.
        mViewModel.submitFrequency(frequency.toString()) { _, _ ->
            PreferenceStore.getInstance().putBoolean(UserManager.getUserSpace() + "has_frequency", true)
            goToEnterBook()
        }
    }
}
