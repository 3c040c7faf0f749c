/*
 * Client-side proxy that marshals getStatus over an IBinder and unpacks the long reply.
 */
package com.cmcm.cloud.engine.ui.binder;

class CloudUiLogicProxy implements CloudUiLogic {
	private android.os.IBinder remote;

	CloudUiLogicProxy(android.os.IBinder remote) {
		this.remote = remote;
	}

	@Override
	public android.os.IBinder asBinder() {
		return this.remote;
	}

	@Override
	public long getStatus() throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		long _result;
		try {
			// The token must equal the stub's DESCRIPTOR, because enforceInterface on the
			// receiving side checks it.
			_data.writeInterfaceToken("com.cmcm.cloud.engine.ui.binder.ICloudUiLogicBinder");
			remote.transact(CloudUiLogicStub.TRANSACTION_getStatus, _data, _reply, 0);
			// Rethrows any exception the remote side wrote before the result is read.
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			// Both parcels return to the pool even when transact or readException throws.
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

}
