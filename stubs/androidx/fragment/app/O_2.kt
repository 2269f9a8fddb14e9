// Stand-in for androidx.fragment's O_2 (the owner a back callback is registered for), not served here.
package androidx.fragment.app

open class O_2
