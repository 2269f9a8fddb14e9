// Stand-in for the Flutter embedding's ViewUtils: view visiting and view type checks.
package io.flutter.util

import android.view.View

object ViewUtils {
    fun interface ViewVisitor { fun run(subject: View): Boolean }

    @JvmStatic
    fun b(classes: Array<Class<*>>, view: View): Boolean = classes.any { it.isInstance(view) }
}
