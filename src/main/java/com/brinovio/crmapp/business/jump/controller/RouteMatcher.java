/*
 * Routes a destination path against an address. The constructor strips leading and trailing
 * slashes from the destination once. dispatch then calls onMatch when the two are equal; when the
 * destination only starts with the address, it hands the path to every registered handler whose
 * pattern equals the segment at index 1. The address can change through setAddress but the
 * destination is fixed, so handlers should be added before dispatch.
 */
package com.brinovio.crmapp.business.jump.controller;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteMatcher
{
    private static final String TAG = RouteMatcher.class.getSimpleName();

    private String address;
    private String destination;
    private String srcDestination;
    private List<RouteHandler> handlers = new ArrayList<RouteHandler>();

    public RouteMatcher(String address, String srcDest)
    {
        LogHelper.logInfo(TAG, "这个address地址：" + address);
        LogHelper.logInfo(TAG, "源目标srcDestination地址：" + srcDest);
        this.address = address;
        this.srcDestination = srcDest;
        this.destination = trimSlashes(srcDest);
        LogHelper.logInfo(TAG, "过滤后的destination地址:" + destination);
    }

    /**
     * Ignores null and an instance already present. The check is by identity, so two equal but
     * distinct handlers are both kept.
     */
    public void addHandler(RouteHandler handler)
    {
        if (handler != null)
        {
            boolean have = false;
            for (RouteHandler h : handlers)
            {
                if (h == handler)
                {
                    have = true;
                }
            }
            if (!have)
            {
                handlers.add(handler);
            }
        }
    }

    /**
     * Returns "" for null, empty or all-slash input; e.g. '//a/b/' becomes 'a/b'. startSplash ends
     * as the count of leading slashes minus one, so -1 means there were none.
     */
    private String trimSlashes(String destination)
    {
        String result;
        if (StringUtils.isEmpty(destination))
        {
            result = "";
        }
        else
        {
            int startSplash = -1;
            for (int i = 0; i < destination.length(); i++)
            {
                if ("/".equals("" + destination.charAt(i)))
                {
                    startSplash++;
                    //头部的/遍历结束继续
                }
                else
                {
                    break;
                }
            }
            if (startSplash != -1)
            {
                if (startSplash == destination.length() - 1)
                {
                    //所有字符都是/
                    return "";
                }
                destination = destination.substring(startSplash + 1);
            }
            if (StringUtils.isEmpty(destination))
            {
                return "";
            }
            int endSplash = destination.length();
            for (int i = destination.length() - 1; i>=0; i--)
            {
                if ("/".equals("" + destination.charAt(i)))
                {
                    endSplash--;
                    //尾部的/遍历结束继续
                }
                else
                {
                    break;
                }
            }
            if (endSplash <= 0)
            {
                //所有字符都是/
                return "";
            }
            result = destination.substring(0, endSplash);
            if (StringUtils.isEmpty(result))
            {
                return "";
            }
        }
        return result;
    }
    public abstract void onMatch();

    public void dispatch()
    {
        // Does nothing when either string is empty.
        if (StringUtils.isEmpty(address) || StringUtils.isEmpty(destination))
        {
            return;
        }
        if (address.equals(destination))
        {
            onMatch();
        }
        else if (destination.startsWith(address))
        {
            // E.g. address 'order' and destination 'order/detail/42' give act 'detail' and params
            // 'detail/42', so the act stays in params. The prefix test is on characters, so
            // 'orders/list' also gets here, and act is taken from index 1 of the whole
            // destination, not from after the address.
            String[] split = destination.split("/");
            // A destination with no '/' after the prefix, such as 'orderX', splits into one part
            // and stops here.
            if (split == null || split.length < 2)
            {
                return;
            }

            //形如 address/act/...，act 用于匹配 handler
            String act = split[1];
            StringBuilder actParams = new StringBuilder();
            for (int i = 1; i < split.length; i++)
            {
                actParams.append(split[i]);
                if (i != split.length - 1)
                {
                    actParams.append("/");
                }
            }
            String params = actParams.toString();

            // Every handler whose pattern equals act runs, in the order the handlers were added.
            for (RouteHandler handler : handlers)
            {
                if (handler.matches(act))
                {
                    handler.onPathMatched(params);
                }
            }
        }
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getAddress()
    {
        return address;
    }

}
