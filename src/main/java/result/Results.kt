package result

import core.UseCase
import features.Feature
import group.FeatureGroup
import group.UseCaseType

/** Outcomes of feature group resolution. */
data class Supported(@JvmField val featureGroup: FeatureGroup)

data object Unsupported

data class UnsupportedUseCase(@JvmField val useCase: UseCase)

/** [dependent] needs a use case of kind [required], which the session lacks. */
data class MissingDependency(@JvmField val required: UseCaseType, @JvmField val dependent: Feature)
