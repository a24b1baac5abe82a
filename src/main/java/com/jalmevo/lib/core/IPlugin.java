/*
 * Plugin contract: PluginManager.addPlugin calls setId, and PluginManager.initialize later calls
 * initialize.
 */
package com.jalmevo.lib.core;

public interface IPlugin {
    void setId(String id);

    void initialize();
}
