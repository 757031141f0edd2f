// Stands in for the accessors the kotlin-android-extensions plugin generated from layout activity_manager_edit:
// each view of the layout that the activity uses, found by its id.
package kotlinx.android.synthetic.main.activity_manager_edit

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalteno.ccoocity.ui.R

val Activity.backTv: TextView
    get() = findViewById<TextView>(R.id.backTv)!!

val Activity.mRecyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.mRecyclerView)!!
