/*
 * Starts the app's shared services at launch in a fixed order: logging, an asynchronous
 * channel-number load, crash reporting, networking, device info, request headers, user info and
 * the Fresco image pipeline. The channel listener runs only after the background load ends; it
 * adds the channel header again, prefixed with an underscore, and starts Umeng analytics with that
 * value. Crash, Fresco and push setup each check and set a static flag, so repeat calls do
 * nothing. Push setup is not part of init and has to be called on its own.
 */
package com.brinovio.crmapp.business.app;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.brinovio.common.log.LogFacade;
import com.brinovio.common.network.NetworkUtils;
import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.crmapp.business.login.UserInfoManager;
import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.business.app.ChannelConfig;
import com.brinovio.crmapp.common.utils.DeviceUtils;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.entity.DeviceInfo;
import com.brinovio.crmapp.model.base.StoragePaths;
import com.brinovio.crmapp.ui.push.getui.GeTuiPushManager;
import com.brinovio.utils.FileUtils;
import com.brinovio.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class AppInit {
    private static final String TAG = "AppInit";
    /**
     * Chosen once, when the class loads, from CRMApplication.isDebug.
     */
    public static int appId = CRMApplication.isDebug ? 1400011665 : 1400012581;
    public static int appCode = 6058;
    private static boolean configInitialized = false;
    /**
     * These guards are set before the guarded work runs, so a setup that fails partway is not
     * retried by a later call.
     */
    private static boolean crashInitialized = false;
    private static boolean frescoInitialized = false;
    private static boolean flagUnused = false;

    private static boolean pushInitialized = false;


    /**
     * Kept in a static field because ChannelConfig holds its listener only through a
     * WeakReference; without this strong reference the listener could be collected before the load
     * finishes and never be called.
     */
    private static ChannelConfig.IChannelListener channelListener = new ChannelConfig.IChannelListener() {
        @Override
        public void onChannelLoaded() {
            // A channel number of 12 gives "_12"; a failed load gives "_-1".
            String channelNumber = "_" + String.valueOf(ChannelConfig.getInstance().getChannelNumber());
            LogFacade.info(TAG, "init channel finish, channel number = " + channelNumber);

            //渠道设置
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(CRMApplication.getInstance(), "YOUR_UMENG_APP_KEY",  channelNumber));
            // This runs on the AsyncTask worker thread, not the main thread, because ChannelConfig
            // calls the listener from doInBackground.
            HttpHeaderManager.getInstance().addHeader("X-Request-ChannelNumber", channelNumber);
        }
    };

    public static void init(Context context, boolean isDebug) {
        LogFacade.debug(TAG, "init start");
        PerfTimer.start("initLog");
        initLogging(context, isDebug);
        PerfTimer.stop("initLog");

        // Returns at once; the channel number stays -1 until the background task sets it and fires
        // channelListener.
        ChannelConfig.getInstance().load(context, channelListener);

        initCrash();

        PerfTimer.start("init network");
        NetworkUtils.init(context);
        PerfTimer.stop("init network");

        PerfTimer.start("device init");
        // Must run before initProtocolHeaders, which reads the device info this call fills in.
        DeviceUtils.initDeviceInfo();
        PerfTimer.stop("device init");
        //协议头处理
        initProtocolHeaders(context);

        PerfTimer.start("app configmanager");

        PerfTimer.start("userInfoManager");
        UserInfoManager.getInstance().init();
        PerfTimer.stop("userInfoManager");

        PerfTimer.start("init Fresco");
        // Passes the application context, not the caller's context, so the image pipeline does not
        // hold on to a shorter-lived context.
        initFresco(CRMApplication.getInstance().getApplicationContext());
        PerfTimer.stop("init Fresco");
        LogFacade.debug(TAG, "init end");
    }


    /**
     * Sets the same debug switch on the log facade, the toast helper and the Umeng social log.
     */
    private static void initLogging(Context context, boolean isdebug) {
        LogFacade.init(context, isdebug);
        ToastUtils.debug =isdebug;
        Log.LOG =isdebug;
    }

    public static void initProtocolHeaders(Context contex) {
        HttpHeaderManager.getInstance().attach(contex);

        // Depends on DeviceUtils.initDeviceInfo having already run, as it does earlier in init.
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo();

        // The device-id header is added only when an id is present; the other headers are always
        // added.
        if (!StringUtils.isEmpty(deviceInfo.deviceId)) {
            // X-Request-DeviceId
            HttpHeaderManager.getInstance().addHeader("X-Request-DeviceId", deviceInfo.deviceId);
        }

        //X-Request-DeviceName
        HttpHeaderManager.getInstance().addHeader("X-Request-DeviceName", Build.MODEL);

        //X-Request-DeviceResolution
        HttpHeaderManager.getInstance().addHeader("X-Request-DeviceResolution", ScreenUtils.getScreenSize());

        //X-Request-DeviceOS
        HttpHeaderManager.getInstance().addHeader("X-Request-DeviceOS", Build.VERSION.RELEASE);

        //Vendor
        HttpHeaderManager.getInstance().addHeader("X-Request-Vendor", Build.MANUFACTURER);

        //ChannelNumebr
        HttpHeaderManager.getInstance().addHeader("X-Request-ChannelNumber", String.valueOf(ChannelConfig.getInstance().getChannelNumber()));

        // The IMEI comes from TelephonyManager.getDeviceId, which the platform gates on the
        // phone-state permission.
        TelephonyManager tm = (TelephonyManager) contex.getSystemService(Context.TELEPHONY_SERVICE);

        //IMEI
        HttpHeaderManager.getInstance().addHeader("X-Request-IMEI", tm.getDeviceId());
    }

    public static void initCrash(){
        if(!crashInitialized) {
            crashInitialized=true;
            PerfTimer.start("init crash");
            String app_id = CRMApplication.isDebug ?"YOUR_BUGLY_DEBUG_APP_ID":"YOUR_BUGLY_RELEASE_APP_ID";
            // Uses the application instance rather than a passed context, so this can be called
            // before or apart from init.
            CrashReport.initCrashReport(CRMApplication.getInstance(), app_id, false);
            PerfTimer.stop("init crash");
        }
    }



    /**
     * 配置Fresco存储路径
     */
    public static void initFresco(Context context) {
        if(!frescoInitialized) {
            frescoInitialized = true;
            // The custom cache directory is tried only when external storage is mounted; otherwise
            // Fresco starts with its own defaults.
            if (FileUtils.isExternalStorageMounted()) {
                try {
                    DiskCacheConfig.Builder diskConfig = DiskCacheConfig.newBuilder(context);
                    // If the cache directory cannot be created, Fresco falls back to its defaults
                    // instead of using a missing path.
                    if (FileUtils.ensureDirectory(StoragePaths.imgCacheDir)) {
                        diskConfig.setBaseDirectoryPath(new File(StoragePaths.imgCacheDir)).setBaseDirectoryName("ImgCache");
                        // 104857600 bytes is 100 × 1024 × 1024, a 100 MB cap on the main disk
                        // cache.
                        diskConfig.setMaxCacheSize(104857600);
                        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
                        configBuilder.setMainDiskCacheConfig(diskConfig.build());
                        ImagePipelineConfig config = configBuilder.build();
                        Fresco.initialize(context, config);
                    } else {
                        // 创建失败，使用默认目录
                        Fresco.initialize(context);//使用默认配置
                    }
                } catch (IOException e) {
                    // An IOException while the disk cache is being prepared still ends in a
                    // default Fresco setup, so the pipeline is initialized either way.
                    e.printStackTrace();
                    LogHelper.logInfo(TAG, "设置图片缓存路径出错");
                    Fresco.initialize(context);//使用默认配置
                }
            } else {
                Fresco.initialize(context);//使用默认配置
            }
        }

    }

    /**
     * Sets the tags and binds the device on the push wrapper first, then initializes the Getui SDK
     * with the given context.
     */
    public static void initPush(Context mContext) {
        if(!pushInitialized){
            pushInitialized=true;
            List<String> tags = new LinkedList<String>();
            tags.add("brinovio.android");
            GeTuiPushManager.getInstance().setTags(tags);
            GeTuiPushManager.getInstance().bindDevice();
            // 初始化SDK
            PushManager.getInstance().initialize(mContext);
        }

    }
}
