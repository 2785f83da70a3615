/*
 * Turns a jump URL into a JumpAction. buildJumpAction splits the URL at '?' into route and query,
 * splits the route at '://' into scheme and path, and resolves the jump type from the scheme. Only
 * for native jumps does it decode the query into a parameter map. parseAction feeds it an Action's
 * jumpUrl and copies the report name; parseUrl feeds it a raw string.
 */
package com.brinovio.crmapp.business.jump;

import android.text.TextUtils;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.utils.LogHelper;

import java.net.URLDecoder;
import java.util.HashMap;

public class JumpParser
{
    private static final String TAG = "JumpParser";
	private static final String QUERY_SEPARATOR = "\\?";

    /**
     * Returns null when the action is null or its jumpUrl is null.
     */
    public static JumpAction parseAction(String sourcePage, Action action)
    {
        JumpAction jumpAction = null;
        if (action != null)
        {
            LogHelper.logInfo(TAG, "jumpUrl = " + action.jumpUrl);
            jumpAction = buildJumpAction(sourcePage, action.jumpUrl);
            if (jumpAction != null)
            {
                jumpAction.setReportName(action.reportName);
            }
        }
        return jumpAction;
    }

    /**
     * Returns null for a null or empty url; any other url yields a JumpAction.
     */
    public static JumpAction parseUrl(String sourcePage, String url)
    {
        JumpAction jumpAction = null;
        if (!TextUtils.isEmpty(url))
        {
            jumpAction = buildJumpAction(sourcePage, url);
            if (jumpAction != null && !TextUtils.isEmpty(jumpAction.getParam(JumpManager.IntentKeys.CL)))
            {
            }
        }

        return jumpAction;
    }

	private static JumpAction buildJumpAction(String sourcePage, String destinationUrl)
	{
        JumpAction action = null;
        LogFacade.info(TAG, destinationUrl);
		if (destinationUrl != null)
		{
            action = new JumpAction();
			action.setUrl(destinationUrl);
            action.setSourcePage(sourcePage);

            String route = null;
			String query = null;
            if (destinationUrl.contains("?"))
            {
                String[] jumpSplit = destinationUrl.split(QUERY_SEPARATOR);
                if (jumpSplit.length == 2)
                {
                    route = jumpSplit[0];
                    query = jumpSplit[1];
                }
            }
            else
            {
                route = destinationUrl;
            }

            if (!StringUtils.isEmpty(route) && route.contains("://"))
			{
                String[] schemeSplit = route.split("://");
                if (schemeSplit.length == 2)
                {
                	action.setScheme(schemeSplit[0]);
                	action.setPath(schemeSplit[1]);
                }
			}
			
            // Without a parsable scheme the whole route becomes the path, e.g. 'home/list' gives
            // path 'home/list' and no scheme.
            if (StringUtils.isEmpty(action.getPath()))
			{
				action.setPath(route);
			}
			
			// Must run before the query is parsed, since params are only filled for native jumps.
			resolveJumpType(action);

			//解析query参数部分
			if (!StringUtils.isEmpty(query) && action.getJumpType() == JumpAction.JumpType.TYPE_NATIVE_JUMP)
			{
				// E.g. 'type=1&name=a%20b' gives {type=1, name=a b}. A pair with no '=', with '='
				// first, or with an empty value is dropped, and for a repeated key the last one
				// wins.
				String[] queryParams = query.split("&");
				if (queryParams != null && queryParams.length > 0)
				{
					HashMap<String, String> paramMap = new HashMap<String, String>();

					for (int i = 0; i < queryParams.length; i++)
					{
						int listSpit = queryParams[i].indexOf("=");
						
						if (listSpit <= 0 || listSpit >= queryParams[i].length())
						{
							continue;
						}
						String key = queryParams[i].substring(0, listSpit);
						String value = queryParams[i].substring(listSpit + 1, queryParams[i].length());
						
						if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
						{
							// The one-argument URLDecoder.decode uses the platform default charset
							// and turns '+' into a space.
							paramMap.put(key, URLDecoder.decode(value));
						}
					}
					action.setParams(paramMap);
				}
			}
		}
        return action;
	}

	private static void resolveJumpType(JumpAction action)
    {
        // An empty scheme counts as native. Only a scheme equal to JumpManager.SCHEME counts as
        // H5; any other scheme is native.
        if (action == null || StringUtils.isEmpty(action.getScheme()))
        {
            action.setJumpType(JumpAction.JumpType.TYPE_NATIVE_JUMP);
            return;
        }

        if (action.getScheme().equals(JumpManager.SCHEME))
        {
            action.setJumpType(JumpAction.JumpType.TYPE_H5_JUMP);
        }
        else
        {
            action.setJumpType(JumpAction.JumpType.TYPE_NATIVE_JUMP);
        }
    }
}
