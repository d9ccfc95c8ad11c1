/*
 * Client side of a binder interface that forwards a notification post to another process:
 * asInterface returns the local implementation for an in-process binder and otherwise wraps the
 * binder in a Proxy that parcels the call.
 */
package app.notify;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
  void post(String packageName, int id, String tag, Notification notification) throws RemoteException;

  abstract class Stub extends Binder implements NotificationSideChannel {
    public static NotificationSideChannel asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
      if (iInterface != null && iInterface instanceof NotificationSideChannel) {
        return (NotificationSideChannel) iInterface;
      }
      return new Proxy(binder);
    }

    public static class Proxy implements NotificationSideChannel {
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      public void post(String packageName, int id, String tag, Notification notif) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
          data.writeString(packageName);
          data.writeInt(id);
          data.writeString(tag);
          // The 1 or 0 marker tells the receiver whether a Notification follows, so a null one
          // survives the trip.
          if (notif != null) {
            data.writeInt(1);
            notif.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // No reply parcel is passed and flag 1 is set, so nothing comes back: no result and no
          // remote exception is read here.
          remote.transact(1, data, null, 1);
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
