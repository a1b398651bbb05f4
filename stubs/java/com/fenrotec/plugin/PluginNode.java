/*
 * Stand-in for the channel SDK's plug-in loader: the points at which the channel SDK calls its
 * plugins. The spelling is the loader's own.
 */
package com.fenrotec.plugin;

public enum PluginNode {
    BEFORE_INIT,
    AFTER_LOGIN,
    REGIST_SUCCESS,
    SET_GAME_ROLE,
    BEFOER_CHANNEL_PAY,
    ON_PAUSE,
    ON_RESUME,
    AT_CALL_EXTEND_FUNCTION
}
