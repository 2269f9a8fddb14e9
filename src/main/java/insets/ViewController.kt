package insets

import android.view.View

/** Controls the window insets of [view] (API 30 and above); [type] is the inset types it acts on. */
class ViewController(@JvmField var view: View, @JvmField val type: Int)
