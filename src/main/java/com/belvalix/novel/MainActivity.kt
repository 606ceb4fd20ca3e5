/*
 * Its content is one button, made in code with no layout file, that starts SettingActivity each
 * time it is pressed.
 */
package com.belvalix.novel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.belvalix.novel.ui.SettingActivity
import util.LanguageUtils

// 主界面: the screen that the launch flows end on, with the entry to the settings.
class MainActivity : Activity() {
    /**
     * Wrapping the base context before onCreate makes R.string.settings resolve in the language
     * LanguageUtils saved.
     */
    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(LanguageUtils.wrap(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            setText(R.string.settings)
            setOnClickListener { startActivity(Intent(this@MainActivity, SettingActivity::class.java)) }
        })
    }
}
