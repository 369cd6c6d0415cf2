/*
 * Static helpers that send app lifecycle, ad and device events to a backend through HttpClient,
 * and start the AppLog/BDConvert and GDTAction SDKs depending on the app channel. Most entry
 * points first get an OAID asynchronously from OaidLoader, then call a method that builds
 * parameters with ParamBuilder and sends them, mostly to ApiEndpoint.EVENT with an "et" code
 * selecting the event kind. Results are kept through PlateMmkvUtils (od switch, first-open flag,
 * ecpm flag, black-device flag) and SceneConfig. NetListener callbacks chain the startup sequence:
 * start report, then config fetch.
 */
package unnamed;

import android.util.ArrayMap;
import android.util.Log;

import com.lorretec.basis.BasisTask;
import com.lorretec.basis.R;
import com.lorretec.basis.fore.linser.NetListener;
import com.lorretec.basis.fore.linser.OaidListener;
import com.lorretec.basis.fore.response.BaseResult;
import com.lorretec.basis.fore.response.ODSwitchBean;
import com.lorretec.basis.fore.response.StartReportBean;
import com.lorretec.basis.fore.response.WozzdejLcasggzXcxvcwj;
import com.lorretec.utils.PlateDeviceUtils;
import com.lorretec.utils.PlateMmkvUtils;
import com.lorretec.utils.PlateStringUtils;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.qq.gdt.action.GDTAction;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManager extends HttpClient {

    /**
     * Single worker thread, so events queued through reportInBackground run initChannel one at a
     * time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Sends the event code with an empty OAID and does not wait for OaidLoader; event becomes the
     * "et" parameter in reportEvent.
     */
    public static void reportEventSimple(final String event) {
        reportEvent(event, "");
    }

    /**
     * Skipped entirely when no action set id is configured; otherwise initialises and starts
     * GDTAction, then logs a START_APP action. Every id is read from the builder again on each
     * use.
     */
    public static void initGdt() {
        if (PlateStringUtils.isEmpty(BasisTask.obBasisBuilder().getActionSetId())) {
            return;
        }
        GDTAction.init(AppHolder.context, BasisTask.obBasisBuilder().getActionSetId(), BasisTask.obBasisBuilder().getAppSecretKey(), BasisTask.obBasisBuilder().getApp_channel());
        GDTAction.start();
        GDTAction.logAction("START_APP");
        Log.e("Core:", "actionSetId = " + BasisTask.obBasisBuilder().getActionSetId());
    }

    /**
     * The OAID lookup only acts as a gate here: its value goes on to notifyFinish, which calls
     * only onFinish.
     */
    public static void reportOaidListener(final NetListener listener) {
        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                notifyFinishWithOaid(listener, oaid);
            }
        });
    }

    public static void reportStartWithListener(NetListener listener, String oaid) {
        reportStart(listener, oaid);
    }

    public static void reportLoginWithOaid(String oaid) {
        reportLogin(oaid);
    }

    public static void reportEventWithOaid(String event, String oaid) {
        reportEventNamed(event, oaid);
    }

    /**
     * Resolves the OAID, then sends the map as a metadata event (et "31"); reportMetadataData
     * removes keys from this same map when it runs.
     */
    public static void reportMapWithOaid(Map<String, Object> map) {
        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                reportMetadata(map, oaid);
            }
        });
    }

    public static void reportExtra(Map map, String oaid) {
        reportExtraData(map, oaid);
    }

    /**
     * Chooses SDKs by channel name. For example "xxl" or "xxlgg" starts only AppLog, "xxl-tx" only
     * GDT, a channel ending in "sd" starts both, and one ending in "sde" starts AppLog only. Each
     * init may still return early if its id is missing. Once the OAID is known, the named event
     * goes to the ad-event endpoint.
     */
    public static void initChannel(String event) {
        final String channel = BasisTask.obBasisBuilder().getApp_channel();

        if (channel.equals("xxl") || channel.equals("xxlgg") || channel.endsWith("sd") || channel.endsWith("sde")) {
            initTtSdk();
        }

        if (channel.equals("xxl-tx") || channel.endsWith("sd")) {
            initGdt();
        }

        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                reportEventWithOaid(event, oaid);
            }
        });
    }

    /**
     * Login report, sent once the OAID is resolved.
     */
    public static void reportLaunchWithOaid() {
        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                reportLoginWithOaid(oaid);
            }
        });
    }

    /**
     * A stored switch value of 1 skips the request, and only onFinish fires. Any other stored
     * value triggers a request with source, version and channel in the body.
     */
    public static void fetchOdSwitch(final NetListener listener) {
        int odSwitch = PlateMmkvUtils.getInt("NmJNodWWCcXgr6a");
        if (odSwitch == 1) {
            listener.onFinish();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        params.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        params.put("appVersion", BasisTask.obBasisBuilder().getApp_version());
        params.put("channel", BasisTask.obBasisBuilder().getApp_channel());

        // onFinish comes only from onComplete or onError, while onNext reports onSuccess or
        // onFail, so one request can give a listener both kinds of callback.
        HttpClient.send(new RequestBuilder(ApiEndpoint.OD_SWITCH).build().body(params), new ResponseCallback<BaseResult<ODSwitchBean>>() {
            @Override
            public void onComplete() {
                listener.onFinish();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResult<ODSwitchBean> result) {
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    // The returned switch is stored under the same key that was read above, so
                    // once the server returns 1, later calls never reach the network.
                    PlateMmkvUtils.set("NmJNodWWCcXgr6a", result.getData().getGetOdSwitch());
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onError(String error) {
                listener.onFinish();
            }
        });

    }

    /**
     * Start report, event type "4", sent as query parameters; completion signalling matches
     * fetchOdSwitch.
     */
    public static void reportStart(final NetListener listener, String oaid) {
        HashMap<String, Object> params = ParamBuilder.startParams(oaid);

        params.put("et", "4");

        HttpClient.send(new RequestBuilder(ApiEndpoint.EVENT).build().query(params), new ResponseCallback<BaseResult<StartReportBean>>() {
            @Override
            public void onComplete() {
                listener.onFinish();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResult<StartReportBean> result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    // Tag data and identity from the response are saved in SceneConfig before the
                    // listener hears onSuccess.
                    SceneConfig.saveTagData(result.getData());
                    SceneConfig.saveIdentity(result.getData());
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onError(String error) {
                listener.onFinish();
            }
        });
    }

    /**
     * First-open report, event type "16".
     */
    public static void reportFirstOpen(String oaid) {
        Map<String, Object> params = ParamBuilder.withOaid(oaid);
        params.put("et", "16");

        // union_site is read from storage under the key held in that string resource, and only
        // when hasStoredString accepts it.
        if (ViewStringHelpers.hasStoredString(R.string.wmmpuyghwk)) {
            params.put("union_site", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.wmmpuyghwk)));
        }
        // is_first is "1" only on the first call ever: the stored flag defaults to true here and
        // is set to false right after it is read. Swapping these two steps would always send "0".
        params.put("is_first", PlateMmkvUtils.getBoolean("isFirstOpen", true) ? "1" : "0");

        PlateMmkvUtils.set("isFirstOpen", Boolean.FALSE);

        // All callbacks are empty, so neither the result nor a failure reaches the caller.
        HttpClient.send(new RequestBuilder(ApiEndpoint.EVENT).build().params(params), new ResponseCallback<BaseResult<Object>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResult<Object> baseResult) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Activation report, event type "11", carrying the caller's activation type; the response is
     * ignored.
     */
    public static void reportActivation(final String type, String oaid) {
        Map<String, Object> params = ParamBuilder.withOaid(oaid);
        params.put("et", "11");
        params.put("activation_type", type);

        HttpClient.send(new RequestBuilder(ApiEndpoint.EVENT).build().params(params), new ResponseCallback<BaseResult<Object>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResult<Object> baseResult) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Resolves the OAID, then sends the map as an extra-data event (et "20") through reportExtra.
     */
    public static void reportWithOaid(Map<String, Object> map) {
        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                reportExtra(map, oaid);
            }
        });
    }


    public static void reportMetadata(Map map, String oaid) {
        reportMetadataData(map, oaid);
    }

    /**
     * The first-open report is sent only if BasisTask.exeTaskEventResultBoolen(null, 5) is true
     * when the OAID arrives.
     */
    public static void reportFirstOpenIfReady() {
        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
                    reportFirstOpenDirect(oaid);
                }
            }
        });
    }

    /**
     * Fetches the scene configuration string. On code 200 with data, SceneConfig.applySceneConfig
     * takes it before onSuccess; onFinish again comes only from onComplete or onError.
     */
    public static void fetchConfig(final NetListener listener) {
        HashMap<String, Object> params = ParamBuilder.configParams();

        HttpClient.send(new RequestBuilder(ApiEndpoint.CONFIG).build().data(params), new ResponseCallback<BaseResult<String>>() {
            @Override
            public void onComplete() {
                listener.onFinish();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResult<String> result) {
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    SceneConfig.applySceneConfig(result.getData());
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onError(String error) {
                listener.onFinish();
            }
        });
    }

    /**
     * Activation report (et "11"), sent once the OAID is resolved.
     */
    public static void reportActivationWithOaid(String type) {
        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                reportActivationDirect(type, oaid);
            }
        });
    }

    /**
     * Ad event sent as form fields; the event name is added only when isNotEmpty accepts it,
     * otherwise the request carries just the ad params.
     */
    public static void reportEventNamed(final String event, String oaid) {
        Map<String, Object> params = ParamBuilder.adParams(oaid);

        if (PlateStringUtils.isNotEmpty(event)) {
            params.put("event", event);
        }

        HttpClient.send(new RequestBuilder(ApiEndpoint.AD_EVENT).build().form(params), new ResponseCallback<BaseResult<Object>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResult<Object> baseResult) {
                // A code 200 reply to event "1000" stores isLoadEcpm as true; other events and
                // failures leave the flag untouched.
                if ("1000".equals(event) && baseResult != null && baseResult.getCode() == 200) {
                    PlateMmkvUtils.set("isLoadEcpm", Boolean.TRUE);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Metadata event, et "31". Works on the caller's own map: each listed text field that isEmpty
     * accepts is removed, and icon_url is always removed. Each value is cast to CharSequence, so a
     * non-text value under one of these keys throws ClassCastException before anything is sent.
     * Example: {title:"", ecpm:"1.2", icon_url:"x"} sends only ecpm plus the base params and et.
     */
    public static void reportMetadataData(Map<String, Object> map, String oaid) {
        Map<String, Object> params = ParamBuilder.metaParams(oaid);

        if (PlateStringUtils.isEmpty((CharSequence) map.get("title"))) {
            map.remove("title");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("description"))) {
            map.remove("description");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("package_name"))) {
            map.remove("package_name");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("button_text"))) {
            map.remove("button_text");
        }
        map.remove("icon_url");
        if (PlateStringUtils.isEmpty((CharSequence) map.get("deep_link"))) {
            map.remove("deep_link");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("platform"))) {
            map.remove("platform");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("download_url"))) {
            map.remove("download_url");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("video_link"))) {
            map.remove("video_link");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("creative"))) {
            map.remove("creative");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("ecpm"))) {
            map.remove("ecpm");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("ad_type"))) {
            map.remove("ad_type");
        }
        if (PlateStringUtils.isEmpty((CharSequence) map.get("network_firm_id"))) {
            map.remove("network_firm_id");
        }

        // Merged after the cleanup so removed keys never reach params; et is set after the merge,
        // so a caller's "et" becomes "31".
        params.putAll(map);

        params.put("et", "31");

        Log.e("Core:", "et=31 metail infro = " + map);
        // Exceptions thrown while building or sending the request are logged, not passed on.
        try {
            HttpClient.send(new RequestBuilder(ApiEndpoint.EVENT).build().params(params), new ResponseCallback<BaseResult<Object>>() {

                @Override
                public void onComplete() {
                    Log.e("Core:", "metail infro end");
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseResult<Object> baseResult) {
                }

                @Override
                public void onError(String error) {
                }
            });
        } catch (Exception e) {
            Log.e("Core:", "et=31 error = " + e);
        }
    }

    /**
     * Two startup paths. If task event 5 is false: resolve the OAID, send the start report, then
     * fetch config when it finishes. Otherwise: fetch config only. The inner listeners override
     * only onFinish, so the caller's listener gets onFinish after the config request ends and
     * never onSuccess or onFail from here.
     */
    public static void fetchConfigWithOaid(final NetListener listener) {
        if (!BasisTask.exeTaskEventResultBoolen(null, 5)) {
            OaidLoader.loadOaid(new OaidListener() {
                @Override
                public void onResult(String oaid) {
                    reportStartWithListener(new NetListener() {
                        @Override
                        public void onFinish() {
                            loadConfig(new NetListener() {
                                @Override
                                public void onFinish() {
                                    listener.onFinish();
                                }
                            });
                        }
                    }, oaid);
                }
            });
        } else {
            fetchConfig(new NetListener() {
                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        }
    }

    /**
     * User report sent as a JSON body built by ParamBuilder.loginParams; the response is ignored.
     */
    public static void reportLogin(String oaid) {
        Map<String, Object> params = ParamBuilder.loginParams(oaid);

        HttpClient.send(new RequestBuilder(ApiEndpoint.USER).build().json(params), new ResponseCallback<BaseResult<Object>>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResult<Object> baseResult) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Extra-data event, et "20". et is set after the caller's map is merged, so it replaces any
     * caller value; union_site is added last when stored.
     */
    public static void reportExtraData(Map<String, Object> map, String oaid) {
        Map<String, Object> params = ParamBuilder.withOaid(oaid);
        params.putAll(map);

        params.put("et", "20");

        if (ViewStringHelpers.hasStoredString(R.string.wmmpuyghwk)) {
            params.put("union_site", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.wmmpuyghwk)));
        }

        HttpClient.send(new RequestBuilder(ApiEndpoint.EVENT).build().params(params), new ResponseCallback<BaseResult<Object>>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResult<Object> baseResult) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Event "1000" is dropped when the configured app type is 1. Every other case is sent to the
     * ad-event endpoint after the OAID is known.
     */
    public static void reportEventOnce(final String event) {
        if ("1000".equals(event) && BasisTask.obBasisBuilder().getApp_type() == 1) {
            return;
        }
        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                reportEventWithOaid(event, oaid);
            }
        });
    }

    /**
     * Sends the app source and the lowercased manufacturer as request headers to the user
     * endpoint; a code 200 reply only writes a log line.
     */
    public static <T> void reportDeviceBrand() {
        ArrayMap<String, Object> headers = new ArrayMap<>();

        headers.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        headers.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase());

        HttpClient.send(new RequestBuilder(ApiEndpoint.USER).build().headers(headers), new ResponseCallback<BaseResult<Object>>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResult<Object> baseResult) {
                if (baseResult != null && baseResult.getCode() == 200) {
                    AppLogger.log("上报:", "激活");
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Startup chain: wait for the OAID as a gate, then run fetchConfigWithOaid, which may load the
     * OAID again before its own requests.
     */
    public static void reportThenNotify(final NetListener listener) {
        reportOaidListener(new NetListener() {
            @Override
            public void onFinish() {
                fetchConfigWithOaid(listener);
            }
        });
    }

    /**
     * Runs initChannel on the single executor thread, so SDK setup and the OAID request start off
     * the caller's thread.
     */
    public static void reportInBackground(final String event) {
        executor.execute(() -> initChannel(event));
    }

    /**
     * Generic event whose "et" is the caller's code, sent to the event endpoint with union_site
     * added when stored.
     */
    public static void reportEvent(String eventType, String oaid) {
        Map<String, Object> params = ParamBuilder.eventParams(oaid);

        params.put("et", eventType);

        if (ViewStringHelpers.hasStoredString(R.string.wmmpuyghwk)) {
            params.put("union_site", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.wmmpuyghwk)));
        }

        HttpClient.send(new RequestBuilder(ApiEndpoint.EVENT).build().params(params), new ResponseCallback<BaseResult<Object>>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResult<Object> baseResult) {
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Event payload, et "10": the caller's map is merged first, so et, union_site and network
     * replace any caller keys of the same name.
     */
    public static void reportEventPayload(Map<String, Object> map, String oaid) {
        Map<String, Object> params = ParamBuilder.withOaid(oaid);
        params.putAll(map);
        params.put("et", "10");
        if (ViewStringHelpers.hasStoredString(R.string.wmmpuyghwk)) {
            params.put("union_site", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.wmmpuyghwk)));
        }
        if (ViewStringHelpers.hasStoredString(R.string.nxrvpmfqhjq)) {
            params.put("network", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.nxrvpmfqhjq)));
        }

        HttpClient.send(new RequestBuilder(ApiEndpoint.EVENT).build().params(params), new ResponseCallback<BaseResult<Object>>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResult<Object> baseResult) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Skipped when no AppLog app id is configured. Logging follows the debug flag, and IMEI
     * collection and auto tracking are off. BDConvert is initialised with the AppLog instance
     * before AppLog.init runs.
     */
    public static void initTtSdk() {
        if (PlateStringUtils.isEmpty(BasisTask.obBasisBuilder().getTTAppId())) {
            return;
        }
        InitConfig config = new InitConfig(BasisTask.obBasisBuilder().getTTAppId(), BasisTask.obBasisBuilder().getApp_channel());
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(false);
        config.setLogEnable(BasisTask.obBasisBuilder().isDebug());
        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);
        BDConvert.getInstance().init(AppHolder.context, AppLog.getInstance());
        AppLog.init(AppHolder.context, config);
        Log.e("Core:", "tttappid = " + BasisTask.obBasisBuilder().getTTAppId());
    }

    public static void loadConfig(NetListener listener) {
        fetchConfig(listener);
    }

    /**
     * Passes straight to notifyFinish, which calls only onFinish and leaves oaid unused.
     */
    public static void notifyFinishWithOaid(NetListener listener, String oaid) {
        notifyFinish(listener, oaid);
    }

    public static void notifyFinish(NetListener listener, String oaid) {
        listener.onFinish();
    }

    /**
     * Black-device check sent with the stored token and ParamBuilder.blackParams. On code 200 with
     * data, the black flag is stored under the key from the IS_BLACK_DEVICE resource before
     * onSuccess; onFinish comes from onComplete or onError.
     */
    public static void reportBlackDevice(final NetListener listener, String oaid, Map<String, Object> map) {
        Map<String, Object> params = ParamBuilder.blackParams(oaid, map);

        HttpClient.send(new RequestBuilder(ApiEndpoint.USER).build().auth(PlateMmkvUtils.getString("token"), params), new ResponseCallback<BaseResult<WozzdejLcasggzXcxvcwj>>() {
            @Override
            public void onComplete() {
                listener.onFinish();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResult<WozzdejLcasggzXcxvcwj> result) {
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    PlateMmkvUtils.set(PlateStringUtils.getString(R.string.IS_BLACK_DEVICE), result.getData().getBlack());
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onError(String error) {
                listener.onFinish();
            }
        });
    }

    public static void reportFirstOpenDirect(String oaid) {
        reportFirstOpen(oaid);
    }

    public static void reportActivationDirect(String type, String oaid) {
        reportActivation(type, oaid);
    }

    /**
     * Resolves the OAID, then sends the map as an et "10" event through reportEventData and
     * reportEventPayload.
     */
    public static void reportEventWithOaidMap(final Map<String, Object> map) {
        OaidLoader.loadOaid(new OaidListener() {
            @Override
            public void onResult(String oaid) {
                reportEventData(map, oaid);
            }
        });
    }

    public static void reportEventData(Map map, String oaid) {
        reportEventPayload(map, oaid);
    }
}
