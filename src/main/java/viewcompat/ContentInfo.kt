package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import widget.ReceivingView

/** Builds the content passed to a view: a platform ContentInfo on S and later, else a [ContentInfoCompat]. */
interface ContentInfoBuilder {
    fun setLinkUri(linkUri: Uri?)

    fun setExtras(extras: Bundle?)

    fun build(): Any
}

/** Content before S: a clip, where it came from, and its link and extras. */
class ContentInfoCompat(
    @JvmField val clip: ClipData,
    @JvmField val source: Int,
    @JvmField val linkUri: Uri?,
    @JvmField val extras: Bundle?
)

class ContentInfoBuilderCompat : ContentInfoBuilder {
    @JvmField var clip: ClipData? = null
    @JvmField var source = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): Any = ContentInfoCompat(clip!!, source, linkUri, extras)
}

object ViewSupport {
    /** Hands [payload] to [view]; returns the part the view did not take, or null. */
    @JvmStatic
    fun performReceiveContent(view: ReceivingView, payload: Any): Any? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.performReceiveContent(payload as ContentInfo)
        } else {
            view.onReceiveContentCompat(payload as ContentInfoCompat)
        }
}
