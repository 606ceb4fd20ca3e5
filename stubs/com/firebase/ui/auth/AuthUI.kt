// Stand-in for FirebaseUI's AuthUI, a sign-in service that is not served here: signing out and
// deleting the account both end the stand-in FirebaseAuth's user, whose account lives only while
// signed in.
package com.firebase.ui.auth

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

class AuthUI private constructor() {
    @Suppress("UNUSED_PARAMETER")
    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult(null)
    }

    /**
     * Here delete only signs the user out, while FirebaseUI's delete also removes the account.
     */
    fun delete(context: Context): Task<Void> = signOut(context)

    companion object {
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance() = instance
    }
}
