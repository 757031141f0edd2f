// Stands in for the accessors the kotlin-android-extensions plugin generated from layout activity_manager_lock:
// each view of the layout that the activity uses, found by its id.
package kotlinx.android.synthetic.main.activity_manager_lock

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalteno.ccoocity.ui.R

val Activity.backTv: TextView
    get() = findViewById<TextView>(R.id.backTv)!!

val Activity.cancel_lock_check_v: View
    get() = findViewById<View>(R.id.cancel_lock_check_v)!!

val Activity.cancel_lock_ll: View
    get() = findViewById<View>(R.id.cancel_lock_ll)!!

val Activity.confirm_tv: TextView
    get() = findViewById<TextView>(R.id.confirm_tv)!!

val Activity.is_push_iv: ImageView
    get() = findViewById<ImageView>(R.id.is_push_iv)!!

val Activity.lock_check_v: View
    get() = findViewById<View>(R.id.lock_check_v)!!

val Activity.lock_ll: View
    get() = findViewById<View>(R.id.lock_ll)!!

val Activity.reason_et: EditText
    get() = findViewById<EditText>(R.id.reason_et)!!
