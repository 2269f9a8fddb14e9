// Stand-in for media3's util.Consumer, not served here.
package androidx.media3.common.util

fun interface Consumer<T> {
    fun accept(value: T)
}
