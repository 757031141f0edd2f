package kotlinx.android.synthetic.main.activity_manager_majia

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.zalteno.ccoocity.ui.R

// Views of layout activity_manager_majia, looked up by id on the activity that shows it (stands in for the
// kotlin-android-extensions synthetic properties).

val Activity.backTv: TextView get() = findViewById(R.id.backTv)
val Activity.confirm_tv: TextView get() = findViewById(R.id.confirm_tv)
val Activity.reason_et: EditText get() = findViewById(R.id.reason_et)
val Activity.title_tv: TextView get() = findViewById(R.id.title_tv)
