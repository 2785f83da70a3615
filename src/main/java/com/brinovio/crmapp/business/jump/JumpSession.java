/*
 * Holds the target a jump session was started for and a pending flag, which starts false and
 * changes only through setPending.
 */
package com.brinovio.crmapp.business.jump;

public class JumpSession
{
    private boolean pending = false;
    private String target;

    public boolean isPending()
    {
        return pending;
    }

    public void setPending(boolean pending)
    {
        this.pending = pending;
    }

    public String getTarget()
    {
        return target;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }
}
