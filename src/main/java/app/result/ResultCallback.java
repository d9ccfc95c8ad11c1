package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a CallbackReceiver read back from a parcel delivers a result to
 * the original one. A call is transaction 1, one-way: interface token, result code, then the
 * bundle flagged 1 (followed by the bundle) or 0 when null.
 */
public interface ResultCallback extends IInterface {
  void deliverResult(int resultCode, Bundle resultData) throws RemoteException;

  abstract class Stub extends Binder implements ResultCallback {
    public static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null, a binder of this process its local object, any other a Proxy.
     */
    public static ResultCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface instanceof ResultCallback) {
        return (ResultCallback) iInterface;
      }
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code == 1) {
        data.enforceInterface(DESCRIPTOR);
        int resultCode = data.readInt();
        Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        deliverResult(resultCode, resultData);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements ResultCallback {
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public void deliverResult(int resultCode, Bundle resultData) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(resultCode);
          if (resultData != null) {
            data.writeInt(1);
            resultData.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // IBinder.FLAG_ONEWAY: no reply
          remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }
    }
  }
}
