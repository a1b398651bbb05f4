/*
 * Stand-in for the channel SDK's plug-in loader: keeps the plugins of each node in the order they
 * were registered and calls them with what the channel SDK passes at that node.
 */
package com.fenrotec.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();

    private final Map<PluginNode, List<IPlugin>> plugins = new EnumMap<PluginNode, List<IPlugin>>(PluginNode.class);
    private boolean loaded = false;

    public static PluginManager getInstance() {
        return instance;
    }

    public synchronized void registerPlugin(PluginNode node, IPlugin plugin) {
        List<IPlugin> list = plugins.get(node);
        if (list == null) {
            list = new ArrayList<IPlugin>();
            plugins.put(node, list);
        }
        list.add(plugin);
    }

    /**
     * Registers every plug-in on the class path, once per process.
     */
    public synchronized void loadPlugins() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (IPluginInit init : ServiceLoader.load(IPluginInit.class)) {
            init.registerPlugins(this);
        }
    }

    public void callPlugins(PluginNode node, Object... args) {
        List<IPlugin> list;
        synchronized (this) {
            list = plugins.containsKey(node) ? new ArrayList<IPlugin>(plugins.get(node)) : new ArrayList<IPlugin>();
        }
        for (IPlugin plugin : list) {
            plugin.callPlugin(args);
        }
    }
}
