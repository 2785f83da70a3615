/*
 * Base for handlers on a RouteMatcher: matches tests the segment after the address for exact,
 * case-sensitive equality with the stored pattern, and onPathMatched gets the joined path.
 */
package com.brinovio.crmapp.business.jump.controller;

public abstract class RouteHandler
{
	protected String path;

	public RouteHandler(String pattern)
	{
		this.path = pattern;
	}

    public boolean matches(String destination)
    {
        return path.equals(destination);
    }

	public abstract void onPathMatched(String params);
}
