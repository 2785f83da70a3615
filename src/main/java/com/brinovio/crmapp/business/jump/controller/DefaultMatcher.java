/*
 * A RouteMatcher whose exact-match callback forwards to an optional AllMatchListener. While no
 * listener is set, an exact match does nothing, and handler matches on sub-paths never reach the
 * listener.
 */
package com.brinovio.crmapp.business.jump.controller;

/**
 * 此类特意透露了一个监听整个跳转的回调，请谨慎使用
 */
public class DefaultMatcher extends RouteMatcher
{
    private AllMatchListener listener;

    public interface AllMatchListener
    {
        public void onAllMatch();
    }

    public DefaultMatcher(String address, String srcDestination)
    {
        super(address, srcDestination);
    }

    @Override
    public void onMatch()
    {
        if (listener != null)
        {
            listener.onAllMatch();
        }
    }

    public void setListener(AllMatchListener listener)
    {
        this.listener = listener;
    }
}
