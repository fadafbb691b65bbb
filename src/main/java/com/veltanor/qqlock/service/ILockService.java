/*
 * Binder interface through which clients drive the lock service. Clients can add or remove locked
 * packages, mark them opened or unlocked, control the delay-lock timer and switch notifications.
 * Callers get an ILockService from asInterface, which returns the local Stub in the same process
 * and a Proxy otherwise. Each Proxy method writes the interface token and its arguments into a
 * Parcel and sends a fixed code. Stub.onTransact checks the token, reads the arguments in the same
 * order and calls the implementation, such as LockWechatService's LockBinder. Codes and argument
 * order must match on both sides.
 */
package com.veltanor.qqlock.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILockService extends IInterface {
	/**
	 * 添加锁定应用
	 * @param packageName
	 * @throws RemoteException
	 */
	public void addLockedApp(String packageName) throws RemoteException;

	/**
	 * 移除锁定应用
	 * @param packageName
	 * @throws RemoteException
	 */
	public void removeLockedApp(String packageName) throws RemoteException;

	/**
	 * 标记应用已打开
	 * @param packageName
	 * @throws RemoteException
	 */
	public void markAppOpened(String packageName) throws RemoteException;

	/**
	 * 标记锁定已经解除
	 * @throws RemoteException
	 */
	public void markPendingDone() throws RemoteException;

	/**
	 * 取消延时锁定并立即锁定
	 * @throws RemoteException
	 */
	public void destroyDelayAlarm() throws RemoteException;

	/**
	 * 开启延时锁定
	 * @param delay
	 * @throws RemoteException
	 */
	public void openDelayAlarm(int delay) throws RemoteException;

	/**
	 * 改变定时值
	 * @param delay
	 * @throws RemoteException
	 */
	public void changeDelayAlarm(int delay) throws RemoteException;

	/**
	 * 设置通知开关
	 * @param enabled
	 * @throws RemoteException
	 */
	public void setNotifyEnabled(boolean enabled) throws RemoteException;

	/**
	 * Server-side base: a subclass implements the eight interface methods, and incoming
	 * transactions reach them through onTransact using the TRANSACTION_ codes below.
	 */
	abstract class Stub extends Binder implements ILockService {
		/**
		 * 添加锁定应用
		 */
		static final int TRANSACTION_addApp = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * 移除锁定应用
		 */
		static final int TRANSACTION_removeApp = (IBinder.FIRST_CALL_TRANSACTION + 1);
		/**
		 * 标记应用已打开
		 */
		static final int TRANSACTION_markOpened = (IBinder.FIRST_CALL_TRANSACTION + 2);
		/**
		 * 标记锁定已经解除
		 */
		static final int TRANSACTION_markPendingDone = (IBinder.FIRST_CALL_TRANSACTION + 3);
		/**
		 * 定时器:立即锁定
		 */
		static final int TRANSACTION_destroyDelay = (IBinder.FIRST_CALL_TRANSACTION + 4);
		/**
		 * 定时器:开启
		 */
		static final int TRANSACTION_openDelay = (IBinder.FIRST_CALL_TRANSACTION + 5);
		/**
		 * 定时器:设置值改变
		 */
		static final int TRANSACTION_changeDelay = (IBinder.FIRST_CALL_TRANSACTION + 6);
		/**
		 * 设置开关
		 */
		static final int TRANSACTION_setNotifyEnabled = (IBinder.FIRST_CALL_TRANSACTION + 7);

		/**
		 * Interface token that every Proxy call writes and enforceInterface checks; it is also the
		 * key that attachInterface and queryLocalInterface use, so both sides must share the same
		 * string.
		 */
		private static final String DESCRIPTOR = "com.veltanor.qqlock.service.ILockService";

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ILockService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A caller in the same process gets the Stub itself, so its calls become plain method
			// calls with no parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ILockService))) {
				return ((ILockService) iin);
			}
			// For a remote binder, every call is wrapped so it is marshalled across processes.
			return new ILockService.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				// INTERFACE_TRANSACTION is the framework's descriptor query; replying with
				// DESCRIPTOR lets a caller check which interface this binder implements.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_addApp: {
					// enforceInterface throws if the caller's token differs, so a transaction
					// meant for another interface is rejected before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					String packageName = data.readString();
					this.addLockedApp(packageName);
					// writeNoException marks the call as successful, so the Proxy's readException
					// returns without throwing.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_removeApp: {
					data.enforceInterface(DESCRIPTOR);
					String packageName = data.readString();
					this.removeLockedApp(packageName);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_markOpened: {
					data.enforceInterface(DESCRIPTOR);
					String packageName = data.readString();
					this.markAppOpened(packageName);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_markPendingDone: {
					data.enforceInterface(DESCRIPTOR);
					this.markPendingDone();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_destroyDelay: {
					data.enforceInterface(DESCRIPTOR);
					this.destroyDelayAlarm();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_openDelay: {
					data.enforceInterface(DESCRIPTOR);
					int arg0 = data.readInt();
					this.openDelayAlarm(arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_changeDelay: {
					data.enforceInterface(DESCRIPTOR);
					int arg0 = data.readInt();
					this.changeDelayAlarm(arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setNotifyEnabled: {
					data.enforceInterface(DESCRIPTOR);
					// Booleans travel as ints: any nonzero value means true, matching the 1 or 0
					// that the Proxy writes.
					boolean enabled = (0 != data.readInt());
					this.setNotifyEnabled(enabled);
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled above go to Binder.onTransact, which returns false for codes it
			// does not recognise either.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side marshaller around the remote binder. Every method follows the same steps:
		 * obtain two parcels, write the token, write the arguments, transact, call readException,
		 * then recycle.
		 */
		private static class Proxy implements ILockService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void addLockedApp(String packageName) throws RemoteException {
				// Both parcels come from the Parcel pool and are returned in the finally block, so
				// they are recycled even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token has to come first, because onTransact's enforceInterface reads it
					// before any argument.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					// Flags 0 makes this a synchronous call that blocks until the server replies.
					remote.transact(Stub.TRANSACTION_addApp, data, reply, 0);
					// Rethrows here any exception that the server recorded in the reply.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void removeLockedApp(String packageName)
					throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					remote.transact(Stub.TRANSACTION_removeApp, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void markAppOpened(String packageName)
					throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					remote.transact(Stub.TRANSACTION_markOpened, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void markPendingDone() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_markPendingDone, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void destroyDelayAlarm() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_destroyDelay, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void openDelayAlarm(int delay) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The int follows the token, the order in which onTransact reads it with
					// readInt.
					data.writeInt(delay);
					remote.transact(Stub.TRANSACTION_openDelay, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void changeDelayAlarm(int delay) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(delay);
					remote.transact(Stub.TRANSACTION_changeDelay, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setNotifyEnabled(boolean enabled) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Encoded as 1 or 0 because the server decodes it with 0 != readInt().
					data.writeInt(enabled?1:0);
					remote.transact(Stub.TRANSACTION_setNotifyEnabled, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}
}
