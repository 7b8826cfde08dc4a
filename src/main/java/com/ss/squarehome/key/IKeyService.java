/*
 * Binder IPC contract with two int queries: overall status, and status for a given package name.
 * Stub is the server side, and onTransact decodes transaction codes into calls on the
 * implementation. asInterface hands back the local object when in-process, or wraps a remote
 * binder in Proxy, which marshals each call into Parcels. Both sides must agree on DESCRIPTOR,
 * transaction numbering, and the order of argument and result fields.
 */
package com.ss.squarehome.key;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKeyService extends IInterface {
	public abstract int getStatus() throws RemoteException;
	public abstract int getStatusFor(String packageName) throws RemoteException;
	
	public static abstract class Stub extends Binder implements IKeyService {
		private static final String DESCRIPTOR = "com.ss.squarehome.key.IKeyService";

		static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getStatusFor = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder yields null; a same-process binder returns its own object, so calls skip
		 * parceling.
		 */
		public static IKeyService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface != null && (iface instanceof IKeyService))
				return (IKeyService) iface;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				// Answers descriptor queries from the framework.
				reply.writeString(DESCRIPTOR);
				return true;

			case TRANSACTION_getStatus:
				// Rejects parcels whose leading token is not DESCRIPTOR, which Proxy always writes
				// first.
				data.enforceInterface(DESCRIPTOR);
				int ret = getStatus();
				// The no-exception header must come before the result because Proxy calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(ret);
				return true;

			case TRANSACTION_getStatusFor:
				data.enforceInterface(DESCRIPTOR);
				ret = getStatusFor(data.readString());
				reply.writeNoException();
				reply.writeInt(ret);
				return true;
			}
			// Unknown codes fall through to the Binder default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IKeyService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public int getStatus() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int status;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getStatus, data, reply, 0);
					reply.readException();
					status = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return status;
			}

			@Override
			public int getStatusFor(String packageName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int status;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The string follows the token, matching the order in which the stub reads it.
					data.writeString(packageName);
					mRemote.transact(TRANSACTION_getStatusFor, data, reply, 0);
					reply.readException();
					status = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return status;
			}
		}
	}
}
