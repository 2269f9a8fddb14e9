package insets

import android.view.View

/** The window-insets controller of [view] on API 30 and above; [type] names the inset types. Only built here. */
class ViewController(@JvmField var view: View, @JvmField val type: Int)
