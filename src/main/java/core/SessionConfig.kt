package core

import features.Feature

/** The use cases of a camera session and the features it must have ([requiredFeatures]) or would like ([preferredFeatures], best first). */
class SessionConfig(
    @JvmField val useCases: List<UseCase>,
    @JvmField val requiredFeatures: List<Feature>,
    @JvmField val preferredFeatures: List<Feature>,
) {
    override fun toString() =
        "SessionConfig(useCases=$useCases, requiredFeatures=$requiredFeatures, preferredFeatures=$preferredFeatures)"
}

/** A use case bound to a session; a plain UseCase is of no kind that feature groups know. */
open class UseCase {
    override fun toString(): String = javaClass.simpleName
}

class Preview : UseCase()

class ImageCapture : UseCase()

class VideoCapture : UseCase()
