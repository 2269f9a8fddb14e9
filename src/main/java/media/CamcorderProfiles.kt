/*
 * Checks for and fetches camcorder profiles by camera id and quality.
 */
package media

import android.media.CamcorderProfile

interface CamcorderProfiles {
    fun hasProfile(cameraId: Int, quality: Int): Boolean

    fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile?
}
