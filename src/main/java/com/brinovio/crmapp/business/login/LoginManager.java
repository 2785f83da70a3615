/*
 * Coordinates login state as a single shared instance built on UserInfoManager. completeLogin and
 * logout change the stored user and then tell the login listeners. refreshTicket loads a
 * TicketRefreshModel whose result either stores the new ticket or, for the auth error codes,
 * clears the user, and then tells the refresh listeners. Every notification is posted to a
 * main-looper Handler, so listeners run later on the main thread rather than inside the caller.
 * showReloginDialog logs out, registers a listener and shows at most one relogin dialog at a time.
 */
package com.brinovio.crmapp.business.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinovio.common.cache.WeakSet;
import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.login.model.TicketRefreshModel;
import com.brinovio.crmapp.business.login.page.LoginActivity;
import com.brinovio.crmapp.common.dialog.GeneralDialog;
import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.response.UserInfo;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.inteface.IRefreshTicketListener;
import com.brinovio.utils.LogHelper;

public class LoginManager
{
    private static final String TAG = LoginManager.class.getSimpleName();

    private WeakSet<ILoginListener> loginListeners;
    private WeakSet<IRefreshTicketListener> refreshListeners;

    /**
     * Bound to the main looper, so posted callbacks run on the main thread whatever thread sends
     * the notification.
     */
    private Handler mainHandler;

    /**
     * Created on the first refreshTicket and reused, so refreshListener is added to it once.
     */
    private TicketRefreshModel refreshModel;
    /**
     * True from refreshTicket until the model reports back, whether it succeeded or failed; read
     * through isRefreshing.
     */
    private boolean refreshing = false;
    /**
     * Set when a relogin dialog is shown and cleared by its confirm or cancel button; while set,
     * no other dialog is shown.
     */
    private boolean reloginShowing;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile LoginManager instance = null;

