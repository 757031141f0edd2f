// Stands in for the accessors the kotlin-android-extensions plugin generated from layout activity_manager_majia:
// each view of the layout that the activity uses, found by its id.
package kotlinx.android.synthetic.main.activity_manager_majia

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.zalteno.ccoocity.ui.R

val Activity.backTv: TextView
    get() = findViewById<TextView>(R.id.backTv)!!

val Activity.confirm_tv: TextView
    get() = findViewById<TextView>(R.id.confirm_tv)!!

val Activity.reason_et: EditText
    get() = findViewById<EditText>(R.id.reason_et)!!

val Activity.title_tv: TextView
    get() = findViewById<TextView>(R.id.title_tv)!!
