/*
 * Gives geocoding.GeocodingTask the name DispatchRunnable within the plugin package.
 */
package plugin

typealias DispatchRunnable = geocoding.GeocodingTask
