// Stands for the kotlin-android-extensions output for R.layout.fragment_tilda_article: that
// compiler plugin no longer runs with this Kotlin version, so its view accessors are written out
// here. Each looks the view up in the fragment's current view on every access.
package kotlinx.android.synthetic.main.fragment_tilda_article

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import ru.ixravel.android.R

val Fragment.toolbar: Toolbar get() = view!!.findViewById(R.id.toolbar)
val Fragment.app_bar_layout: AppBarLayout get() = view!!.findViewById(R.id.app_bar_layout)
val Fragment.title_text_view: TextView get() = view!!.findViewById(R.id.title_text_view)
val Fragment.loading_progress_bar: ProgressBar get() = view!!.findViewById(R.id.loading_progress_bar)
val Fragment.all_products_button: Button get() = view!!.findViewById(R.id.all_products_button)
val Fragment.tilda_article_components_linear_layout: LinearLayout get() = view!!.findViewById(R.id.tilda_article_components_linear_layout)
val Fragment.cover_image_view: ImageView get() = view!!.findViewById(R.id.cover_image_view)
val Fragment.cover_text_view: TextView get() = view!!.findViewById(R.id.cover_text_view)
val Fragment.motivation_text_view: TextView get() = view!!.findViewById(R.id.motivation_text_view)
val Fragment.fullscreen_photo_explain_relative_layout: RelativeLayout get() = view!!.findViewById(R.id.fullscreen_photo_explain_relative_layout)
val Fragment.fullscreen_photo_explain_image_view: ImageView get() = view!!.findViewById(R.id.fullscreen_photo_explain_image_view)
val Fragment.fullscreen_photo_frame_layout: FrameLayout get() = view!!.findViewById(R.id.fullscreen_photo_frame_layout)
val Fragment.fullscreen_photo_image_view: ImageView get() = view!!.findViewById(R.id.fullscreen_photo_image_view)
