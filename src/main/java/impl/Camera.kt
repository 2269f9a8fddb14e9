package impl

import features.Feature

/** A camera's facing and the feature combinations it supports. */
class CameraDetails(private val lensFacing: Int, private val supportedCombinations: List<Set<Feature>>) {
    fun getLensFacing(): Int = lensFacing

    /** True when one supported combination holds all [features]. */
    fun isSupported(features: Collection<Feature>): Boolean = supportedCombinations.any { it.containsAll(features) }
}

/** The capture metadata of an image. */
interface CaptureResult

object CaptureSettings {
    /** The option through which a capture's rotation is set. */
    const val ROTATION_OPTION = "capture.rotation"
}

class LensInfo

interface LensInfoProvider {
    fun getLensInfo(key: Int): LensInfo?
}
