/*
 * Lets pigeon code name geocoding.GeocodingError, the channel error type, as GeocodingException.
 */
package pigeon

typealias GeocodingException = geocoding.GeocodingError
