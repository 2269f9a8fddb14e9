// Stand-in for androidx.recyclerview's RecyclerView, not served here: only used as a type.
package androidx.recyclerview.widget

open class RecyclerView
