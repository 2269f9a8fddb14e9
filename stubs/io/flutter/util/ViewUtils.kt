// Stand-in for the Flutter embedding's io.flutter.util.ViewUtils: view visiting and view type checks.
package io.flutter.util

import android.view.View

object ViewUtils {
    fun interface ViewVisitor {
        fun run(subject: View): Boolean
    }

    /** Whether [view] is an instance of one of [classes]. */
    @JvmStatic
    fun b(classes: Array<Class<*>>, view: View): Boolean = classes.any { it.isInstance(view) }
}
