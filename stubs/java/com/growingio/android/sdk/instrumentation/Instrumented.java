// Stand-in for GrowingIO's instrumentation marker (not served by any registry): an annotation with no effect.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
