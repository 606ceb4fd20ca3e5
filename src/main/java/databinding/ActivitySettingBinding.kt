/*
 * Holds the rows of the settings layout, found by id once from the root view passed in. Rows that
 * belong together sit side by side: user info and account each with its divider, the seven
 * document rows, then the login divider with sign-out and account deletion.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.belvalix.novel.R

/** The views of activity_setting that SettingActivity uses. */
class ActivitySettingBinding(root: View) {
    val tvUserInfo: View = root.findViewById(R.id.tv_user_info)
    val userInfoDivider: View = root.findViewById(R.id.user_info_divider)
    val tvAccount: View = root.findViewById(R.id.tv_account)
    val accountDivider: View = root.findViewById(R.id.account_divider)
    val tvLanguage: View = root.findViewById(R.id.tv_language)
    val layoutClearCache: View = root.findViewById(R.id.layout_clear_cache)
    /**
     * The only field typed as TextView, so its text can be set without a cast.
     */
    val tvCacheSize: TextView = root.findViewById(R.id.tv_cache_size)
    val tvUserAgreement: View = root.findViewById(R.id.tv_user_agreement)
    val tvAccountAgreement: View = root.findViewById(R.id.tv_account_agreement)
    val tvUsageGuide: View = root.findViewById(R.id.tv_usage_guide)
    val tvChildrenTerms: View = root.findViewById(R.id.tv_children_terms)
    val tvPrivacyPolicy: View = root.findViewById(R.id.tv_privacy_policy)
    val tvActivityRules: View = root.findViewById(R.id.tv_activity_rules)
    val tvUgcTerms: View = root.findViewById(R.id.tv_ugc_terms)
    val loginDivider: View = root.findViewById(R.id.login_divider)
    val tvSignOut: View = root.findViewById(R.id.tv_sign_out)
    val tvDeleteAccount: View = root.findViewById(R.id.tv_delete_account)
}
