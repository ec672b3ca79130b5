package com.beltavia.utils;

import com.beltavia.system.tools.StringTools;

/**
 * Tries to foresee the environment (standalone, server) and provides behavioral hints to the application.
 */
public final class EnvironmentHelper
{
	/**
	 * system property to overwrite repository pool size
	 */
	private static final String SYSPROP_CON_POOL_SIZE="rdp.con.pool.size";
	/**
	 * system property to overwrite maximum repository session age
	 */
	private static final String SYSPROP_CON_AGE_IN_SEC="rdp.con.age.in.sec";

	/**
	 * When set, the pool size is fixed at 20 and the connection age at 0, and the system
	 * properties are never read.
	 */
	private static boolean m_serverFlag = false;//by default false

	// default
	private static final int POOL_SIZE_DEFAULT = 10;
	private static final int POOL_SIZE_MINIMAL = 3;
	private static Integer POOL_SIZE_PER_USER = null;

	private static final int CON_AGE_DEFAULT = 600; // 10 minutes
	private static Integer CONNECTION_AGE_IN_SEC = null;

	private EnvironmentHelper()
	{
		// nothing to do
	}

	/**
	 * Marks whether the application runs in a server environment.
	 * 
	 * @param serverFlag
	 *            true for a server environment
	 */
	public static void setServerEnvironmentEnabled(boolean serverFlag)
	{
		m_serverFlag = serverFlag;
	}

	/**
	 * Checks if ad-hoc connections shall be supported.<br/>
	 * Always returns false.
	 */
	public static boolean isAdhocConnectionSupported()
	{
		return false;
	}

	/**
	 * <p>
	 * Returns maximum size of the pool of connections per user. The size can be given as system property or use a predefined default value.
	 * </p><br/>
	 * Never returns less than #POOL_SIZE_MINIMAL.
	 */
	public static int getMaxPoolSizePerUser()
	{
		if (isServerEnvironmentEnabled())
		{
			return 20;
		}

		int poolSizeDefault = POOL_SIZE_DEFAULT;

		// Read once and cached, so later changes to the system property have no effect. An
		// unparsable value falls back to the default of 10.
		if (null == POOL_SIZE_PER_USER)
		{
			// pool size
			String size = System.getProperty(SYSPROP_CON_POOL_SIZE);
			if (StringTools.isEmpty(size))
			{
				POOL_SIZE_PER_USER = poolSizeDefault;
			} else
			{
				try
				{
					POOL_SIZE_PER_USER = Integer.valueOf(size);
				} catch (Exception e)
				{
					POOL_SIZE_PER_USER = poolSizeDefault;
				}
			}
		}

		// The cached value is raised to at least 3, so "1" or "-4" both give 3. The cache itself
		// stores the raw value.
		return (null == POOL_SIZE_PER_USER) ? poolSizeDefault : Math.max(POOL_SIZE_MINIMAL, POOL_SIZE_PER_USER.intValue());
	}

	/**
	 * <p>
	 * Returns maximum repository session age of the session pool. The age can be given as system property or use a predefined default value.
	 * </p>
	 */
	public static int getMaxConnectionAge()
	{
		if (isServerEnvironmentEnabled())
		{
			return 0;
		}

		// Read once and cached like the pool size. An empty or unparsable value gives 600 seconds.
		// Other values are used as given, with no lower bound.
		if (null == CONNECTION_AGE_IN_SEC)
		{
			// con age
			String ageInSec = System.getProperty(SYSPROP_CON_AGE_IN_SEC);
			if (StringTools.isEmpty(ageInSec))
			{
				CONNECTION_AGE_IN_SEC = Integer.valueOf(CON_AGE_DEFAULT);
			} else
			{
				try
				{
					CONNECTION_AGE_IN_SEC = Integer.valueOf(ageInSec);
				} catch (Exception e)
				{
					CONNECTION_AGE_IN_SEC = Integer.valueOf(CON_AGE_DEFAULT);
				}
			}
		}

		return (null == CONNECTION_AGE_IN_SEC) ? CON_AGE_DEFAULT : CONNECTION_AGE_IN_SEC.intValue();
	}

	private static boolean isServerEnvironmentEnabled() // no fallback
	{
		return m_serverFlag;
	}
} // EOF
