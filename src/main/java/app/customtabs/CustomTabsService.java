/*
 * Client side of a binder interface for a browser-tab service. asInterface returns the service
 * object itself when the binder lives in this process, or else a Proxy. The Proxy packs each
 * call's arguments into a Parcel and sends it through transact with a fixed transaction code.
 * Every Proxy call writes the interface token first, then its arguments, and reads the result from
 * the reply Parcel, where any nonzero int means true.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface CustomTabsService extends IInterface {
  boolean newSession(CustomTabsCallback callback) throws RemoteException;

  boolean mayLaunchUrl(
      CustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles)
      throws RemoteException;

  boolean warmup(long flags);

  abstract class Stub extends Binder implements CustomTabsService {
    public static CustomTabsService asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      // A binder from the same process returns its local object here, so calls skip parceling; a
      // remote binder returns null and is wrapped in a Proxy.
      IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
      if (iInterface != null && iInterface instanceof CustomTabsService) {
        return (CustomTabsService) iInterface;
      }
      return new Proxy(binder);
    }

    public static class Proxy implements CustomTabsService {
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      public boolean warmup(long flags) {
        // warmup declares no RemoteException, so any failure is rethrown unchecked.
        try {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeLong(flags);
            remote.transact(2, data, reply, 0);
            // Rethrows any exception the remote side recorded in the reply, before the boolean
            // result is read.
            reply.readException();
            return reply.readInt() != 0;
          } finally {
            // Both parcels go back to the pool whether transact succeeds or throws.
            reply.recycle();
            data.recycle();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }

      @Override
      public boolean newSession(CustomTabsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // A null callback is written as a null binder.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          remote.transact(3, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean mayLaunchUrl(
          CustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // A 1 or 0 marker comes before each nullable argument, so the receiver can tell a null
          // Uri or Bundle from a written one; the write order here must match the order the
          // service reads.
          if (url != null) {
            data.writeInt(1);
            url.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          if (extras != null) {
            data.writeInt(1);
            extras.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeTypedList(otherLikelyBundles);
          remote.transact(4, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
  }
}
