/*
 * Empty plugin hook: callPlugin accepts any arguments and does nothing.
 */
package com.fenrotec.plugin.bytedance;

import com.fenrotec.plugin.IPlugin;

//扩展插件，用于自定义扩展功能
public class ExtendPlugin
implements IPlugin{

    @Override
    public void callPlugin(Object ... args) {
    }
}
