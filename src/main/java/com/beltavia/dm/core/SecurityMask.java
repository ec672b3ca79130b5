package com.beltavia.dm.core;

import com.beltavia.dm.security.ISecurityMask;

/**
 * A class for holding permission masks
 * <p>
 * Instances of this class are immutable.
 */
public final class SecurityMask implements ISecurityMask
{
    /**
     * Both masks are fixed at construction; the two cache fields below are derived from them and
     * never change the value the object represents.
     */
    private final long m_grant;
    private final long m_deny;
    
    /**
     * Lazily filled caches with no locking; concurrent first calls compute identical values, so a
     * race costs only duplicate work.
     */
    private String m_hashValue = null;
    private int m_hashCode = 0;
    
    /**
     * Constructor for security mask.
     * 
     * @param grant the set of rights that are granted
     * @param deny the set of rights that are denied
     */
    public SecurityMask(long grant, long deny)
    {
        this.m_grant = grant;
        this.m_deny = deny;
    }
    
    @Override
    public long getDeny()
    {
        return m_deny;
    }

    @Override
    public long getGrant()
    {
        return m_grant;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if(null == obj)
            return false;
        
        //TODO Shouldn't we also compare the implementation class?  And should that be the class in the object or ours?
        if(!(obj instanceof ISecurityMask) )
            return false;
        
        ISecurityMask secmask = (ISecurityMask) obj;
        
        return ((getGrant() == secmask.getGrant()) && (getDeny() == secmask.getDeny()));
    }
    
    /**
     * The hash comes from toString, which encodes only the five lettered bits, so masks differing
     * only in other bits collide; equal masks still hash equally.
     */
    @Override
    public int hashCode()
    {
        // Zero doubles as "not yet computed", so a mask whose string hashes to zero recomputes on
        // every call.
        if(0 == m_hashCode)
        {
         // Compute the hashcode over the string version
            m_hashCode = this.toString().hashCode();
         }
        return m_hashCode;
    }
    
    @Override
    public String toString()
    {
        // To save time and memory we lazy create the string interned value
        if(null == m_hashValue)
        {
            StringBuilder buf = new StringBuilder("(Grant:");
            buf.append(permissionToString(getGrant()));
            buf.append("-Deny:");
            buf.append(permissionToString(getDeny()));
            buf.append(")");
            // Interning makes equal masks share one string instance, even when two threads build
            // it at once.
            m_hashValue = buf.toString().intern();
        }
        return m_hashValue;
    }

    /** Return a short string representing the input rights bitmask */
    public static final String permissionToString(long permission)
    {
        // Letters come out in the fixed order D, W, R, L, S; other bits are dropped and zero
        // yields an empty string. Example: 0x13 gives "RLS", 0x0F gives "DWRL".
        StringBuilder buf = new StringBuilder();
        // doCreate = 0x0008l;
        if((permission & 8L) != 0)
        {
            buf.append('D');
        }
        // doWrite = 0x0004l;
        if((permission & 4L) != 0)
        {
            buf.append('W');
        }
        // doRead = 0x0002l; // includes search
        if((permission & 2L) != 0)
        {
            buf.append('R');
        }
        // doList = 0x0001l;
        if((permission & 1L) != 0)
        {
            buf.append('L');
        }
        // doSave = 0x0010;
        if((permission & 0x10L) != 0)
        {
            buf.append('S');
        }
        return buf.toString();
    }

    @Override
    public long applyMask(long right)
    {
        // Deny overrides grant. With right 0x07, grant 0x06 and deny 0x02, this step gives 0x06
        // and the next gives 0x04.
        long tmp = ((right) & getGrant());
        // This early return gives the same result the full expression would.
        if(0l == tmp)
        {
            // No rights left - return 0
            return tmp;
        }
        tmp = tmp & (~getDeny());
        return tmp;
    }
}
