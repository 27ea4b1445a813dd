/*
 * Routes numbered events for the push and common roles of an SDK to business singletons, user
 * callbacks and the other process. An instance is built with kind 0 for the push role or any other
 * value for the common role, and every override switches on that value: getEventNames and the
 * version getters identify the role, acceptsEvent filters codes, and handleMainEvent,
 * handleFailedEvent and handleLifecycleEvent act on them. Results usually travel as Bundles:
 * remote replies are decoded here, turned into message objects and sent to the main process under
 * a new code, where handleMainEvent passes them to the user receiver and often forwards a copy
 * back to the remote side. Shared state lives in static AppEnv fields, pending-request maps on the
 * business singletons and several SharedPreferences stores.
 */
package handler;

import message.AliasMessage;
import message.CustomMessage;
import message.MobileNumberMessage;
import message.NotificationMessage;
import message.PlatformTokenMessage;
import message.TagMessage;

import business.ActiveBusiness;
import business.AliasBusiness;
import business.CustomBusiness;
import business.InAppMessageBusiness;
import business.MessageBusiness;
import business.MessageDeduplicator;
import business.MessageKey;
import business.MobileNumberBusiness;
import business.NotificationBusiness;
import business.PlatformBusiness;
import business.PlatformFailureStore;
import business.PushBusiness;
import business.PushPreferences;
import business.PushStore;
import business.SoundBusiness;
import business.TagBusiness;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.engagelab.privates.flutter_plugin_engagelab.UserService;

import java.io.File;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.CryptoHash;
import comparators.IndexedComparator;
import compat.ChannelHelper;
import config.RemoteConfigManager;
import crash.CrashEnv;
import crash.CrashHandler;
import sdk.monitor.ColdBootReporter;
import sdk.monitor.CrashCountStore;
import sdk.monitor.CrashAnrReporter;
import env.AppEnv;
import env.UserReceiver;
import errors.ErrorReporter;
import ipc.InAppNotifier;
import lifecycle.LifecycleBusiness;
import logging.LogCacheConfig;
import logging.Logger2;
import module.BaseInAppReceiver;
import monitor.MonitorConfig;
import network.NetworkBusiness;
import parser.MessageParser;
import protocol.ProtocolPacket;
import protocol.ReportPacket;
import push.sound.OthSoundHandler;
import tasks.TaskRunnable;
import timing.InitTimingStore;
import timing.TcpTimingStore;
import util.Preconditions;

/**
 * Each instance serves one role fixed at construction, and the same class serves both roles.
 * acceptsEvent lists the codes for each kind next to the handler switches below.
 */
public final class BusinessEventHandler extends BaseInAppReceiver {
    /**
     * 0 selects the push role. Every other value, negative ones included, falls to the default
     * branches and behaves as the common role. The field is final, so the role cannot change after
     * construction.
     */
    public final int kind;

    public BusinessEventHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Always returns a one-element array: the push name for kind 0 and the common name otherwise.
     * handleMainEvent uses these same strings when it forwards unhandled codes through
     * InAppNotifier.dispatch.
     */
    @Override
    public final String[] getEventNames() {
        switch (kind) {
            case 0:
                return new String[]{"ENGAGELAB-PRIVATES-PUSH"};
            default:
                return new String[]{"ENGAGELAB-PRIVATES-COMMON"};
        }
    }

    /**
     * Only kind 0 overrides the base value, here with protocol version 1. The next three getters
     * follow the same pattern for the key, the channel type and the version string.
     */
    @Override
    public short getProtocolVersion() {
        switch (kind) {
            case 0:
                return 1;
            default:
                return super.getProtocolVersion();
        }
    }

    /**
     * Kind 0 reports the literal key "sdk_ver". Other kinds keep whatever the base class returns.
     */
    @Override
    public String getSdkKey() {
        switch (kind) {
            case 0:
                return "sdk_ver";
            default:
                return super.getSdkKey();
        }
    }

    /**
     * Kind 0 uses channel type 2, passed through unchanged. Other kinds defer to the base class.
     */
    @Override
    public int getChannelType() {
        switch (kind) {
            case 0:
                return 2;
            default:
                return super.getChannelType();
        }
    }

    /**
     * The version string for the push role is a literal in code.
     */
    @Override
    public String getSdkVersion() {
        switch (kind) {
            case 0:
                return "5.4.2";
            default:
                return super.getSdkVersion();
        }
    }

