/*
 * Keeps process-wide static state in volatile fields: a weak Context reference, two
 * insertion-ordered sets and a deque. The static initializer constructs a DefaultDomainScope and
 * fills loadedUrls with an empty set.
 */
package com.tordanor.android.base_ui.compose.coil;

import com.tordanor.android.base_core.domain.DefaultDomainScope;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.LinkedHashSet;

public abstract class ImageRequestManager {
    /**
     * Null until assigned; the weak reference does not keep the Context alive.
     */
    public static volatile WeakReference<Context> context;
    public static volatile LinkedHashSet<Object> loadedUrls;
    public static volatile LinkedHashSet<Object> requestsInProgress = new LinkedHashSet<>();
    public static volatile ArrayDeque<Object> requestsOrder = new ArrayDeque<>();

    static {
        new DefaultDomainScope();
        loadedUrls = new LinkedHashSet<>();
    }
}
