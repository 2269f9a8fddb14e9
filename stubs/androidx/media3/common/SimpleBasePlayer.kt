// Stand-in for media3's SimpleBasePlayer, not served here: only its obfuscated static trampolines.
package androidx.media3.common

open class SimpleBasePlayer {
    companion object {
    }
}
