/*
 * Builds one TextView in code holding the stored user id, read once in onCreate, so a later
 * sign-in shows only when the screen is created again; open so UserInfoActivity inherits it
 * unchanged.
 */
package com.belvalix.novel.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import manager.UserManager
import util.LanguageUtils

// 账号页: shows the signed-in user's id.
open class AccountActivity : Activity() {
    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(LanguageUtils.wrap(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = UserManager.getUser().id })
    }
}
