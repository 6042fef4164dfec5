// Stand-in for the support library's shrunk annotation "ae": a marker (nullable) with no effect.
package android.support.annotation;

public @interface ae {
}