    /** Messages delivered to the main process; they end up in the user's receiver callbacks. */
    @Override
    public final void handleMainEvent(Context context, Bundle bundle, int what) {
        // For kind 0, known codes are handled in place and every other code is forwarded with
        // dispatch under the push name. Any other kind forwards every code under the common name
        // without inspecting it.
        switch (kind) {
            case 0: {
                // 3304 is checked before the main switch and always returns from inside its block,
                // so it never reaches the forwarding default. A null bundle, an empty
                // event_match_data or a missing or empty match_results array is logged and
                // dropped. Malformed JSON throws into the catch, which logs only the message.
                if (what == 3304) {
                    PushBusiness.getInstance();
                    try {
                        if (bundle == null) {
                            Logger2.warn("MTPushBusiness", "handleEventMatchNotification: bundle is null");
                            return;
                        }
                        String eventMatchData = bundle.getString("event_match_data");
                        if (TextUtils.isEmpty(eventMatchData)) {
                            Logger2.warn("MTPushBusiness",
                                    "handleEventMatchNotification: event_match_data is empty");
                            return;
                        }
                        // The expected shape is an object whose match_results array holds objects
                        // with msgid, event_name, timestamp, platform, msgtype and appkey. Missing
                        // string fields come back as empty strings and a missing timestamp as 0,
                        // because optString and optLong supply defaults.
                        JSONArray matchResults = new JSONObject(eventMatchData).optJSONArray("match_results");
                        if (matchResults != null && matchResults.length() != 0) {
                            for (int index = 0; index < matchResults.length(); index++) {
                                JSONObject matchResult = matchResults.optJSONObject(index);
                                // Elements that are not objects yield null from optJSONObject and
                                // are skipped without a log line.
                                if (matchResult != null) {
                                    String msgId = matchResult.optString("msgid");
                                    String eventName = matchResult.optString("event_name");
                                    long timestamp = matchResult.optLong("timestamp");
                                    String platform = matchResult.optString("platform");
                                    String msgType = matchResult.optString("msgtype");
                                    String appKey = matchResult.optString("appkey");
                                    // Only entries whose msgtype is "1" are reported. A JSON
                                    // number 1 also matches, because optString converts it to "1".
                                    if ("1".equals(msgType)) {
                                        PushBusiness.reportEventMatch(context, msgId, eventName, timestamp, platform,
                                                appKey);
                                    } else {
                                        Logger2.debug("MTPushBusiness",
                                                "handleEventMatchNotification: skip reporting for msgtype: "
                                                + msgType + ", msgid: " + msgId
                                                + " (only process Notification messages)");
                                    }
                                }
                            }
                            // The count in the log is the whole array length, including entries
                            // skipped as non-objects or as other message types.
                            Logger2.debug("MTPushBusiness",
                                    "handleEventMatchNotification: processed " + matchResults.length()
                                    + " match results");
                            return;
                        }
                        Logger2.warn("MTPushBusiness", "handleEventMatchNotification: no match results");
                        return;
                    } catch (Exception e) {
                        Logger2.error("MTPushBusiness", "handleEventMatchNotification: error: " + e.getMessage());
                        return;
                    }
                }
                // Most branches below follow the same pattern: set the class loader, read the
                // Parcelable, fetch the user receiver from AppEnv, and drop the event silently
                // when either one is null. Except in 3021 and 3024, Throwables are logged with
                // ErrorReporter and never rethrown, so one bad message does not stop later events.
                switch (what) {
                    case 3001: {
                        CustomBusiness.getInstance();
                        try {
                            // A Bundle unmarshalled with the default loader cannot resolve
                            // app-defined Parcelable classes, so the loader that knows
                            // CustomMessage is set before getParcelable.
                            bundle.setClassLoader(CustomMessage.class.getClassLoader());
                            CustomMessage customMessage = (CustomMessage) bundle.getParcelable("message");
                            if (null == customMessage) {
                                break;
                            }
                            UserReceiver receiver = AppEnv.getUserReceiver(context);
                            if (receiver == null) {
                                break;
                            }
                            receiver.onCustomMessage(context, customMessage);
                            // The user callback runs before the forward. The whole original bundle
                            // then goes to the remote side as 3999, a code that
                            // handleProtocolEvent hands to CustomBusiness.onEvent. If the callback
                            // throws, the forward is skipped.
                            InAppNotifier.sendToRemote(context, bundle, 3999);
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("processMainMessage failed "), "MTCustomBusiness");
                        }
                        break;
                    }
                    case 3002:
                    case 3003:
                    case 3004:
                    case 3005:
                    case 3303: {
                        // Only the click branch uses this instance, to open the notification.
                        NotificationBusiness business = NotificationBusiness.getInstance();
                        try {
                            bundle.setClassLoader(NotificationMessage.class.getClassLoader());
                            NotificationMessage pushMessage = (NotificationMessage) bundle.getParcelable("message");
                            if (null == pushMessage) {
                                break;
                            }

                            UserReceiver receiver = AppEnv.getUserReceiver(context);
                            if (receiver == null) {
                                break;
                            }

                            // 3303 reaches only the user callback, and 3005 only the forward.
                            // 3002, 3003 and 3004 do both and forward as 3998, 3997 and 3996.
                            // handleProtocolEvent routes all of these to
                            // NotificationBusiness.onEvent, calling syncState first for 3998.
                            switch (what) {
                                case 3303:
                                    receiver.onNotificationReceived(context, pushMessage);
                                    break;
                                case 3002:
                                    receiver.onNotificationArrived(context, pushMessage);
                                    InAppNotifier.sendToRemote(context, bundle, 3998);
                                    break;
                                case 3003:
                                    Logger2.warn("MTNotificationBusiness", "on_notification_clicked");
                                    String targetAppId = pushMessage.targetAppId;
                                    String targetAppKey = pushMessage.targetAppKey;
                                    // allowTransfer decides whether openNotification runs first.
                                    // onNotificationClicked and the 3997 forward happen in both
                                    // cases, so the user callback always sees the click.
                                    if (!Preconditions.allowTransfer(context, targetAppId, targetAppKey)) {
                                        Logger2.debug("MTNotificationBusiness",
                                                "prevent transfer to " + targetAppId);
                                        receiver.onNotificationClicked(context, pushMessage);
                                    } else {
                                        Logger2.debug("MTNotificationBusiness",
                                                "allow transfer to " + targetAppId);
                                        business.openNotification(context, pushMessage);
                                        receiver.onNotificationClicked(context, pushMessage);
                                    }
                                    InAppNotifier.sendToRemote(context, bundle, 3997);
                                    break;
                                case 3004:
                                    receiver.onNotificationDeleted(context, pushMessage);
                                    InAppNotifier.sendToRemote(context, bundle, 3996);
                                    break;
                                case 3005:
                                    InAppNotifier.sendToRemote(context, bundle, 3995);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("processMainMessage failed "),
                                    "MTNotificationBusiness");
                        }
                        break;
                    }
                    // No Parcelable is needed because the state is a plain boolean. A missing key
                    // reads as false.
                    case 3006: {
                        PushBusiness.getInstance();
                        try {
                            UserReceiver receiver = AppEnv.getUserReceiver(context);
                            if (receiver == null) {
                                break;
                            }
                            receiver.onNotificationStatus(context, bundle.getBoolean("notification_state"));
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("processMainNotificationState failed "),
                                    "MTPushBusiness");
                        }
                        break;
                    }
                    // The inner switch lists the same six codes as the outer one and treats them
                    // alike, so the user gets one onTagMessage callback whichever code arrived.
                    // handleFailedEvent reports tag failures as 3011.
                    case 3011:
                    case 3012:
                    case 3013:
                    case 3014:
                    case 3015:
                    case 3016: {
                        TagBusiness.getInstance();
                        try {
                            bundle.setClassLoader(TagMessage.class.getClassLoader());
                            TagMessage tagMessage = (TagMessage) bundle.getParcelable("tag");
                            if (null == tagMessage) {
                                break;
                            }
                            UserReceiver receiver = AppEnv.getUserReceiver(context);
                            if (receiver == null) {
                                break;
                            }
                            switch (what) {
                                case 3011:
                                case 3012:
                                case 3013:
                                case 3014:
                                case 3015:
                                case 3016:
                                    receiver.onTagMessage(context, tagMessage);
                                    break;
                                default:
                                    break;
                            }

                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("processMainMessage failed "), "MTTagBusiness");
                        }
                        break;
                    }
                    // Same shape as the tag branch. handleProtocolEvent sends alias results as
                    // 3017 for set, 3018 for get and 3019 for delete, and handleFailedEvent uses
                    // 3017 for failures. All three end in onAliasMessage.
                    case 3017:
                    case 3018:
                    case 3019: {
                        AliasBusiness.getInstance();
                        try {
                            bundle.setClassLoader(AliasMessage.class.getClassLoader());
                            AliasMessage aliasMessage = (AliasMessage) bundle.getParcelable("alias");
                            if (null == aliasMessage) {
                                break;
                            }
                            UserReceiver receiver = AppEnv.getUserReceiver(context);
                            if (receiver == null) {
                                break;
                            }
                            switch (what) {
                                case 3017:
                                case 3018:
                                case 3019:
                                    receiver.onAliasMessage(context, aliasMessage);
                                    break;
                                default:
                                    break;
                            }

                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("processMainMessage failed "), "MTAliasBusiness");
                        }
                        break;
                    }
                    // The token is stored for its platform before anything else. It is then
                    // dispatched and forwarded to the remote side as 3979, which
                    // handleProtocolEvent routes to PlatformBusiness.uploadToken.
                    case 3021: {
                        PlatformBusiness.getInstance();
                        PlatformTokenMessage platformToken = (PlatformTokenMessage) bundle.getParcelable("message");
                        if (platformToken == null) {
                            break;
                        }
                        String token = platformToken.token;
                        PushStore.savePlatformToken(context, platformToken.platform, token);
                        Logger2.debug("MTPlatformBusiness", "processMainToken:" + token);
                        PlatformBusiness.dispatchToken(context, bundle);
                        InAppNotifier.sendToRemote(context, bundle, 3979);
                        break;
                    }
                    // Tracks token failures from the sources given by from.
                    // platform_token_fail_from remembers the source of the last failure. The
                    // string saved by saveLastFailure records platform, code and mCode, which the
                    // 2001 branch of handleProtocolEvent logs later.
                    case 3022: {
                        PlatformBusiness.getInstance();
                        try {
                            byte platform = bundle.getByte("platform");
                            int code = bundle.getInt("code");
                            int mCode = bundle.getInt("mCode");
                            int type = bundle.getInt("type");
                            int currentFrom = bundle.getInt("from");
                            Logger2.debug("MTPlatformBusiness",
                                    "onPlatformNode platform=" + (int) platform + " code=" + code
                                    + " m_code=" + mCode + " mToken=" + PushStore.getPlatformToken(context, platform)
                                    + " type=" + type + " currentFrom=" + currentFrom);
                            // Type 3900 records a failure and 3901 clears the record. Any other
                            // type only logs.
                            if (3900 == type) {
                                int lastFrom = PlatformFailureStore.getPreferences(context)
                                        .getInt("platform_token_fail_from", 0);
                                // The from values are combined as bits, so XOR equals 3 when the
                                // second source fails after the first. Stored 1 and current 2 give
                                // 3: both have failed, and the record resets to 0. Stored 0 and
                                // current 1 give 1, so 1 is stored. The same source twice gives 1
                                // XOR 1 = 0, not 3, so it is again stored as a single failure.
                                int orFrom = lastFrom ^ currentFrom;
                                // both ways of obtaining the token have failed
                                if (orFrom == 3) {
                                    Logger2.debug("MTPlatformBusiness",
                                            "onTokenFailed, all method obtain orFrom=" + orFrom
                                            + " lastFrom=" + lastFrom + " currentFrom=" + currentFrom);
                                    PlatformFailureStore.getPreferences(context).edit()
                                            .putInt("platform_token_fail_from", 0).commit();
                                    PlatformFailureStore.saveLastFailure(context, "");
                                    break;
                                }
                                PlatformFailureStore.getPreferences(context).edit()
                                        .putInt("platform_token_fail_from", currentFrom).commit();
                                // Platform, code and mCode are joined by underscores: platform 4,
                                // code 10 and mCode 20 become "4_10_20". The 2001 branch splits on
                                // underscores in this same order.
                                PlatformFailureStore.saveLastFailure(context,
                                        (int) platform + "_" + code + "_" + mCode);
                                Logger2.debug("MTPlatformBusiness",
                                        "oneTokenFailed, one method obtain, orFrom=" + orFrom
                                        + " lastFrom=" + lastFrom + " currentFrom=" + currentFrom);
                                break;
                            }
                            // A success clears both parts of the record, so a later single failure
                            // is not taken for the second of a pair.
                            if (3901 == type) {
                                PlatformFailureStore.getPreferences(context).edit()
                                        .putInt("platform_token_fail_from", 0).commit();
                                PlatformFailureStore.saveLastFailure(context, "");
                            }
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("reportPlatformNode failed "),
                                    "MTPlatformBusiness");
                        }
                        break;
                    }
                    // Carries the outcome of a mobile-number request. Both the success path and
                    // the failure path of this class build it and send it under 3023.
                    case 3023: {
                        MobileNumberBusiness.getInstance();
                        try {
                            bundle.setClassLoader(MobileNumberMessage.class.getClassLoader());
                            MobileNumberMessage mobileNumberMessage =
                                    (MobileNumberMessage) bundle.getParcelable("message");
                            if (null == mobileNumberMessage) {
                                break;
                            }
                            UserReceiver receiver = AppEnv.getUserReceiver(context);
                            if (receiver == null) {
                                break;
                            }
                            receiver.onMobileNumber(context, mobileNumberMessage);
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("processMainMessage failed "),
                                    "MTMobileNumberBusiness");
                        }
                        break;
                    }
                    // Unlike 3021, nothing is saved or forwarded here. The bundle goes straight to
                    // dispatchToken.
                    case 3024: {
                        PlatformBusiness.getInstance().dispatchToken(context, bundle);
                        break;
                    }
                    // Builds a third_msg_status report whose JSON holds msg_id, a fixed result of
                    // 1018 and the platform byte as sdk_type. For example, msg id "m1" on platform
                    // 4 gives {"msg_id":"m1","result":1018,"sdk_type":4}. The report is wrapped in
                    // a ReportPacket under the key protocol and sent to the remote side as 2233.
                    // Missing strings default to empty.
                    case 3025: {
                        PlatformBusiness.getInstance();
                        try {
                            byte platform = bundle.getByte("platform");
                            String msgId = bundle.getString("msg_id", "");
                            bundle.getString("extra_data", "");
                            String appKey = bundle.getString("appkey", "");
                            JSONObject status = new JSONObject();
                            status.put("msg_id", msgId);
                            status.put("result", 1018);
                            status.put("sdk_type", platform);
                            ReportPacket report = new ReportPacket();
                            report.type = "third_msg_status";
                            report.content = status.toString();
                            report.appKey = appKey;
                            Bundle reportBundle = new Bundle();
                            reportBundle.putParcelable("protocol", report);
                            InAppNotifier.sendToRemote(context, reportBundle, 2233);
                            AppEnv.getUserReceiver(context);
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("dispatchVoipMessage failed "),
                                    "MTPlatformBusiness");
                        }
                        break;
                    }
                    // Codes with no branch above, such as 3102, 3103 and 3881, are forwarded under
                    // the push name.
                    default:
                        InAppNotifier.dispatch(context, "ENGAGELAB-PRIVATES-PUSH", what, bundle);
                        break;
                }
                return;
            }
            default:
                InAppNotifier.dispatch(context, "ENGAGELAB-PRIVATES-COMMON", what, bundle);
                return;
        }
    }

    /** Requests that failed or timed out on the remote side. */
    @Override
    public final void handleFailedEvent(Context context, Bundle bundle, int what) {
        // Each kind 0 branch finds the pending request by the id in the packet's longExtra,
        // removes it, and reports a failure result to the main process. There handleMainEvent
        // passes it to the user receiver.
        switch (kind) {
            case 0:
                switch (what) {
                    // Every failed tag, alias and mobile-number request here uses failure code
                    // 6002. The pending entry is removed even when its value is empty, and an
                    // empty number produces no callback at all.
                    case 26: {
                        MobileNumberBusiness business = MobileNumberBusiness.getInstance();
                        try {
                            ProtocolPacket nullableProtocol = (ProtocolPacket) bundle.getParcelable("protocol");
                            if (nullableProtocol == null) {
                                break;
                            }
                            // The map is queried with a boxed Integer, so it must have been filled
                            // with Integer keys. The token map in case 27 is queried with the long
                            // value, that is with Long keys. A key of the other box type never
                            // matches.
                            int sequence = (int) nullableProtocol.longExtra;
                            ConcurrentHashMap mobileNumberCache = business.pendingNumbers;
                            String mobileNumber = (String) mobileNumberCache.get(sequence);
                            mobileNumberCache.remove(sequence);
                            if (TextUtils.isEmpty(mobileNumber)) {
                                break;
                            }

                            MobileNumberMessage mobileNumberMessage = new MobileNumberMessage();
                            mobileNumberMessage.sequence = sequence;
                            mobileNumberMessage.code = 6002;
                            mobileNumberMessage.mobileNumber = mobileNumber;
                            Logger2.debug("MTMobileNumberBusiness",
                                    "onMobileNumberFailed mobileNumberMessage:" + mobileNumberMessage.toString());
                            Bundle messageBundle = new Bundle();
                            messageBundle.putParcelable("message", mobileNumberMessage);
                            // 3023 lands in the mobile-number branch of handleMainEvent, which
                            // calls onMobileNumber.
                            InAppNotifier.sendToMain(context, messageBundle, 3023);
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("onMobileNumberFailed failed "),
                                    "MTMobileNumberBusiness");
                        }
                        break;
                    }
                    // A failed token upload never saves the token. If the token equals the stored
                    // one, the state is left alone. Otherwise the platform is merged into
                    // platform_state and one flag bit is changed before onTokenFailed runs with
                    // true.
                    case 27: {
                        PlatformBusiness business = PlatformBusiness.getInstance();
                        long rid = ((ProtocolPacket) bundle.getParcelable("protocol")).longExtra;
                        ConcurrentHashMap tokenCache = business.pendingTokens;
                        if (!tokenCache.containsKey(rid)) {
                            break;
                        }
                        PlatformTokenMessage platformToken = (PlatformTokenMessage) tokenCache.get(rid);
                        tokenCache.remove(rid);
                        byte platform = platformToken.platform;
                        String token = platformToken.token;
                        Logger2.debug("MTPlatformBusiness",
                                "onPlatformTokenFailed, rid:" + rid + ", platformToken:" + platformToken.toString());
                        if (TextUtils.equals(token, PushStore.getPlatformToken(context, platform))) {
                            Logger2.debug("MTPlatformBusiness", "no need update platform state");
                            business.onTokenFailed(context, platformToken, true);
                            break;
                        }
                        // getInt returns the sign-extended value written earlier, and the byte
                        // cast restores the original eight bits before the platform is OR-ed in.
                        byte state = (byte) ((byte) PushPreferences.get(context).getInt("platform_state", 0)
                                | platform);
                        // Platform 8 clears bit 0x20 and any other platform sets bit 0x80. Stored
                        // 0 with platform 1 gives 0x01, then 0x81, which is -127 as a byte and is
                        // written as the int -127. Stored 0 with platform 8 gives 0x08, bit 0x20
                        // is already clear, and 8 is written. The success path in
                        // handleProtocolEvent makes the opposite change.
                        byte newState = (byte) (platform == 8 ? state & 0xdf : state | 0x80);
                        Logger2.debug("MTPlatformBusiness", "set platform state:" + (int) newState);
                        PushPreferences.get(context).edit().putInt("platform_state", newState).commit();
                        business.onTokenFailed(context, platformToken, true);
                        break;
                    }
                    // If the sequence is unknown, tags is null, and a message with a null tag list
                    // is still sent.
                    case 28: {
                        TagBusiness business = TagBusiness.getInstance();
                        try {
                            ProtocolPacket nullableProtocol = (ProtocolPacket) bundle.getParcelable("protocol");
                            if (nullableProtocol == null) {
                                break;
                            }
                            int sequence = (int) nullableProtocol.longExtra;
                            ConcurrentHashMap tagCache = business.pendingTags;
                            String[] tags = (String[]) tagCache.get(sequence);
                            tagCache.remove(sequence);
                            TagMessage tagMessage = new TagMessage();
                            tagMessage.sequence = sequence;
                            tagMessage.code = 6002;
                            tagMessage.tags = tags;
                            Logger2.verbose("MTTagBusiness",
                                    "onAliasOperationFailed sequence:" + sequence + ", tagMessage:"
                                    + tagMessage.toString());
                            Logger2.debug("MTTagBusiness",
                                    "onAliasOperationFailed sequence:" + sequence + ", tagMessage code:"
                                    + tagMessage.code);
                            Bundle messageBundle = new Bundle();
                            messageBundle.putParcelable("tag", tagMessage);
                            // Sent as 3011, one of the codes that handleMainEvent turns into
                            // onTagMessage.
                            InAppNotifier.sendToMain(context, messageBundle, 3011);
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("onAliasOperationFailed failed "),
                                    "MTTagBusiness");
                        }
                        break;
                    }
                    // As in the tag case, an unknown sequence still produces a message, here with
                    // a null alias, sent as 3017.
                    case 29: {
                        AliasBusiness business = AliasBusiness.getInstance();
                        try {
                            ProtocolPacket nullableProtocol = (ProtocolPacket) bundle.getParcelable("protocol");
                            if (nullableProtocol == null) {
                                break;
                            }
                            int sequence = (int) nullableProtocol.longExtra;
                            String alias = business.pendingAliases.get(sequence);
                            business.pendingAliases.remove(sequence);
                            AliasMessage aliasMessage = new AliasMessage();
                            aliasMessage.sequence = sequence;
                            aliasMessage.code = 6002;
                            aliasMessage.alias = alias;
                            Logger2.verbose("MTAliasBusiness", "onAliasOperationFailed sequence:" + sequence
                                    + ", aliasMessage:" + aliasMessage.toString());
                            Logger2.debug("MTAliasBusiness", "onAliasOperationFailed sequence:" + sequence
                                    + ", code:" + aliasMessage.code);
                            Bundle messageBundle = new Bundle();
                            messageBundle.putParcelable("alias", aliasMessage);
                            InAppNotifier.sendToMain(context, messageBundle, 3017);
                        } catch (Throwable th) {
                            ErrorReporter.log(th, new StringBuilder("onAliasOperationFailed failed "),
                                    "MTAliasBusiness");
                        }
                        break;
                    }
                    default:
                        break;
                }
                return;
            // For other kinds only 1000 has a failure action: the remote configuration is
            // refreshed, the same call handleGlobalEvent makes for 1000.
            default:
                if (what == 1000) {
                    RemoteConfigManager.getInstance().refresh(context);
                }
                return;
        }
    }

    /**
     * Kind 0 goes to handleProtocolEvent and any other kind to handleGlobalEvent. The two switches
     * share some numbers (1989 and 1994 to 1997) that mean different things in each.
     */
    @Override
    public final void handleLifecycleEvent(Context context, Bundle bundle, int what) {
        switch (kind) {
            case 0:
                handleProtocolEvent(context, bundle, what);
                return;
            default:
                handleGlobalEvent(context, bundle, what);
                return;
        }
    }

    /**
     * Handles protocol replies and internal commands for the push role. Replies (3, 26 to 29 and
     * 59) read a ProtocolPacket or a string from the bundle. The larger codes mostly delegate to a
     * business singleton or send the event on to a process under a new number.
     */
    private void handleProtocolEvent(Context context, Bundle bundle, int what) {
        switch (what) {
            case 3: {
                // Creates the message singleton the first time a message arrives, if nothing
                // created it earlier. The lock only serialises the assignment.
                if (MessageBusiness.instance == null) {
                    synchronized (MessageBusiness.class) {
                        MessageBusiness.instance = new MessageBusiness();
                    }
                }
                try {
                    // The body holds one type byte, an eight-byte message id in ByteBuffer's
                    // default big-endian order, then a string read by CryptoHash.readString. A
                    // body shorter than nine bytes throws BufferUnderflowException into the catch.
                    ByteBuffer buffer = ByteBuffer.wrap(((ProtocolPacket) bundle.getParcelable("protocol")).body);
                    byte messageType = buffer.get();
                    long messageId = buffer.getLong();
                    String content = CryptoHash.readString(buffer);
                    // payload lines: application id, application key, message json
                    LineNumberReader reader = new LineNumberReader(new StringReader(content));
                    // readLine returns null once the text runs out, so a payload with fewer than
                    // three lines yields null fields instead of an exception.
                    String applicationId = reader.readLine();
                    String applicationKey = reader.readLine();
                    String message = reader.readLine();
                    // The checks run in a fixed order and only the first mismatch is reported:
                    // wrong package 1706, wrong app key 1703, then empty message 1702. None of
                    // these paths sends an ack; only a message that passes all three is
                    // acknowledged.
                    if (!TextUtils.equals(applicationId, context.getPackageName())) {
                        Logger2.warn("MTMessageBusiness", "the message applicationId is [" + applicationId + "]");
                        MessageBusiness.reportMessageStatus(context, messageType, message, String.valueOf(messageId),
                                AppEnv.getAppKey(context), 1706);
                    } else if (!TextUtils.equals(applicationKey, AppEnv.getAppKey(context))) {
                        Logger2.warn("MTMessageBusiness", "the message applicationKey is [" + applicationKey + "]");
                        Logger2.warn("MTMessageBusiness", "Local applicationKey is [" + AppEnv.getAppKey(context) + "]");
                        MessageBusiness.reportMessageStatus(context, messageType, message, String.valueOf(messageId),
                                AppEnv.getAppKey(context), 1703);
                    } else if (TextUtils.isEmpty(message)) {
                        Logger2.warn("MTMessageBusiness", "the message is empty");
                        String id = String.valueOf(messageId);
                        // An empty message of type 105 is logged but not reported. A null third
                        // line also counts as empty here.
                        if (messageType != 105) {
                            MessageBusiness.reportMessageResult(context, id, 1702, applicationKey);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(message);
                        int onlyFlag = jsonObject.optInt("n_only");
                        int showType = jsonObject.optInt("show_type");
                        // The ack is sent before the duplicate check. Repeated deliveries are
                        // still acknowledged, then reported as 1709 instead of being shown again.
                        MessageBusiness.sendAck(messageType, messageId, context);
                        if (MessageDeduplicator.isDuplicate(context, MessageKey.of(jsonObject, messageId))) {
                            // The status uses the id parsed from the JSON when there is one, and
                            // falls back to the numeric id from the packet header.
                            String reportedId = MessageParser.getMessageId(jsonObject);
                            MessageBusiness.reportMessageStatus(context, messageType, message,
                                    TextUtils.isEmpty(reportedId) ? String.valueOf(messageId) : reportedId,
                                    applicationKey, 1709);
                        } else {
                            Bundle messageBundle = new Bundle();
                            messageBundle.putString("message", jsonObject.toString());
                            Logger2.verbose("MTMessageBusiness", "onMessage:" + Logger2.format(jsonObject));
                            Logger2.debug("MTMessageBusiness", "onMessage:" + messageId);
                            // A geofence object with a non-empty geofenceid sends the message to
                            // the remote side as 3881 and returns before message_id is added, so
                            // that bundle carries only the JSON.
                            if (jsonObject.has("geofence")) {
                                JSONObject geofence = jsonObject.optJSONObject("geofence");
                                if (geofence != null && !TextUtils.isEmpty(geofence.optString("geofenceid"))) {
                                    Logger2.debug("MTMessageBusiness", "is geofence notification");
                                    InAppNotifier.sendToRemote(context, messageBundle, 3881);
                                    return;
                                }
                            }
                            Logger2.warn("MTMessageBusiness",
                                    "onMessage type=" + showType + " flag=" + onlyFlag + " messageType="
                                    + (int) messageType);
                            messageBundle.putLong("message_id", messageId);
                            // Type 105 goes only to the remote side, as 3795, under the in-app
                            // singleton's lock. All other types first go to main as 3402 under the
                            // sound singleton's lock, then on to display.
                            if (messageType == 105) {
                                synchronized (InAppMessageBusiness.getInstance()) {
                                    InAppNotifier.sendToRemote(context, messageBundle, 3795);
                                }
                            } else {
                                synchronized (SoundBusiness.getInstance()) {
                                    InAppNotifier.sendToMain(context, messageBundle, 3402);
                                }
                                // message_type is added after the 3402 send, so only the later
                                // showNotification and dispatchMessage calls are sure to find it.
                                messageBundle.putInt("message_type", messageType);
                                // show_type 4 shows a notification and also dispatches a custom
                                // message. Otherwise n_only 1 only shows the notification and
                                // n_only 0 only dispatches. Any other n_only, such as 2 with
                                // show_type 0, does neither after the 3402 send. Missing keys read
                                // as 0, so a message with neither key is dispatched as custom.
                                if (showType == 4) {
                                    NotificationBusiness.getInstance().showNotification(context, messageBundle);
                                    CustomBusiness.getInstance().dispatchMessage(context, messageBundle);
                                } else if (onlyFlag == 1) {
                                    NotificationBusiness.getInstance().showNotification(context, messageBundle);
                                } else if (onlyFlag == 0) {
                                    CustomBusiness.getInstance().dispatchMessage(context, messageBundle);
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    ErrorReporter.log(th, new StringBuilder("onMessage failed "), "MTMessageBusiness");
                }
                return;
            }
            // Success reply for a mobile-number request: the first two bytes of the body are the
            // result code, passed to the user unchanged. An unknown sequence is logged and
            // dropped.
            case 26: {
                MobileNumberBusiness business = MobileNumberBusiness.getInstance();
                try {
                    ProtocolPacket nullableProtocol = (ProtocolPacket) bundle.getParcelable("protocol");
                    int sequence = (int) nullableProtocol.longExtra;
                    ConcurrentHashMap mobileNumberCache = business.pendingNumbers;
                    if (!mobileNumberCache.containsKey(sequence)) {
                        Logger2.debug("MTMobileNumberBusiness", "failed ");
                        return;
                    }
                    String mobileNumber = (String) mobileNumberCache.get(sequence);
                    mobileNumberCache.remove(sequence);
                    // The code is read only after the pending entry is removed, so a short body
                    // still uses up the entry before the exception is logged.
                    short code = ByteBuffer.wrap(nullableProtocol.body).getShort();

                    MobileNumberMessage mobileNumberMessage = new MobileNumberMessage();
                    mobileNumberMessage.sequence = sequence;
                    mobileNumberMessage.code = code;
                    mobileNumberMessage.mobileNumber = mobileNumber;
                    Logger2.debug("MTMobileNumberBusiness",
                            "onMobileNumberSuccess mobileNumberMessage:" + mobileNumberMessage.toString());
                    Bundle messageBundle = new Bundle();
                    messageBundle.putParcelable("message", mobileNumberMessage);
                    InAppNotifier.sendToMain(context, messageBundle, 3023);
                } catch (Throwable th) {
                    ErrorReporter.log(th, new StringBuilder("onMobileNumberSuccess failed "),
                            "MTMobileNumberBusiness");
                }
                return;
            }
            // Token upload reply, where the body's first short is the result. A non-zero code
            // reports failure with false. A zero code compares the token with the stored one and
            // saves it and updates state only when it changed; onTokenUploaded follows either way.
            case 27: {
                PlatformBusiness business = PlatformBusiness.getInstance();
                ProtocolPacket nullableProtocol = (ProtocolPacket) bundle.getParcelable("protocol");
                long rid = nullableProtocol.longExtra;
                short code = ByteBuffer.wrap(nullableProtocol.body).getShort();
                ConcurrentHashMap tokenCache = business.pendingTokens;
                if (!tokenCache.containsKey(rid)) {
                    Logger2.debug("MTPlatformBusiness", "onPlatformTokenFailed, rid:" + rid + ", internal error");
                    return;
                }
                PlatformTokenMessage platformToken = (PlatformTokenMessage) tokenCache.get(rid);
                tokenCache.remove(rid);
                byte platform = platformToken.platform;
                String token = platformToken.token;
                if (code != 0) {
                    Logger2.debug("MTPlatformBusiness", "onPlatformTokenFailed, rid:" + rid + ", code:" + (int) code);
                    business.onTokenFailed(context, platformToken, false);
                    return;
                }
                Logger2.debug("MTPlatformBusiness",
                        "onPlatformTokenSuccess, rid:" + rid + ", platformToken:" + platformToken.toString());
                if (TextUtils.equals(token, PushStore.getPlatformToken(context, platform))) {
                    Logger2.debug("MTPlatformBusiness", "no need update platform state");
                    business.onTokenUploaded(context);
                    return;
                }
                PushStore.savePlatformToken(context, platform, token);
                byte state = (byte) ((byte) PushPreferences.get(context).getInt("platform_state", 0) | platform);
                // Mirror of the failure path: platform 8 sets bit 0x20 and other platforms clear
                // bit 0x80. Stored -127 (0x81) with platform 1 gives 0x81, then 0x01, so 1 is
                // written. Stored 0 with platform 8 gives 0x08 | 0x20 = 0x28, written as 40.
                byte newState = (byte) (platform == 8 ? state | 0x20 : state & 0x7f);
                Logger2.debug("MTPlatformBusiness", "set platform state:" + (int) newState);
                PushPreferences.get(context).edit().putInt("platform_state", newState).commit();
                business.onTokenUploaded(context);
                return;
            }
            case 28:
                TagBusiness.getInstance().onTagOperationSuccess(context, bundle);
                return;
            // The alias reply body is a JSON string with code, op and, for get, alias. code
            // becomes the user's result and reads as 0 when absent.
            case 29: {
                AliasBusiness business = AliasBusiness.getInstance();
                try {
                    ProtocolPacket nullableProtocol = (ProtocolPacket) bundle.getParcelable("protocol");
                    if (nullableProtocol == null) {
                        return;
                    }
                    int sequence = (int) nullableProtocol.longExtra;
                    String content = CryptoHash.readString(ByteBuffer.wrap(nullableProtocol.body));
                    JSONObject jsonObject = new JSONObject(content);
                    Logger2.verbose("MTAliasBusiness", "onAliasOperationSuccess sequence:" + sequence
                            + ", content:" + Logger2.format(jsonObject));
                    int errCode = jsonObject.optInt("code");
                    String type = jsonObject.optString("op");
                    Logger2.debug("MTAliasBusiness", "onAliasOperationSuccess sequence:" + sequence + ", op:" + type);

                    String alias;
                    int resultType = 3017;
                    // set takes the alias from the pending map and removes the entry. get reads
                    // the alias from the reply. del and unknown ops give an empty alias. Unknown
                    // ops keep result 3017 like set, but leave the pending entry in place.
                    switch (type) {
                        case "set":
                            alias = business.pendingAliases.get(sequence);
                            business.pendingAliases.remove(sequence);
                            break;
                        case "get":
                            alias = jsonObject.optString("alias");
                            resultType = 3018;
                            break;
                        case "del":
                            alias = "";
                            resultType = 3019;
                            break;
                        default:
                            alias = "";
                            break;
                    }

                    AliasMessage aliasMessage = new AliasMessage();
                    aliasMessage.sequence = sequence;
                    aliasMessage.code = errCode;
                    aliasMessage.alias = alias;
                    Logger2.verbose("MTAliasBusiness",
                            "onAliasOperationSuccess aliasMessage:" + aliasMessage.toString());
                    Bundle messageBundle = new Bundle();
                    messageBundle.putParcelable("alias", aliasMessage);
                    InAppNotifier.sendToMain(context, messageBundle, resultType);
                } catch (Throwable th) {
                    ErrorReporter.log(th, new StringBuilder("onAliasOperationSuccess failed "), "MTAliasBusiness");
                }
                return;
            }
            // Revokes the notifications named by the ids field. "5" is passed as the pair 5 and 5,
            // and "5,9" as 5 and 9. An empty field, or three or more comma-separated parts, does
            // nothing. Parts are passed as strings, untrimmed.
            case 59: {
                NotificationBusiness.getInstance();
                try {
                    String protocol = bundle.getString("protocol");
                    if (!TextUtils.isEmpty(protocol)) {
                        JSONObject jsonObject = new JSONObject(protocol);
                        Logger2.debug("MTNotificationBusiness", "revokeMessage:" + Logger2.format(jsonObject));
                        String ids = jsonObject.optString("ids");
                        if (!TextUtils.isEmpty(ids)) {
                            String[] idParts = ids.split(",");
                            if (idParts.length == 1) {
                                String id = idParts[0];
                                NotificationBusiness.revokeNotifications(context, id, id);
                            } else if (idParts.length == 2) {
                                NotificationBusiness.revokeNotifications(context, idParts[0], idParts[1]);
                            }
                        }
                    }
                } catch (Throwable th) {
                    ErrorReporter.log(th, new StringBuilder("revokeMessage failed "), "MTNotificationBusiness");
                }
                return;
            }
            // A missing bundle, or a missing or empty hash, leaves the stored value untouched.
            case 1989: {
                PushBusiness.getInstance();
                if (bundle != null) {
                    String hash = bundle.getString("oversea_info_hash");
                    if (!TextUtils.isEmpty(hash)) {
                        Logger2.debug("MTPushBusiness", "onOverseaInfoReportSuccess: save hash " + hash);
                        PushPreferences.get(context).edit().putString("oversea_info_hash", hash).commit();
                    }
                }
                return;
            }
            // Background transition, under the singleton's lock. If no foreground time was
            // recorded (still 0), only a warning is logged: no duration is reported and the
            // background time is not updated. Otherwise the duration is reported, and the same
            // timestamp is kept both in memory and in preferences.
            case 1994: {
                ActiveBusiness business = ActiveBusiness.INSTANCE;
                synchronized (business) {
                    business.foreground = false;
                    if (0L != business.lastToForegroundTime) {
                        long currentTimeMillis = System.currentTimeMillis();
                        ActiveBusiness.reportActiveDuration(context, currentTimeMillis, business.lastToForegroundTime);
                        business.lastToBackgroundTime = currentTimeMillis;
                        PushStore.getPreferences(context).edit()
                                .putLong("last_to_background_time", currentTimeMillis).commit();
                    } else Logger2.warn("MTActiveBusiness", "toBackground lastToForegroundTime is 0 ");
                }
                return;
            }
            // Foreground transition followed by syncState(1). syncState gets 0 for 2997, 1 here, 2
            // for 2999 and 3 for 3998.
            case 1995: {
                ActiveBusiness business = ActiveBusiness.INSTANCE;
                business.toForeground(context);
                PushBusiness.getInstance().syncState(context, 1);
                return;
            }
            // Both network codes are echoed to the remote side with no bundle, so only the event
            // number crosses over: 2993 for 1996 and 2994 for 1997.
            case 1996:
                InAppNotifier.sendToRemote(context, null, 2993);
                return;
            case 1997:
                InAppNotifier.sendToRemote(context, null, 2994);
                return;
            // TCP connection setup for the push role, in this order. PlatformBusiness is notified
            // and a stored token failure is logged and cleared. If a manufacturer is known, the
            // default channel is ensured, optional and vendor modules are registered and 3101 goes
            // to main. Sound initialisation follows, and finally 3879 goes to the remote side.
            case 2001: {
                PlatformBusiness business = PlatformBusiness.getInstance();
                Logger2.debug("MTPlatformBusiness", "on_tcp_connected init");
                business.onTcpConnected(context);
                try {
                    int lastFrom = PlatformFailureStore.getPreferences(context).getInt("platform_token_fail_from", 0);
                    Logger2.debug("MTPlatformBusiness", "lastFrom:" + lastFrom);
                    // Only a recorded failure source above 0 is looked at. The stored string is
                    // parsed for the log line and cleared. platform_token_fail_from itself is left
                    // as it is, so the 3022 pairing logic still sees it.
                    if (lastFrom > 0) {
                        String lastFailure = PlatformFailureStore.getPreferences(context)
                                .getString("platform_token_fail", "");
                        if (!TextUtils.isEmpty(lastFailure)) {
                            // "4_10_20" splits into platform 4, code 10 and mCode 20. A string
                            // with too few parts, or with non-numeric parts, throws, and the catch
                            // logs it.
                            String[] parts = lastFailure.split("_");
                            Logger2.debug("MTPlatformBusiness",
                                    "init lastPlatformNode platform=" + (int) Byte.parseByte(parts[0]) + " code="
                                    + Integer.valueOf(parts[1]).intValue() + " m_code="
                                    + Integer.valueOf(parts[2]).intValue());
                            PlatformFailureStore.saveLastFailure(context, "");
                        }
                    }
                } catch (Throwable th) {
                    ErrorReporter.log(th, new StringBuilder("lastFrom failed "), "MTPlatformBusiness");
                }
                // An empty manufacturer skips channel creation, module registration and 3101, but
                // the sound block and 3879 still run.
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                if (!TextUtils.isEmpty(manufacturer)) {
                    String countryCode = AppEnv.getCountryCode(context);
                    Logger2.debug("MTPlatformBusiness",
                            "manufacturer is " + manufacturer + ", countryCode:" + countryCode);
                    // Notification channels exist from API 26 on. The default channel is created
                    // only when it is missing, so repeated connects do not recreate it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService("notification");
                        if (ChannelHelper.getDefaultChannel(notificationManager) == null) {
                            notificationManager.createNotificationChannel(ChannelHelper.createDefaultChannel());
                        }
                    }
                    // The module is registered only when the country code is not exactly "CN",
                    // which includes a null code. A missing module class or a failed instantiation
                    // throws and is caught, and the registrations below still run.
                    try {
                        if (!TextUtils.equals(countryCode, "CN")) {
                            InAppNotifier.registerModule(context, (BaseInAppReceiver) Class.forName("google.GoogleModule").newInstance());
                        }
                    } catch (Throwable th) {
                        Logger2.debug("MTPlatformBusiness", "not integrated google.aar");
                    }
                    // Whenever the manufacturer is non-empty, all seven calls run in this order
                    // with the lowercased string.
                    PlatformBusiness.registerXiaomi(context, manufacturer);
                    PlatformBusiness.registerHuawei(context, manufacturer);
                    PlatformBusiness.registerMeizu(context, manufacturer);
                    PlatformBusiness.registerOppo(context, manufacturer);
                    PlatformBusiness.registerVivo(context, manufacturer);
                    PlatformBusiness.registerHonor(context, manufacturer);
                    PlatformBusiness.registerFcm(context, manufacturer);
                    InAppNotifier.sendToMain(context, null, 3101);
                }
                // Sound initialisation runs once per app key, under the singleton's lock. The
                // first connect records the key. A later connect with a different key records the
                // new key and clears initialized and the cached extras so the block below runs again.
                SoundBusiness soundBusiness = SoundBusiness.getInstance();
                synchronized (soundBusiness) {
                    Logger2.debug("MTSoundBusiness", "on_tcp_connected init:" + soundBusiness.initialized);
                    String appKey = AppEnv.getAppKey(context);
                    String lastAppKey = soundBusiness.appKey;
                    if (lastAppKey == null) {
                        soundBusiness.appKey = appKey;
                    } else if (!lastAppKey.equals(appKey)) {
                        soundBusiness.appKey = appKey;
                        soundBusiness.initialized = false;
                        soundBusiness.cachedExtras = null;
                    }
                    if (!soundBusiness.initialized) {
                        try {
                            // integrated becomes true only when the module class loads and
                            // registers. initialized is set at the end either way, so a missing
                            // module is not retried until the key changes.
                            InAppNotifier.registerModule(context, OthSoundHandler.class.newInstance());
                            soundBusiness.integrated = true;
                        } catch (Throwable th) {
                            Logger2.debug("MTSoundBusiness", "not integrated OTHSound.aar");
                        }
                        // Cached extras are merged into the connect bundle before 3400 is sent.
                        // With a null bundle nothing is merged and null is sent.
                        if (bundle != null) {
                            Bundle cachedExtras = soundBusiness.cachedExtras;
                            if (cachedExtras != null) {
                                bundle.putAll(cachedExtras);
                            }
                        }
                        InAppNotifier.sendToMain(context, bundle, 3400);
                        soundBusiness.initialized = true;
                    }
                }
                // Sent on every connect, whether or not the sound block ran.
                InAppNotifier.sendToRemote(context, null, 3879);
                return;
            }
            case 2997:
                PushBusiness.getInstance().syncState(context, 0);
                return;
            // connected is set before the report, then syncState(2) runs.
            case 2999:
                PlatformBusiness.getInstance().connected = true;
                PushBusiness.getInstance().reportOverseaInfo(context);
                PushBusiness.getInstance().syncState(context, 2);
                return;
            case 3793:
            case 3794:
                CustomBusiness.getInstance().onEvent(context, bundle, what);
                return;
            // Reports again only when the language changes. The stored default is an empty string,
            // so the first non-empty language always triggers a report.
            case 3796: {
                if (bundle != null) {
                    String language = bundle.getString("set_user_language");
                    if (!TextUtils.equals(language, PushPreferences.get(context).getString("user_language", ""))) {
                        PushPreferences.get(context).edit().putString("user_language", language).commit();
                        PushBusiness.getInstance().reportOverseaInfo(context);
                    }
                }
                return;
            }
            case 3884:
                PushBusiness.getInstance().resetNotificationBadge(context);
                return;
            case 3885:
                PushBusiness.getInstance().setNotificationBadge(context, bundle);
                return;
            case 3886:
                PushBusiness.getInstance().resetNotificationCount(context);
                return;
            case 3887:
                PushBusiness.getInstance().setNotificationCount(context, bundle);
                return;
            case 3888:
                PushBusiness.getInstance().setNotificationStyle(context, bundle);
                return;
            case 3889:
                PushBusiness.getInstance().setNotificationPriority(context, bundle);
                return;
            case 3890:
                PushBusiness.getInstance().resetNotificationSilenceTime(context);
                return;
            case 3891:
                PushBusiness.getInstance().setNotificationSilenceTime(context, bundle);
                return;
            // The show time is reset here directly, by storing an empty string instead of calling
            // PushBusiness.
            case 3892:
                PushBusiness.getInstance();
                Logger2.debug("MTPushBusiness", "resetNotificationShowTime");
                PushStore.getPreferences(context).edit().putString("notification_show_time", "").commit();
                return;
            case 3893:
                PushBusiness.getInstance().setNotificationShowTime(context, bundle);
                return;
            case 3894:
                NotificationBusiness.getInstance().clearAllNotifications(context, bundle);
                return;
            case 3895:
                NotificationBusiness.getInstance().clearNotification(context, bundle);
                return;
            case 3896:
                NotificationBusiness.getInstance().showNotification(context, bundle);
                return;
            case 3897:
                CustomBusiness.getInstance().dispatchMessage(context, bundle);
                return;
            // 3898 and 3899 each fan out to both processes with no bundle: 3898 as 2995 to remote
            // and 3103 to main, 3899 as 2996 to remote and 3102 to main.
            case 3898:
                InAppNotifier.sendToRemote(context, null, 2995);
                InAppNotifier.sendToMain(context, null, 3103);
                return;
            case 3899:
                InAppNotifier.sendToRemote(context, null, 2996);
                InAppNotifier.sendToMain(context, null, 3102);
                return;
            case 3977:
                PlatformBusiness.getInstance().refreshTokens(context);
                return;
            case 3978:
                MobileNumberBusiness.getInstance().onEvent(context, bundle, what);
                return;
            case 3979:
                PlatformBusiness.getInstance().uploadToken(context, bundle);
                return;
            case 3981:
            case 3982:
            case 3983:
                AliasBusiness.getInstance().onEvent(context, bundle, what);
                return;
            case 3984:
            case 3985:
            case 3986:
            case 3987:
            case 3988:
            case 3989:
                TagBusiness.getInstance().onEvent(context, bundle, what);
                return;
            // 3998 calls syncState(3) and then falls into the notification branch, so
            // NotificationBusiness.onEvent still receives what as 3998.
            case 3998:
                PushBusiness.getInstance().syncState(context, 3);
                // falls through
            case 3500:
            case 3995:
            case 3996:
            case 3997:
                NotificationBusiness.getInstance().onEvent(context, bundle, what);
                return;
            case 3999:
                CustomBusiness.getInstance().onEvent(context, bundle, what);
                return;
            // Accepted codes without a branch here, such as 3102, 3103, 3797, 3798, 3880 to 3883
            // and 3994, end without action.
            default:
                return;
        }
    }

    /**
     * Handles shared lifecycle, network, logging and crash events for the common role.
     */
    private void handleGlobalEvent(Context context, Bundle bundle, int what) {
        switch (what) {
            // Startup work, in order: refresh the remote config and initialise the crash
            // environment. Then count the cold start and maybe send a daily crash summary. Last,
            // maybe send the TCP timings of earlier days.
            case 1000: {
                RemoteConfigManager.getInstance().refresh(context);
                CrashEnv.init(context);
                if (context != null) {
                    // count each cold start only once per process
                    if (io.sentry.config.a_2.d) {
                        Logger2.debug("CrashCountHelper", "cold start already counted, skip");
                    } else {
                        io.sentry.config.a_2.d = true;
                        // crash_count_enable defaults to true, so counting runs unless the monitor
                        // config turns it off.
                        if (!MonitorConfig.getPreferences(context).getBoolean("crash_count_enable", true)) {
                            Logger2.debug("CrashCountHelper", "crash count disabled, skip");
                        } else {
                            SharedPreferences preferences = CrashCountStore.getPreferences(context);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The counter is incremented, and first_cold_start_time is set only
                            // while it is still 0, so it keeps the first start since the last
                            // report. apply writes to disk asynchronously but updates the
                            // in-memory copy at once, so the reads below see the new count.
                            editor.putInt("cold_start_count", preferences.getInt("cold_start_count", 0) + 1);
                            if (preferences.getLong("first_cold_start_time", 0L) == 0L) {
                                editor.putLong("first_cold_start_time", System.currentTimeMillis());
                            }
                            editor.apply();
                            // The day key is an eight-digit yyyyMMdd string built with Locale.US,
                            // so its digits are ASCII in any device locale. The summary is sent
                            // only on a cold start whose day differs from last_report_day.
                            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                            if (!day.equals(CrashCountStore.getPreferences(context).getString("last_report_day", ""))) {
                                int crashCount = CrashCountStore.getPreferences(context).getInt("crash_count", 0);
                                int anrCount = CrashCountStore.getPreferences(context).getInt("anr_count", 0);
                                int coldStartCount = CrashCountStore.getPreferences(context).getInt("cold_start_count", 0);
                                Logger2.debug("CrashCountHelper",
                                        "maybeReport day=" + day + " crash=" + crashCount + " anr=" + anrCount
                                        + " coldStart=" + coldStartCount);
                                long firstCrashTime = CrashCountStore.getPreferences(context).getLong("first_crash_time", 0L);
                                long firstAnrTime = CrashCountStore.getPreferences(context).getLong("first_anr_time", 0L);
                                long firstColdStartTime = CrashCountStore.getPreferences(context)
                                        .getLong("first_cold_start_time", 0L);
                                // The threads get the values read above. Counters and first times
                                // are zeroed right after the threads start, without waiting for a
                                // result. Crash 2, anr 0 and cold starts 5 start both threads;
                                // then all three counters go to 0 and today's key is stored.
                                if (crashCount > 0 || anrCount > 0) {
                                    new Thread(new CrashAnrReporter(crashCount, firstCrashTime, anrCount, firstAnrTime, context),
                                            "SdkMonitorCrash").start();
                                }
                                if (coldStartCount > 0) {
                                    new Thread(new ColdBootReporter(coldStartCount, firstColdStartTime, context),
                                            "SdkMonitorColdStart").start();
                                }
                                CrashCountStore.getPreferences(context).edit().putInt("crash_count", 0)
                                        .putLong("first_crash_time", 0L).apply();
                                CrashCountStore.getPreferences(context).edit().putInt("anr_count", 0)
                                        .putLong("first_anr_time", 0L).apply();
                                CrashCountStore.getPreferences(context).edit().putInt("cold_start_count", 0)
                                        .putLong("first_cold_start_time", 0L).apply();
                                CrashCountStore.getPreferences(context).edit().putString("last_report_day", day).apply();
                            }
                        }
                    }
                }
                ConcurrentHashMap initTimings = InitTimingStore.cache;
                // Timing reports need the key to exist and be true; a missing key means disabled.
                if (MonitorConfig.getPreferences(context).contains("init_time_monitor_enable")
                        && MonitorConfig.getPreferences(context).getBoolean("init_time_monitor_enable", false)) {
                    // DAY_IN_MILLIS is 24 hours. last_report_time defaults to 0, so the first run
                    // always qualifies. The preference file name includes the app key, so each key
                    // has its own schedule.
                    ConcurrentHashMap tcpTimings = TcpTimingStore.cache;
                    // report the timings of previous days at most once a day
                    if (System.currentTimeMillis()
                            - context.getSharedPreferences("com.engagelab.privates.common.prefs.tcp_timing_ctrl."
                            + AppEnv.getAppKey(context), Context.MODE_PRIVATE).getLong("last_report_time", 0L) >= DateUtils.DAY_IN_MILLIS) {
                        JSONObject report;
                        synchronized (TcpTimingStore.class) {
                            report = null;
                            try {
                                // Files are named by day plus .json, and today's file is left for
                                // a later report. Each earlier day adds up to six stage entries,
                                // each stage name paired with the metric name at the same index,
                                // plus a total, and null entries are left out. report is set only
                                // if at least one entry exists.
                                File[] files = TcpTimingStore.getDirectory(context).listFiles();
                                if (files != null && files.length != 0) {
                                    Arrays.sort(files, new IndexedComparator(15));
                                    JSONArray array = new JSONArray();
                                    String[] stages = {"globalsis", "dns", "sis", "connect", "register", "login"};
                                    String[] metrics = {"TCP_GLOBALSIS_TIME", "TCP_DNS_TIME", "TCP_SIS_TIME",
                                            "TCP_CONNECT_TIME", "TCP_REGISTER_TIME", "TCP_LOGIN_TIME"};
                                    String today = TcpTimingStore.currentDay();
                                    for (File file : files) {
                                        String fileDay = file.getName().replace(".json", "");
                                        if (!fileDay.equals(today)) {
                                            JSONObject dayTimings = TcpTimingStore.load(context, fileDay);
                                            for (int index = 0; index < 6; index++) {
                                                JSONObject stageEntry = TcpTimingStore.buildStage(stages[index],
                                                        metrics[index], dayTimings);
                                                if (stageEntry != null) {
                                                    array.put(stageEntry);
                                                }
                                            }
                                            JSONObject totalEntry = TcpTimingStore.buildTotal(dayTimings);
                                            if (totalEntry != null) {
                                                array.put(totalEntry);
                                            }
                                        }
                                    }
                                    if (array.length() != 0) {
                                        JSONObject data = new JSONObject();
                                        data.put("data", array);
                                        report = data;
                                    }
                                }
                            } catch (Throwable th) {
                                // collecting timings is best effort
                            }
                        }
                        if (report != null) {
                            // The JSON is built before the thread starts, so deleting the files
                            // below does not change what is sent.
                            new Thread(new TaskRunnable(23, report, context, false), "SdkMonitorTcpTiming").start();
                        }
                        // A second locked pass deletes every file except today's and evicts those
                        // days from the in-memory cache, whether or not a report was built.
                        // last_report_time is then updated, so old timings are dropped even if the
                        // upload fails.
                        synchronized (TcpTimingStore.class) {
                            File[] files = TcpTimingStore.getDirectory(context).listFiles();
                            String today = TcpTimingStore.currentDay();
                            if (files != null) {
                                for (File file : files) {
                                    String fileDay = file.getName().replace(".json", "");
                                    if (!fileDay.equals(today)) {
                                        TcpTimingStore.cache.remove(fileDay);
                                        file.delete();
                                    }
                                }
                            }
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        context.getSharedPreferences("com.engagelab.privates.common.prefs.tcp_timing_ctrl."
                                + AppEnv.getAppKey(context), Context.MODE_PRIVATE).edit().putLong("last_report_time", currentTimeMillis)
                                .apply();
                    }
                }
                break;
            }
            case 1013: {
                LifecycleBusiness.getInstance();
                // Stores the latest activity name in AppEnv; the lifecycle branches print it in
                // their log lines.
                AppEnv.currentActivity = bundle.getString("activity");
                break;
            }
            case 1019: {
                // enable and capacity are applied only when both keys are present. A capacity of 5
                // becomes 5 * 1048576 = 5242880 bytes. A capacity of 0 or below leaves
                // maxTotalSize unchanged, but enable is still saved.
                if (bundle.containsKey("key_capacity") && bundle.containsKey("key_enable")) {
                    long capacity = bundle.getLong("key_capacity");
                    boolean enable = bundle.getBoolean("key_enable");
                    Logger2.debug("MTLogConfigHelper", "updateLogCacheConfigMain enable: " + enable);
                    Logger2.debug("MTLogConfigHelper", "updateLogCacheConfigMain maxTotalSize: " + capacity);
                    LogCacheConfig sizeConfig = LogCacheConfig.getInstance();
                    // capacity is given in megabytes
                    if (capacity >= 1L) {
                        sizeConfig.maxTotalSize = capacity * 1048576L;
                    }
                    LogCacheConfig cacheConfig = LogCacheConfig.getInstance();
                    cacheConfig.enabled = enable;
                    cacheConfig.enabledConfigured = true;
                    cacheConfig.save();
                }
                // key_enable_all is handled apart from the pair above and saved on its own, so a
                // bundle may carry either group or both.
                if (bundle.containsKey("key_enable_all")) {
                    boolean enableAll = bundle.getBoolean("key_enable_all");
                    Logger2.debug("MTLogConfigHelper", "updateLogCacheConfigMain enableAll: " + enableAll);
                    LogCacheConfig cacheConfig = LogCacheConfig.getInstance();
                    cacheConfig.enableAll = enableAll;
                    cacheConfig.enableAllConfigured = true;
                    cacheConfig.save();
                }
                break;
            }
            // Turns a connectivity update into AppEnv fields and one state bundle. The bundle is
            // sent to main and, when a remote process exists, to the remote side.
            case 1007: {
                NetworkBusiness networkBusiness = NetworkBusiness.getInstance();
                NetworkInfo networkInfo = (NetworkInfo) bundle.getParcelable("networkInfo");
                // An explicit state key wins. Otherwise the NetworkInfo state decides, and a
                // missing NetworkInfo counts as disconnected.
                int connected;
                if (bundle.containsKey("state")) {
                    connected = bundle.getBoolean("state") ? 1 : 0;
                } else if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    connected = 1;
                } else {
                    connected = 0;
                }
                Bundle networkState = new Bundle();
                if (connected == 0) {
                    AppEnv.networkConnected = false;
                    AppEnv.networkType = 0;
                    AppEnv.networkName = "unknown";
                    AppEnv.networkRadio = "unknown";
                    networkState.putBoolean("state", false);
                    networkState.putInt("type", 0);
                    networkState.putString("name", "unknown");
                    networkState.putString("radio", "unknown");
                } else {
                    AppEnv.networkConnected = true;
                    networkState.putBoolean("state", true);
                    // Type 1 is treated as wifi. Every other connected type is classified by its
                    // subtype below.
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        AppEnv.networkType = 1;
                        AppEnv.networkName = "wifi";
                        AppEnv.networkRadio = "wifi";
                        networkState.putInt("type", 1);
                        networkState.putString("name", "wifi");
                        networkState.putString("radio", "wifi");
                    } else {
                        // Subtypes are grouped into 2g, 3g, 4g and 5g by the listed numbers. Any
                        // other subtype, including 0, or a missing NetworkInfo is reported as
                        // unknown with type 0 while state stays true.
                        switch (networkInfo != null ? networkInfo.getSubtype() : 0) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                            case 16:
                                AppEnv.networkType = 2;
                                AppEnv.networkName = "2g";
                                AppEnv.networkRadio = "cdma";
                                networkState.putInt("type", 2);
                                networkState.putString("name", "2g");
                                networkState.putString("radio", "cdma");
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case 17:
                                AppEnv.networkType = 3;
                                AppEnv.networkName = "3g";
                                AppEnv.networkRadio = "gsm";
                                networkState.putInt("type", 3);
                                networkState.putString("name", "3g");
                                networkState.putString("radio", "gsm");
                                break;
                            case 13:
                            case 18:
                            case 19:
                                AppEnv.networkType = 4;
                                AppEnv.networkName = "4g";
                                AppEnv.networkRadio = "lte";
                                networkState.putInt("type", 4);
                                networkState.putString("name", "4g");
                                networkState.putString("radio", "lte");
                                break;
                            case 20:
                                AppEnv.networkType = 5;
                                AppEnv.networkName = "5g";
                                AppEnv.networkRadio = "nr";
                                networkState.putInt("type", 5);
                                networkState.putString("name", "5g");
                                networkState.putString("radio", "nr");
                                break;
                            default:
                                AppEnv.networkType = 0;
                                AppEnv.networkName = "unknown";
                                AppEnv.networkRadio = "unknown";
                                networkState.putInt("type", 0);
                                networkState.putString("name", "unknown");
                                networkState.putString("radio", "unknown");
                                break;
                        }
                    }
                }
                // a new network while already connected: announce a disconnect first
                if (connected != 0 && networkBusiness.lastState == 1) {
                    Bundle disconnectedState = new Bundle();
                    disconnectedState.putBoolean("state", false);
                    disconnectedState.putInt("type", 0);
                    disconnectedState.putString("name", "unknown");
                    disconnectedState.putString("radio", "unknown");
                    Logger2.debug("MTNetworkBusiness",
                            "onMainNetworkState network is connecting, new network connected");
                    InAppNotifier.sendToMain(context, disconnectedState, 1004);
                    if (AppEnv.hasRemoteProcess) {
                        InAppNotifier.sendToRemote(context, disconnectedState, 1996);
                    }
                }
                Logger2.debug("MTNetworkBusiness",
                        "onMainNetworkState " + (connected != 0 ? "connected" : "disConnected")
                        + " currentNetwork:" + AppEnv.networkName);
                // lastState is updated before the broadcast. Main gets 1003 or 1004, and the
                // remote side gets 1997 or 1996. handleGlobalEvent copies those into AppEnv, and
                // handleProtocolEvent passes them on as 2994 or 2993.
                networkBusiness.lastState = connected;
                InAppNotifier.sendToMain(context, networkState, connected != 0 ? 1003 : 1004);
                if (AppEnv.hasRemoteProcess) {
                    InAppNotifier.sendToRemote(context, networkState, connected != 0 ? 1997 : 1996);
                }
                break;
            }
            case 1008: {
                LifecycleBusiness lifecycleBusiness = LifecycleBusiness.getInstance();
                // The assignment inside the condition stores the new foreground flag in AppEnv
                // before it is tested.
                if (AppEnv.isForeground = bundle.getBoolean("state")) {
                    // Counts started activities. If two activities start, 0 to 1 sends the
                    // foreground events (1005 to main, 1995 to remote) and 1 to 2 sends nothing.
                    // When both stop, 2 to 1 sends nothing and 1 to 0 sends 1006 and 1994. A stop
                    // at 0 stays at 0 and sends the background events again.
                    if (lifecycleBusiness.activityCount == 0) {
                        // On API 26 and later with a remote process, the user service is started
                        // once per LifecycleBusiness instance, on the first foreground.
                        // serviceStarted is set before getUserService, so a missing service is not
                        // looked up again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !lifecycleBusiness.serviceStarted
                                && AppEnv.hasRemoteProcess) {
                            lifecycleBusiness.serviceStarted = true;
                            UserService service = AppEnv.getUserService(context);
                            if (service != null) {
                                Intent intent = new Intent();
                                intent.setClass(context, service.getClass());
                                context.startService(intent);
                            }
                        }
                        Logger2.debug("MTLifecycleBusiness", "toForeground currentActivity:" + AppEnv.currentActivity);
                        InAppNotifier.sendToMain(context, bundle, 1005);
                        if (AppEnv.hasRemoteProcess) {
                            InAppNotifier.sendToRemote(context, bundle, 1995);
                        }
                    }
                    lifecycleBusiness.activityCount++;
                } else {
                    int activityCount = lifecycleBusiness.activityCount;
                    if (activityCount > 0) {
                        lifecycleBusiness.activityCount = activityCount - 1;
                    }
                    if (lifecycleBusiness.activityCount == 0) {
                        Logger2.debug("MTLifecycleBusiness", "toBackground currentActivity:" + AppEnv.currentActivity);
                        InAppNotifier.sendToMain(context, bundle, 1006);
                        if (AppEnv.hasRemoteProcess) {
                            InAppNotifier.sendToRemote(context, bundle, 1994);
                        }
                    }
                }
                break;
            }
            // Deletes the envelope file named in the bundle if it is a regular file. A missing
            // path, a directory or a failed delete only changes the log line.
            case 1989: {
                if (bundle != null) {
                    try {
                        String envelopePath = bundle.getString("sentry_envelope_file");
                        if (!TextUtils.isEmpty(envelopePath)) {
                            File file = new File(envelopePath);
                            if (file.exists() && file.isFile()) {
                                boolean deleted = file.delete();
                                Logger2.debug("SentryCrashHandler",
                                        "sentry envelope file delete " + (deleted ? "ok" : "fail") + " path="
                                        + envelopePath);
                            }
                        }
                    } catch (Throwable th) {
                        ErrorReporter.log(th, new StringBuilder("deleteSentryEnvelopeIfPresent "),
                                "SentryCrashHandler");
                    }
                }
                break;
            }
            // Schedules the crash log report on the main looper 10 seconds later, only when
            // CrashEnv.shouldReport accepts the package name. The application context is captured,
            // so the delayed task holds no activity.
            case 1990: {
                CrashEnv.init(context);
                CrashHandler logReporter = CrashHandler.INSTANCE;
                if (CrashEnv.shouldReport(AppEnv.packageName)) {
                    final Context appContext = context.getApplicationContext();
                    final Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(
                            new TaskRunnable(25, logReporter, appContext),
                            10000L
                    );
                }
                break;
            }
            // Remote copy of the lifecycle state. Foreground comes from the bundle's state key;
            // which of the two codes arrived does not decide it.
            case 1994:
            case 1995: {
                LifecycleBusiness.getInstance();
                if (bundle == null) {
                    break;
                }
                String activity = bundle.getString("activity");
                boolean foreground = bundle.getBoolean("state");
                AppEnv.currentActivity = activity;
                AppEnv.isForeground = foreground;
                Logger2.debug("MTLifecycleBusiness",
                        (AppEnv.isForeground ? "toForeground" : "toBackground")
                        + " currentActivity:" + AppEnv.currentActivity);
                break;
            }
            // Copies the network state sent from the main side. An empty or missing name or radio
            // becomes "unknown", and a missing state reads as false.
            case 1996:
            case 1997: {
                NetworkBusiness.getInstance();
                if (bundle == null) {
                    break;
                }
                boolean connected = bundle.getBoolean("state");
                int type = bundle.getInt("type");
                String name = bundle.getString("name");
                String radio = bundle.getString("radio");
                AppEnv.networkConnected = connected;
                AppEnv.networkType = type;
                AppEnv.networkName = TextUtils.isEmpty(name) ? "unknown" : name;
                AppEnv.networkRadio = TextUtils.isEmpty(radio) ? "unknown" : radio;
                Logger2.debug("MTNetworkBusiness",
                        "onRemoteNetworkState " + (connected ? "connected" : "disConnected")
                        + " currentNetwork:" + AppEnv.networkName);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Kind 0 is always enabled; other kinds use the base class answer.
     */
    @Override
    public boolean isBusinessEnabled() {
        switch (kind) {
            case 0:
                return true;
            default:
                return super.isBusinessEnabled();
        }
    }

    /**
     * Kind 0 accepts every code its three handlers branch on, plus some with no branch of their
     * own. 1989 and 1994 to 1997 appear in both lists with different meanings per kind. For 1989
     * that is the hash store for kind 0 and the envelope delete otherwise.
     */
    @Override
    public final boolean acceptsEvent(int what) {
        switch (kind) {
            case 0:
                switch (what) {
                    case 3:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 59:
                    case 1989:
                    case 1994:
                    case 1995:
                    case 1996:
                    case 1997:
                    case 2001:
                    case 2997:
                    case 2999:
                    case 3001:
                    case 3002:
                    case 3003:
                    case 3004:
                    case 3005:
                    case 3006:
                    case 3011:
                    case 3012:
                    case 3013:
                    case 3014:
                    case 3015:
                    case 3016:
                    case 3017:
                    case 3018:
                    case 3019:
                    case 3021:
                    case 3022:
                    case 3023:
                    case 3024:
                    case 3025:
                    case 3102:
                    case 3103:
                    case 3303:
                    case 3304:
                    case 3500:
                    case 3793:
                    case 3794:
                    case 3796:
                    case 3797:
                    case 3798:
                    case 3880:
                    case 3881:
                    case 3882:
                    case 3883:
                    case 3884:
                    case 3885:
                    case 3886:
                    case 3887:
                    case 3888:
                    case 3889:
                    case 3890:
                    case 3891:
                    case 3892:
                    case 3893:
                    case 3894:
                    case 3895:
                    case 3896:
                    case 3897:
                    case 3898:
                    case 3899:
                    case 3977:
                    case 3978:
                    case 3979:
                    case 3981:
                    case 3982:
                    case 3983:
                    case 3984:
                    case 3985:
                    case 3986:
                    case 3987:
                    case 3988:
                    case 3989:
                    case 3994:
                    case 3995:
                    case 3996:
                    case 3997:
                    case 3998:
                    case 3999:
                        return true;
                    default:
                        return false;
                }
            default:
                switch (what) {
                    case 1000:
                    case 1007:
                    case 1008:
                    case 1013:
                    case 1019:
                    case 1989:
                    case 1990:
                    case 1994:
                    case 1995:
                    case 1996:
                    case 1997:
                        return true;
                    default:
                        return false;
                }
        }
    }

}
