// Stand-in for androidx.preference's Preference and EditTextPreference, not served here: c is the Context they hold, text the entered value.
package androidx.preference

import android.content.Context

open class Preference(@JvmField val c: Context)

open class EditTextPreference(context: Context) : Preference(context) {
    var text: String? = null
}
