/*
 * Supplies the summary text a preference shows, or null.
 */
package summary

import androidx.preference.Preference

interface SummarySource {
    fun getSummary(preference: Preference): CharSequence?
}
