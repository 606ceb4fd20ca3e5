/*
 * Offers two buttons in a vertical layout: the first signs in anonymously with Firebase Auth and
 * keeps the uid through UserManager, the second skips signing in. Both end in goOn, which starts
 * SelGenderActivity only when the intent carries is_launch_go and then finishes this screen.
 */
package com.belvalix.novel.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import com.belvalix.novel.R
import com.belvalix.novel.UserInfo
import com.belvalix.novel.ui.launch.SelGenderActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import manager.UserManager
import util.LanguageUtils

// 登录页: sign in, or go on without signing in.
class LoginActivity : Activity() {
    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(LanguageUtils.wrap(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(Button(this).apply {
            setText(R.string.sign_in)
            setOnClickListener {
                // Only success is handled; if sign-in fails nothing is saved and the screen stays
                // open.
                Firebase.auth.signInAnonymously().addOnSuccessListener {
                    UserManager.saveUser(UserInfo(it.user!!.uid))
                    goOn()
                }
            }
        })
        layout.addView(Button(this).apply {
            setText(R.string.skip_sign_in)
            setOnClickListener { goOn() }
        })
        setContentView(layout)
    }

    // On the first start the flow goes on to choosing a gender.
    private fun goOn() {
        if (intent.getBooleanExtra("is_launch_go", false)) {
            startActivity(Intent(this, SelGenderActivity::class.java))
        }
        // Runs on both paths, so going back from the next screen does not return here.
        finish()
    }
}
