package group

import features.Feature

/** A set of features the camera supports together. */
data class FeatureGroup(@JvmField val features: Set<Feature>)

enum class UseCaseType { PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, UNDEFINED }
