// Stands in for the accessors the kotlin-android-extensions plugin generated from layout activity_manager_tiezi_shanchu:
// each view of the layout that the activity uses, found by its id.
package kotlinx.android.synthetic.main.activity_manager_tiezi_shanchu

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalteno.ccoocity.ui.R

val Activity.backTv: TextView
    get() = findViewById<TextView>(R.id.backTv)!!

val Activity.confirm_tv: TextView
    get() = findViewById<TextView>(R.id.confirm_tv)!!

val Activity.is_push_iv: ImageView
    get() = findViewById<ImageView>(R.id.is_push_iv)!!

val Activity.reason_et: EditText
    get() = findViewById<EditText>(R.id.reason_et)!!
