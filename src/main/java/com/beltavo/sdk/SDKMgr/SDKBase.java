/*
 * Routes calls between Lua and the Java channel bridge. A static field remembers the last bridge
 * given an activity, CallFromLua finds a public method on it by reflection, and bridge code
 * answers through CallLua to whichever LuaCallback is registered. setActivity must run before the
 * bridge's onCreate, because that is where sdk_config gets loaded.
 */
package com.beltavo.sdk.SDKMgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Base of the channel bridges. Lua calls a bridge method by name through CallFromLua, and the
 * bridge answers Lua through CallLua. The lifecycle calls have nothing to do here.
 */
public class SDKBase {
    private static final String TAG = "SDKBase";

    /**
     * The Lua side's receiver of CallLua.
     */
    public interface LuaCallback {
        void call(String funcName, String json);
    }

    /**
     * Null until setLuaCallback runs; CallLua then only logs, so messages sent earlier are dropped
     * rather than queued.
     */
    private static LuaCallback luaCallback;
    /** The bridge that the game's activity created last; CallFromLua calls it. */
    private static SDKBase bridge;

    protected Activity activity;
    protected JSONObject sdk_config;

    public static void setLuaCallback(LuaCallback callback) {
        luaCallback = callback;
    }

    /**
     * Hands over the game's activity before onCreate and reads assets/sdk_config.json. An
     * unreadable config leaves an empty object, so initSDK's missing key aborts creation.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        // Registered before the config is read, so a bridge whose config fails to load still
        // answers CallFromLua.
        bridge = this;
        try {
            InputStream in = activity.getAssets().open("sdk_config.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoding once, after all chunks are gathered, keeps a multi-byte UTF-8 character
            // intact even when it straddles two 1024-byte reads.
            sdk_config = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            CatchError("read sdk_config Error", e);
            sdk_config = new JSONObject();
        }
    }

    /**
     * Calls the bridge's public method funcName(JSONObject) and returns the JSON text of its
     * result, or "" for null. An unknown name, text that isn't JSON or a method that throws gives
     * "" too.
     */
    public static String CallFromLua(String funcName, String json) {
        try {
            // getMethod sees only public methods, inherited ones included, whose sole parameter is
            // exactly JSONObject. Before any setActivity, bridge is null, and the
            // NullPointerException lands in the catch and gives "".
            Method method = bridge.getClass().getMethod(funcName, JSONObject.class);
            // A method that throws arrives as InvocationTargetException and is caught like the
            // rest; a void method yields null, hence "".
            Object result = method.invoke(bridge, new JSONObject(json));
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            CatchError("CallFromLua " + funcName + " Error", e);
            return "";
        }
    }

    public void CallLua(String funcName, JSONObject data) {
        String json = data.toString();
        Log.d(TAG, "CallLua " + funcName + " " + json);
        if (luaCallback != null) {
            luaCallback.call(funcName, json);
        }
    }

    public static void CatchError(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
