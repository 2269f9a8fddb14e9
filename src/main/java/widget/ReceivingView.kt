package widget

import android.content.Context
import android.view.View
import viewcompat.ContentInfoCompat

/** A view that takes content; on S and later through the platform's receive-content listener. */
open class ReceivingView(context: Context) : View(context) {
    /** Before S: takes [payload] and returns the part not taken; by default nothing is taken. */
    open fun onReceiveContentCompat(payload: ContentInfoCompat): ContentInfoCompat? = payload
}
