/*
 * Receiving end of the CloudUiLogic binder protocol. onTransact unpacks incoming calls and
 * dispatches them to getStatus. asInterface gives callers either the local object or a
 * CloudUiLogicProxy.
 */
package com.cmcm.cloud.engine.ui.binder;

public abstract class CloudUiLogicStub extends android.os.Binder implements CloudUiLogic {
	private static final java.lang.String DESCRIPTOR = "com.cmcm.cloud.engine.ui.binder.ICloudUiLogicBinder";
	static final int TRANSACTION_getStatus = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;

	public CloudUiLogicStub() {
		// Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface finds
		// it within the same process.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into a CloudUiLogic
	 * interface, generating a proxy if needed.
	 */
	public static CloudUiLogic asInterface(android.os.IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// A local object is returned directly, with no parcel marshalling; otherwise a proxy wraps
		// the remote binder.
		if (((iin != null) && (iin instanceof CloudUiLogic))) {
			return ((CloudUiLogic) iin);
		}
		return new CloudUiLogicProxy(obj);
	}

	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
			throws android.os.RemoteException {
		switch (code) {
		// Answers interface queries with the descriptor string.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_getStatus: {
			// Throws SecurityException if the caller's interface token differs from DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			long _result = this.getStatus();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		}
		// Unknown codes fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
