package kotlinx.android.synthetic.main.activity_manager_edit

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalteno.ccoocity.ui.R

// Views of layout activity_manager_edit, looked up by id on the activity that shows it (stands in for the
// kotlin-android-extensions synthetic properties).

val Activity.backTv: TextView get() = findViewById(R.id.backTv)
val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
