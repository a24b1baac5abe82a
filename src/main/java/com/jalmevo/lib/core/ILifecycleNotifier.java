/*
 * Lets lifecycle observers be registered with, and removed from, a lifecycle source.
 */
package com.jalmevo.lib.core;

public interface ILifecycleNotifier {
    void addObserver(ILifecycleObserver o);
    void removeObserver(ILifecycleObserver o);
}
