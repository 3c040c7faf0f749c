/*
 * Binder interface with one remote call, getStatus, which returns a long.
 */
package com.cmcm.cloud.engine.ui.binder;

public interface CloudUiLogic extends android.os.IInterface
{
		public long getStatus() throws android.os.RemoteException;
	
}
