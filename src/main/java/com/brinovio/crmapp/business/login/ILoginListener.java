/*
 * Callbacks that LoginManager posts to the main thread for login, logout and expiry events.
 */
package com.brinovio.crmapp.business.login;

public interface ILoginListener
{
    void onLoginSuccess();
    void onLogout();
    void onLoginExpired();
}