    private LoginManager()
    {
        loginListeners = new WeakSet<>();
        refreshListeners = new WeakSet<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private BaseModel.IModelListener refreshListener = new BaseModel.IModelListener()
    {
        @Override
        public void onLoadFinish(BaseModel model, int errCode, String errMsg, boolean isWeb,
                                 boolean netValid, boolean ticketValid)
        {
            // Cleared on every result, success or not.
            refreshing = false;
            // Only errCode 1 counts as success; every other code is a failure.
            if (errCode == 1)
            {
                TicketRefreshModel trModel = (TicketRefreshModel) model;
                LogFacade.info(TAG, "refreshTicket success");
                // A successful reply with an empty ticket keeps the old ticket but still reports
                // success. If no user is stored, the new ticket is dropped.
                if (!StringUtils.isEmpty(trModel.getTicket()))
                {
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    if (userInfo != null)
                    {
                        LogFacade.info(TAG, "refreshTicket, ticket updated");
                        userInfo.ticket = trModel.getTicket();
                        // saveUserInfo also resets the request header and rewrites the stored
                        // JSON, so later requests carry the new ticket.
                        UserInfoManager.getInstance().saveUserInfo(userInfo);
                    }
                }
                notifyRefreshTicketSuccess();
            }
            else
            {
                LogFacade.info(TAG, "refreshTicket failed,turn to LoginActivity!, errCode = " + errCode);
                // 仅在鉴权类错误码时清空用户信息
                if (isAuthErrorCode(errCode))
                {
                    UserInfoManager.getInstance().clearUserInfo();
                }
                notifyRefreshTicketFail();
            }
        }
    };

    public static LoginManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LoginManager.class)
            {
                if (instance == null)
                {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void addLoginListener(ILoginListener listener)
    {
        loginListeners.add(listener);
    }

    public void addRefreshListener(IRefreshTicketListener listener)
    {
        refreshListeners.add(listener);
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    public void removeLoginListener(ILoginListener listener)
    {
        loginListeners.remove(listener);
    }

    public void removeRefreshListener(IRefreshTicketListener listener)
    {
        refreshListeners.remove(listener);
    }

    /**
     * Saves synchronously before posting, so every onLoginSuccess sees the saved user.
     */
    public void completeLogin(UserInfo userInfo)
    {
        UserInfoManager.getInstance().saveUserInfo(userInfo);
        notifyLoginSuccess();
    }

    private void notifyRefreshTicketSuccess()
    {
        LogHelper.logInfo("devlog", "entry notifyRefreshTicketSuccess");
        refreshListeners.forEach(new WeakSet.Consumer<IRefreshTicketListener>()
        {
            @Override
            public void accept(final IRefreshTicketListener listener)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            LogHelper.logInfo("devlog", "send notifyTicketSuccess");
                            listener.onRefresh();
                        }
                    }
                });
            }
        });
    }

    private void notifyRefreshTicketFail()
    {
        LogHelper.logInfo("devlog", "entry notifyRefreshTicketFail");
        // Failure is reported through the listener's onLoadMore, while success goes through
        // onRefresh.
        refreshListeners.forEach(new WeakSet.Consumer<IRefreshTicketListener>()
        {
            @Override
            public void accept(final IRefreshTicketListener listener)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            LogHelper.logInfo("devlog", "send notifyTicketFail");
                            listener.onLoadMore();
                        }
                    }
                });
            }
        });
    }

    private void notifyLoginSuccess()
    {
        loginListeners.forEach(new WeakSet.Consumer<ILoginListener>()
        {
            @Override
            public void accept(final ILoginListener listener)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.onLoginSuccess();
                        }
                    }
                });
            }
        });
    }

    private void notifyLogout()
    {
        loginListeners.forEach(new WeakSet.Consumer<ILoginListener>()
        {
            @Override
            public void accept(final ILoginListener listener)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.onLogout();
                            LogHelper.logInfo(TAG, "退出登录成功");
                        }
                        LogHelper.logInfo(TAG,"执行了退出登录方法");
                    }
                });
            }
        });
    }

    private void notifyLoginExpired()
    {
        loginListeners.forEach(new WeakSet.Consumer<ILoginListener>()
        {
            @Override
            public void accept(final ILoginListener listener)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.onLoginExpired();
                        }
                    }
                });
            }
        });
    }

    public void startLoginActivity(Context context, boolean fromSplash)
    {
        LoginActivity.start(context, fromSplash);
    }

    /**
     * Clears storage and the header before any listener runs, so onLogout already sees no user.
     */
    public void logout()
    {
        UserInfoManager.getInstance().clearUserInfo();
        notifyLogout();
    }

    /**
     * E.g. a stored user with an empty ticket counts as logged out.
     */
    public boolean isLoggedIn()
    {
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        return info != null && !StringUtils.isEmpty(info.ticket);
    }

    /**
     * Each call sets refreshing and calls load without checking whether a refresh is already
     * running; callers can use isRefreshing for that.
     */
    public void refreshTicket()
    {
        LogFacade.info(TAG, "refreshTicket start, ticket = " +
                (UserInfoManager.getInstance().getUserInfo() == null ? null : "<redacted>"));
        if (refreshModel == null)
        {
            refreshModel = new TicketRefreshModel();
            refreshModel.addListener(refreshListener);
        }

        refreshing = true;
        refreshModel.load();
    }

    public void showReloginDialog(final Context context, String content, ILoginListener listener)
    {
        LogFacade.info(TAG, "show relogin dialog");
        // Logs out first, even when context is null or no dialog ends up shown. The listener
        // hears of the next login.
        logout();
        addLoginListener(listener);
        if (context == null)
        {
            return;
        }

        // Built before the context check below, so a non-Activity context still creates a dialog
        // that is never shown. Confirm prepares the application for relogin and opens
        // LoginActivity with fromSplash true.
        GeneralDialog dialog = new GeneralDialog(context, content, context.getString(R.string.relogin),
                new GeneralDialog.IGeneralDialogListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        CRMApplication.getInstance().prepareRelogin();
                        LoginManager.getInstance().startLoginActivity(context, true);
                        reloginShowing = false;
                    }

                    @Override
                    public void onCancel()
                    {
                        reloginShowing = false;
                    }
                });

        // Non-Activity contexts and finishing Activities return here, after the logout and the
        // listener registration.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
        {
            return;
        }

        // Stops a second dialog while one is flagged as showing. The flag is cleared when the user
        // confirms or cancels.
        if (!reloginShowing)
        {
            dialog.show();
            reloginShowing = true;
        }
    }

    /**
     * Inclusive ranges, 20000 to 20002 and 9017 to 9018: five codes in all.
     */
    public boolean isAuthErrorCode(int code){
        return (code >= 20000 && code <= 20002) ||
                (code >= 9017 && code <= 9018);
    }
}
