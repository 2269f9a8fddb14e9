// Stand-in for media3's AudioManagerCompat, not served here: only the lambda that fetches the AudioManager.
package androidx.media3.common.audio

import android.content.Context
import android.media.AudioManager
import androidx.media3.common.util.ConditionVariable

object AudioManagerCompat {
    @Volatile
    @JvmField
    var audioManager: AudioManager? = null

    /** Fetches the system AudioManager, then opens [ready] for whoever waits for it. */
    @JvmStatic
    fun a(context: Context, ready: ConditionVariable) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        ready.open()
    }
}
