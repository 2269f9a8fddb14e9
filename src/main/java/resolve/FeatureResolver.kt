package resolve

import android.view.View
import core.SessionConfig
import core.UseCase
import features.Feature
import group.FeatureGroup
import impl.CameraDetails
import result.MissingDependency
import result.Supported
import result.Unsupported
import types.UseCaseTypes

/** Finds the feature group a camera supports for a session config. */
class FeatureResolver(private val cameraInfo: CameraDetails?) {
    /** Pre-API-30 twin of insets.ViewController(view, type); it resolves nothing. */
    constructor(view: View, type: Int) : this(null)

    /**
     * Searches the preferred features from [index] on, best first: each is tried with the ones
     * [selected] so far before it is left out, so the first supported group keeps the most
     * preferred features. All required features are always in the group.
     */
    fun resolve(config: SessionConfig, preferred: List<Feature>, index: Int, selected: List<Feature>): Any {
        if (index == preferred.size) {
            val features = config.requiredFeatures + selected
            return if (cameraInfo!!.isSupported(features)) Supported(FeatureGroup(features.toSet())) else Unsupported
        }
        val with = resolve(config, preferred, index + 1, selected + preferred[index])
        return if (with is Supported) with else resolve(config, preferred, index + 1, selected)
    }

    companion object {
        /** The missing dependency of [feature] when no use case in [useCases] is of the kind it requires, else null. */
        @JvmStatic
        fun checkDependency(feature: Feature, useCases: List<UseCase>): MissingDependency? {
            val required = feature.requires ?: return null
            return if (useCases.none { UseCaseTypes.typeOf(it) == required }) MissingDependency(required, feature) else null
        }
    }
}
