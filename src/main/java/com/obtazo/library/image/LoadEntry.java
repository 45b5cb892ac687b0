package com.obtazo.library.image;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One running download: its listeners, the finished file, and the lock waiting callers wait on.
 */
final class LoadEntry {
    final Set<LoadCallback> listeners = new CopyOnWriteArraySet<LoadCallback>();
    volatile File file;
    volatile boolean cancelled;

    void add(LoadCallback listener) {
        listeners.add(listener);
    }
}
