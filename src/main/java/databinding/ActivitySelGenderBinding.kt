/*
 * Holds layoutSelect and the three gender buttons, found by id once from the root view; the tests
 * click the buttons and read layoutSelect's visibility.
 */
package databinding

import android.view.View
import com.belvalix.novel.R

/** The views of activity_sel_gender that SelGenderActivity uses. */
class ActivitySelGenderBinding(root: View) {
    val layoutSelect: View = root.findViewById(R.id.layout_select)
    val btnMale: View = root.findViewById(R.id.btn_male)
    val btnFemale: View = root.findViewById(R.id.btn_female)
    val btnUnknown: View = root.findViewById(R.id.btn_unknown)
}
