package app.callbacks

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import inputcontent.InputContentInfoImpl
import viewcompat.ContentInfoBuilder

/**
 * Content handed over by an IME (wrapping [impl]) or, made from a clip and a source on S and later, a
 * builder of the platform ContentInfo.
 */
class ContentInfoWrapper : ContentInfoBuilder {
    @JvmField val impl: Any?
    private val builder: ContentInfo.Builder?

    constructor(impl: InputContentInfoImpl) {
        this.impl = impl
        builder = null
    }

    constructor(clip: ClipData, source: Int) {
        impl = null
        builder = ContentInfo.Builder(clip, source)
    }

    override fun setLinkUri(linkUri: Uri?) {
        builder!!.setLinkUri(linkUri)
    }

    override fun setExtras(extras: Bundle?) {
        builder!!.setExtras(extras)
    }

    override fun build(): Any = builder!!.build()
}
