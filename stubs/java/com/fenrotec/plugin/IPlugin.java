/*
 * Stand-in for the channel SDK's plug-in loader (no registry serves it): a plugin that the
 * channel SDK calls at the node it is registered with.
 */
package com.fenrotec.plugin;

public interface IPlugin {
    void callPlugin(Object... args);
}
