/*
 * A preference theme, looked up by name through a provider.
 */
package theme

class Theme

interface ThemeProvider {
    fun getPreferenceTheme(name: String): Theme
}
