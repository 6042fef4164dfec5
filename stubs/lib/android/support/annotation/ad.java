// Stand-in for the support library's shrunk annotation "ad": a marker (non-null) with no effect.
package android.support.annotation;

public @interface ad {
}
