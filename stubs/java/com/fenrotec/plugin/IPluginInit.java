/*
 * Stand-in for the channel SDK's plug-in loader: a plug-in's entry point, found through
 * java.util.ServiceLoader (META-INF/services/com.fenrotec.plugin.IPluginInit).
 */
package com.fenrotec.plugin;

public interface IPluginInit {
    void registerPlugins(PluginManager manager);
}
