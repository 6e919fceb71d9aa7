/*
 * Wraps a single Context in a final public field for passing around.
 */
package com.quanorex.enwavesmart.util.context;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
