// Stand-in for media3's one-argument function a_2, not served here.
package androidx.media3.common

fun interface a_2 {
    fun apply(input: Any?): Any?
}
