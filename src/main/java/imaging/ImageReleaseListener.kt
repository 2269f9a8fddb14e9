/*
 * A lambda-friendly ImageWriter callback that is told when a written image is released.
 */
package imaging

import android.media.ImageWriter

fun interface ImageReleaseListener : ImageWriter.OnImageReleasedListener
