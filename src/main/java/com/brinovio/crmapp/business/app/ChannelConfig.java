/*
 * Resolves the app's channel number into a process-wide singleton. It first reads a cached value
 * from shared preferences and, if there is none, the first line of the bundled asset channel.ini.
 * load stores the context and a weakly held listener, then starts an AsyncTask that reads the
 * value in the background, sets channelNumber and calls the listener on the worker thread. Until
 * that task finishes, getChannelNumber returns -1.
 */
package com.brinovio.crmapp.business.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.common.utils.SharedPrefUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.utils.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class ChannelConfig {
    private static final String TAG = "ChannelConfig";
    /**
     * Both constants are -1; any cached value below zero counts as missing and triggers the asset
     * read.
     */
    public static final int UNKNOWN_CHANNEL = -1;

    public static final int INVALID_CHANNEL = -1;

    private int channelNumber = UNKNOWN_CHANNEL;

    private static final String KEY_CHANNEL_NUMBER = "key_channel_number";

    public interface IChannelListener {
        void onChannelLoaded();
    }

    /**
     * Weak, so the listener is called only if something else still holds a strong reference to it
     * when the task ends.
     */
    private WeakReference<IChannelListener> listenerRef;

    private Context context;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ChannelConfig instance;

    private ChannelConfig() {

    }

    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized(ChannelConfig.class) {
                if (instance==null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the stored context and starts a new task; a null listener leaves any
     * earlier listener in place.
     */
    public void load(Context xcontext, IChannelListener listener){
        this.context= xcontext;
        if(listener!=null){
            listenerRef= new WeakReference<>(listener);
        }
        new ChannelLoadTask().execute();
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    class ChannelLoadTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            InputStream is = null ;
            BufferedReader reader = null;
            AssetManager assets = null;
            String idString = null;
            String line = null;
            int id = -1;
            try {
                assets = context.getAssets();
                id = SharedPrefUtils.getInt(KEY_CHANNEL_NUMBER, UNKNOWN_CHANNEL);
                if (id < 0) {
                    //缓存中没有，需要读取资产文件
                    is = assets.open("channel.ini");
                    reader = new BufferedReader(new InputStreamReader(is));
                    line = reader.readLine();
                    LogHelper.logInfo(TAG, "read line:" + line);
                    if (!StringUtils.isEmpty(line)) {
                        // The line is lowercased so "Channel=" also matches. For "Channel=1 2",
                        // everything after the first '=' is "1 2", and removing spaces gives 12.
                        line = line.toLowerCase();
                        if (line.contains("channel=")) {
                            idString = line.substring(line.indexOf("=") + 1);
                            if (!StringUtils.isEmpty(idString)) {
                                idString = idString.replace(" ", "");
                                LogHelper.logInfo(TAG, "read idString:" + idString + "end");
                                // If parsing fails, id stays -1 and -1 is cached, so the next
                                // launch reads the asset again.
                                id = StringUtils.parseIntOrDefault(idString, id);

                                //保存在本地缓存
                                SharedPrefUtils.putInt(KEY_CHANNEL_NUMBER, id);
                            }
                        }
                    }
                    LogHelper.logInfo(TAG, " 正常 chananelID:" + id);
                }
            } catch (IOException e) {
                LogFacade.error(TAG, e);
                LogHelper.logInfo(TAG, " 异常 chananelID:" + id + " exception:" + e.toString());
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    LogFacade.error(TAG, e);
                }
            }
            // Set whether the read succeeded or not, so the listener always sees a final value.
            channelNumber = id;

            // The listener runs inside doInBackground, on the worker thread, while holding the
            // ChannelConfig instance lock.
            synchronized (ChannelConfig.this) {
                if(listenerRef!=null){
                    IChannelListener listener =listenerRef.get();
                    if(listener!=null) {
                        listener.onChannelLoaded();
                    }
                }
            }
            LogFacade.info(TAG, "渠道号为:"+ id);
            return null;
        }
    }
}
