/*
 * Startup screen that refreshes the login ticket when a user is logged in, then after a short
 * delay routes to home, login or the first-run guide. A stored flag records whether the app has
 * been opened before. Pending navigation is dropped if the screen is destroyed first.
 */
package com.brinovio.crmapp.ui.welcome;

import android.os.Bundle;
import android.os.Handler;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.login.LoginManager;
import com.brinovio.crmapp.common.utils.AppSettings;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Created on the main thread during activity construction, so posted runnables run on the main
     * thread.
     */
    private final Handler mHandler = new Handler();
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LogFacade.debug(TAG, "intent = " + getIntent().toString());
        initData();
        LogFacade.debug(TAG, "onCreate end");
    }

    private void goGuide(){
        // The flag is set before the guide starts, so the next launch skips the guide even if this
        // one is left early.
        AppSettings.putBoolean("notfirstopenapp", true);
        GuideActivity.start(this);
    }

    private void initData() {
        LogFacade.debug(TAG, "initData start");
        boolean openedBefore = AppSettings.getBoolean("notfirstopenapp", false);
        // Runs before routing, so a logged-in user's ticket refresh is requested before home opens
        // 100 ms later.
        if(LoginManager.getInstance().isLoggedIn()){
            LoginManager.getInstance().refreshTicket();
        }
        // Opened before and logged in goes home after 100 ms; opened before but logged out goes to
        // login after 1000 ms; a first launch goes to the guide after 1000 ms.
        if(openedBefore){
            if(LoginManager.getInstance().isLoggedIn()){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogFacade.debug(TAG, "initData go home");
                        HomeActivity.start(SplashActivity.this);
                    }
                }, 100);
            }else{
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogFacade.debug(TAG, "initData go login");
                        LoginManager.getInstance().startLoginActivity(SplashActivity.this,true);
                    }
                }, 1000);
            }
        }else{
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogFacade.debug(TAG, "initData go guid");
                    goGuide();
                }
            }, 1000);
        }
    }

    private void startHome() {
       LogFacade.debug(TAG, "startHome start");
        if (LoginManager.getInstance().isLoggedIn()) {
            HomeActivity.start(this);
        } else {
            LoginManager.getInstance().startLoginActivity(this, true);
        }
        LogFacade.debug(TAG, "startHome end");
    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks stops a delayed navigation from firing after the screen
        // is gone, for example when the user backs out during the 1000 ms wait.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        LogFacade.debug(TAG, "onDestroy");
    }
}
