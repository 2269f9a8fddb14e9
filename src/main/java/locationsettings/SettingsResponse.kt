package locationsettings

/** Whether GPS and the network provider can be used. */
class LocationStates(@JvmField val gpsUsable: Boolean, @JvmField val networkUsable: Boolean)

class SettingsResult(@JvmField val states: LocationStates?)

/** The answer of a location-settings check. */
class SettingsResponse(@JvmField val settingsResult: SettingsResult)
