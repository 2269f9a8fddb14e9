// Stand-in for media3's CuesWithTiming, not served here: used as a type only.
package androidx.media3.extractor.text

class CuesWithTiming
