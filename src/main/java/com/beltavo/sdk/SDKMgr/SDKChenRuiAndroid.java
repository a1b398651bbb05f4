/*
 * Bridges the game's script layer to the QuickSDK channel SDK. The game calls public methods such
 * as login, pay and submitGameInfo with a JSONObject, and each one turns that into a QuickSDK
 * call. Results come back later through notifiers, which forward them as named JSON events via
 * CallLua. onCreate registers the notifiers first and runs initSDK only after privacy consent.
 * Lifecycle callbacks are passed on to the Sdk singleton after the base class runs. Most action
 * methods return null, so their outcome reaches the game only through those events.
 */
package com.beltavo.sdk.SDKMgr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.beltavo.sdk.ConfirmPrivacy;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKChenRuiAndroid extends SDKBase {
    /**
     * Shared payload for events that carry no data, reused by each such CallLua call instead of
     * building a new object every time.
     */
    private static final JSONObject emptyJson = new JSONObject();
    /**
     * Pause before a failed initialization is tried again, in milliseconds (5000 = 5 seconds).
     */
    private static final long INIT_RETRY_DELAY_MS = 5000;

    /**
     * Reads ProductCode and ProductKey from the inherited sdk_config and starts QuickSDK
     * initialization. getString throws JSONException if either key is absent. Success or failure
     * is reported later to the InitNotifier rather than returned here, so initNotifier must
     * already have run.
     */
    private void initSDK() throws JSONException {
        String ProductCode = sdk_config.getString("ProductCode");
        String ProductKey = sdk_config.getString("ProductKey");
        Sdk.getInstance().init(activity, ProductCode, ProductKey);
    }

    private void initNotifier() throws JSONException {
        // Init success needs no event; only failure acts, by scheduling another attempt.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String message, String trace) {
                // retry initialization after a pause, so a lasting failure doesn't spin
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each reported failure schedules exactly one new attempt, so retries
                        // repeat every 5 seconds for as long as failures keep arriving. A missing
                        // config key surfaces here as an unchecked exception on the main thread.
                        try {
                            initSDK();
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, INIT_RETRY_DELAY_MS);
            }
        });
        // Login success sends uid and token as OnLoginSuccess. Failure and cancel send empty
        // payloads, so QuickSDK's message and trace are not passed on.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", userInfo.getUID());
                    jsonObject.put("token", userInfo.getToken());
                    CallLua("OnLoginSuccess", jsonObject);
                } catch (Exception e) {
                    CatchError("OnLoginSuccess Error", e);
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                CallLua("OnLoginFail", emptyJson);
            }

            @Override
            public void onCancel() {
                CallLua("OnLoginCancel", emptyJson);
            }
        });
        // Only a successful logout reaches the game, as OnLogout; a failed logout is ignored.
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                CallLua("OnLogout", emptyJson);
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
        // A successful account switch reuses the OnLoginSuccess event with the same uid/token
        // shape, so the game handles the new account like a fresh login. Switch failure and cancel
        // are not forwarded.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", userInfo.getUID());
                    jsonObject.put("token", userInfo.getToken());
                    CallLua("OnLoginSuccess", jsonObject);
                } catch (Exception e) {
                    CatchError("SwitchSuccess Error", e);
                }
            }

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onCancel() {

            }
        });
        // Payment events identify the order by cpOrderID, the order ID the game supplied in pay.
        // sdkOrderID is not passed on, and a cancelled payment sends no event.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cpOrderID", cpOrderID);
                    jsonObject.put("extrasParams", extrasParams);
                    CallLua("OnPaySuccess", jsonObject);
                } catch (Exception e) {
                    CatchError("OnPaySuccess Error", e);
                }
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cpOrderID", cpOrderID);
                    jsonObject.put("message", message);
                    jsonObject.put("trace", trace);
                    CallLua("OnPayFail", jsonObject);
                } catch (Exception e) {
                    CatchError("OnPayFail Error", e);
                }
            }

            @Override
            public void onCancel(String cpOrderID) {

            }
        });
        // Only a successful exit reaches the game, as OnExitGame; the game shuts down in response
        // to that event.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                CallLua("OnExitGame", emptyJson);
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
    }

    /**
     * 获取渠道号
     */
    public JSONObject getChannelID(JSONObject config) throws Exception {
        JSONObject resultJson = new JSONObject();
        // Wraps the channel type from Extend under the key channel_id, e.g. {"channel_id":
        // <value>}.
        resultJson.put("channel_id", Extend.getInstance().getChannelType());
        return resultJson;
    }

    public JSONObject login(JSONObject config) {
        // Returns null at once; the login result arrives through the LoginNotifier as
        // OnLoginSuccess, OnLoginFail or OnLoginCancel.
        User.getInstance().login(activity);
        return null;
    }

    public JSONObject logout(JSONObject config) {
        User.getInstance().logout(activity);
        return null;
    }

    /**
     * 退出
     */
    public JSONObject exitGame(JSONObject config) {
        // Either branch calls Sdk.exit, and completion arrives through the ExitNotifier as
        // OnExitGame.
        if (QuickSDK.getInstance().isShowExitDialog()) {

            Sdk.getInstance().exit(activity);
        } else {
            Sdk.getInstance().exit(activity);
        }
        return null;
    }

    public JSONObject hasExitWindow(JSONObject config) throws Exception {
        JSONObject resultJson = new JSONObject();
        // result is true when QuickSDK shows its own exit dialog, letting the game decide whether
        // to show one itself.
        resultJson.put("result", QuickSDK.getInstance().isShowExitDialog());
        return resultJson;
    }


    public JSONObject pay(JSONObject json) throws JSONException {
        // json must contain the objects roleData and orderData. optJSONObject returns null for a
        // missing one, and the first optString call on it then throws NullPointerException.
        JSONObject roleData = json.optJSONObject("roleData");
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(roleData.optString("ServerID"));
        gameRoleInfo.setServerName(roleData.optString("ServerName"));
        gameRoleInfo.setGameRoleName(roleData.optString("RoleName"));
        gameRoleInfo.setGameRoleID(roleData.optString("RoleID"));
        gameRoleInfo.setRoleCreateTime(roleData.optString("RoleCreateTime"));
        gameRoleInfo.setGameUserLevel(roleData.optString("GameUserLevel"));
        // VipLevel, GameBalance and PartyName fall back to "default" when absent; the other role
        // strings fall back to "".
        gameRoleInfo.setVipLevel(roleData.optString("VipLevel", "default"));
        gameRoleInfo.setGameBalance(roleData.optString("GameBalance", "default"));
        gameRoleInfo.setPartyName(roleData.optString("PartyName", "default"));

        JSONObject orderData = json.optJSONObject("orderData");
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderData.optString("CpOrderID"));
        orderInfo.setGoodsName(orderData.optString("GoodsName"));
        // optInt defaults to 0 and optDouble to NaN. For example, orderData
        // {"CpOrderID":"A1","Count":1,"Amount":6} gives count 1, amount 6.0 and price NaN.
        orderInfo.setCount(orderData.optInt("Count"));
        orderInfo.setAmount(orderData.optDouble("Amount"));
        orderInfo.setGoodsID(orderData.optString("GoodsID"));
        orderInfo.setGoodsDesc(orderData.optString("GoodsDesc"));
        orderInfo.setPrice(orderData.optDouble("Price"));
        orderInfo.setExtrasParams(orderData.optString("ExtrasParams"));
        // The payment outcome is delivered to the PayNotifier, keyed by the CpOrderID set above.
        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
        return null;
    }


    /**
     * 上报游戏基本信息
     */
    public JSONObject submitGameInfo(JSONObject config) throws JSONException {
        GameRoleInfo data = new GameRoleInfo();
        // FriendList is sent as JSON text, e.g. {"a":1} becomes "{\"a\":1}"; it becomes "" when
        // the key is absent or not an object.
        JSONObject FriendList = config.optJSONObject("FriendList");
        String friendlist = (FriendList == null) ? "" : FriendList.toString();
        // These keys are read from the top level of config and differ from pay's roleData names
        // (GameRoleName here, RoleName there); any absent key becomes "".
        data.setServerID(config.optString("ServerID"));
        data.setServerName(config.optString("ServerName"));
        data.setGameRoleName(config.optString("GameRoleName"));
        data.setGameRoleID(config.optString("GameRoleID"));
        data.setGameBalance(config.optString("GameBalance"));
        data.setVipLevel(config.optString("VipLevel"));
        data.setGameUserLevel(config.optString("GameUserLevel"));
        data.setPartyName(config.optString("PartyName"));
        data.setRoleCreateTime(config.optString("RoleCreateTime"));

        // extra
        data.setPartyId(config.optString("PartyId"));
        data.setGameRoleGender(config.optString("GameRoleGender"));
        data.setGameRolePower(config.optString("GameRolePower"));
        data.setPartyRoleId(config.optString("PartyRoleId"));
        data.setPartyRoleName(config.optString("PartyRoleName"));
        data.setProfessionId(config.optString("ProfessionId"));
        data.setProfession(config.optString("Profession"));
        data.setFriendlist(friendlist);
        // Defaults to false when absent and is passed as the third argument of setGameRoleInfo
        // alongside the role data.
        boolean IsCreateRole = config.optBoolean("IsCreateRole", false);
        User.getInstance().setGameRoleInfo(activity, data, IsCreateRole);
        return null;
    }

    public JSONObject CustomEvents(JSONObject config) throws JSONException {
        Object[] args = new Object[2];
        // An absent eventName becomes "". The whole config, including eventName itself, goes in
        // the second slot.
        args[0] = config.optString("eventName");
        args[1] = config;
        // The plugin receives the fixed code 20001 and the two-element args array.
        Extend.getInstance().callPlugin(activity, 20001, args);
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sdk.onCreate runs before notifiers and initialization, matching the order the other
        // lifecycle forwards use after super.
        Sdk.getInstance().onCreate(activity);
        try {
            // Notifiers are set before either initSDK path, so the first init failure already has
            // its retry handler.
            initNotifier();
            if (ConfirmPrivacy.hasAgreed(activity)) {
                initSDK();
            } else {
                // Without stored consent, initSDK is deferred to this Runnable, which
                // ConfirmPrivacy.show is given to run.
                ConfirmPrivacy.show(activity, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initSDK();
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // A missing ProductCode or ProductKey on the immediate path aborts onCreate with this
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle method calls super first, then passes the same event to the Sdk singleton
        // with the activity.
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results unchanged so QuickSDK can handle results for activities it
        // started.
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the other forwards, only the intent is passed, without the activity.
        Sdk.getInstance().onNewIntent(intent);
    }

}
