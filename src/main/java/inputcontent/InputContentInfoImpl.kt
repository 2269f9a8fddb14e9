package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content an IME commits, backed by the platform [InputContentInfo]. */
class InputContentInfoImpl(private val info: InputContentInfo) {
    fun getInputContentInfo(): Any? = info

    fun getContentUri(): Uri = info.contentUri

    fun getDescription(): ClipDescription = info.description

    fun getLinkUri(): Uri? = info.linkUri

    /** Asks for temporary read access to the content URI. */
    fun requestPermission() {
        info.requestPermission()
    }
}
