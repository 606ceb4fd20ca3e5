/*
 * Holds the three choice buttons, looked up by id once when the binding is built from its root
 * view.
 */
package databinding

import android.view.View
import com.belvalix.novel.R

/** The views of activity_sel_frequency that SelFrequencyActivity uses. */
class ActivitySelFrequencyBinding(root: View) {
    val btnFemale: View = root.findViewById(R.id.btn_female)
    val btnMale: View = root.findViewById(R.id.btn_male)
    val btnRandom: View = root.findViewById(R.id.btn_random)
}
