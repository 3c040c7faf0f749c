/*
 * Process-wide ProviderOperator bound to EngineDatabaseProvider's content URI and authority;
 * getInstance is synchronized, so concurrent first calls share a single instance.
 */
package com.cmcm.cloud.db;

import com.cmcm.cloud.sync.provider.ProviderOperator;

public class EngineProviderConfig extends ProviderOperator
{

	private static EngineProviderConfig instance = null;

	public static synchronized EngineProviderConfig getInstance()
	{
		if (instance == null)
		{
			instance = new EngineProviderConfig();
		}
		return instance;
	}

	@Override
	protected String getBaseUri()
	{
		return EngineDatabaseProvider.CONTENT_URI;
	}

	@Override
	protected String getAuthority()
	{
		return EngineDatabaseProvider.AUTHORITY;
	}

}
