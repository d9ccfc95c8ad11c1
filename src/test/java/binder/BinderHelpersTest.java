/*
 * Checks the Stub and Proxy helpers of CustomTabsService, NotificationSideChannel and
 * ResultCallback, plus CallbackReceiver carried through a Parcel. asInterface must give null for
 * null, the object itself when the binder attached its own interface, and a Proxy otherwise.
 * Remote plays the receiving binder: it reads a transaction field by field in the order that
 * interface's Proxy must write it, so a token, order or null-flag mismatch shows up in its read
 * list. The receiver test parcels a CallbackReceiver, reads a copy, calls the copy's callback, and
 * expects the result on the original's Handler looper.
 */
package binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.customtabs.CustomTabsCallback;
import app.customtabs.CustomTabsService;
import app.notify.NotificationSideChannel;
import app.result.CallbackReceiver;
import app.result.ResultCallback;

/** The binder helpers: asInterface, the Proxies' parcels, CallbackReceiver through a parcel. */
@RunWith(RobolectricTestRunner.class)
public class BinderHelpersTest {
    /**
     * Interface tokens. Remote's enforceInterface checks the incoming token against them, and they
     * also select the field layout Remote reads.
     */
    private static final String TABS = "android.support.customtabs.ICustomTabsService";
    private static final String SIDE = "android.support.v4.app.INotificationSideChannel";

    /** A test's own remote end: reads what a Proxy wrote and answers true. */
    static class Remote extends Binder {
        /**
         * Holds the transaction code, then the flags, then each argument as read.
         */
        final List<Object> read = new ArrayList<>();
        /**
         * Must be set before any transaction; it picks both the expected token and the layout.
         */
        String descriptor;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Fails the transaction if the Proxy did not write this token first.
            data.enforceInterface(descriptor);
            read.add(code);
            read.add(flags);
            if (descriptor.equals(TABS)) {
                read.add(data.readStrongBinder());
                // A nullable parcelable is preceded by an int: 0 means null, any other value means
                // the object follows. The Bundle field uses the same rule.
                read.add(data.readInt() == 0 ? null : Uri.CREATOR.createFromParcel(data));
                read.add(data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data).getString("k"));
                // Only the size of the typed list is recorded.
                read.add(data.createTypedArrayList(Bundle.CREATOR).size());
            } else {
                read.add(data.readString());
                read.add(data.readInt());
                read.add(data.readString());
                read.add(data.readInt());
            }
            // The reply parcel may be null; when it is present, the reply is no exception followed
            // by 1, which the Proxy reads as true.
            if (reply != null) {
                reply.writeNoException();
                reply.writeInt(1);
            }
            return true;
        }
    }

    @Test
    public void asInterfaceGivesNullLocalObjectOrProxy() {
        // A null binder gives null from each asInterface.
        assertNull(CustomTabsService.Stub.asInterface(null));
        assertNull(NotificationSideChannel.Stub.asInterface(null));
        assertNull(ResultCallback.Stub.asInterface(null));

        CustomTabsService.Stub local = new CustomTabsService.Stub() {
            {
                // Attaching the TABS descriptor makes the binder its own local interface, so
                // asInterface returns the same object.
                attachInterface(this, TABS);
            }

            public boolean newSession(CustomTabsCallback callback) {
                return true;
            }

            public boolean mayLaunchUrl(CustomTabsCallback c, Uri u, Bundle e, List<Bundle> o) {
                return true;
            }

            public boolean warmup(long flags) {
                return true;
            }

            public IBinder asBinder() {
                return this;
            }
        };
        assertSame(local, CustomTabsService.Stub.asInterface(local));
        ResultCallback.Stub result = new ResultCallback.Stub() {
            public void deliverResult(int resultCode, Bundle resultData) {
            }
        };
        // No attachInterface call is made here, yet asInterface returns the same object, so the
        // ResultCallback.Stub constructor attaches it.
        assertSame(result, ResultCallback.Stub.asInterface(result));

        // A plain Binder has no local interface, so every asInterface wraps it in a Proxy.
        Binder remote = new Binder();
        assertTrue(CustomTabsService.Stub.asInterface(remote) instanceof CustomTabsService.Stub.Proxy);
        assertTrue(NotificationSideChannel.Stub.asInterface(remote) instanceof NotificationSideChannel.Stub.Proxy);
        assertTrue(ResultCallback.Stub.asInterface(remote) instanceof ResultCallback.Stub.Proxy);
    }

    @Test
    public void proxiesWriteTokenAndArgumentsInOrderWithNullFlags() throws Exception {
        Remote tabs = new Remote();
        tabs.descriptor = TABS;
        final Binder callbackBinder = new Binder();
        // The callback's asBinder returns callbackBinder, which is the binder the Proxy must
        // write.
        CustomTabsCallback callback = () -> callbackBinder;
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        List<Bundle> others = new ArrayList<>();
        others.add(new Bundle());
        others.add(new Bundle());
        // mayLaunchUrl goes out as code 4 with flags 0. The Uri is null and so flagged absent, the
        // extras carry "k" = "v", and the list holds two bundles.
        assertTrue(CustomTabsService.Stub.asInterface(tabs).mayLaunchUrl(callback, null, extras, others));
        assertEquals(List.of(4, 0, callbackBinder), tabs.read.subList(0, 3));
        assertNull(tabs.read.get(3));
        assertEquals("v", tabs.read.get(4));
        assertEquals(2, tabs.read.get(5));

        Remote side = new Remote();
        side.descriptor = SIDE;
        NotificationSideChannel.Stub.asInterface(side).post("pkg", 7, "tag", null);
        // one-way transaction 1, fields in order, notification flagged absent
        assertEquals(List.of(1, 1, "pkg", 7, "tag", 0), side.read);
    }

    /**
     * Records the result code, the bundle's "k" value and the looper the delivery ran on.
     */
    static class Receiver extends CallbackReceiver {
        final List<Object> results = new ArrayList<>();

        Receiver(Handler handler) {
            super(handler);
        }

        @Override
        public void deliverResult(int resultCode, Bundle resultData) {
            results.add(resultCode);
            results.add(resultData == null ? null : resultData.getString("k"));
            // The looper shows which thread delivered the result.
            results.add(Looper.myLooper());
        }
    }

    /**
     * Round-trips a receiver through a Parcel. The data position is reset to 0 so the read starts
     * where the write began.
     */
    private static CallbackReceiver throughParcel(CallbackReceiver original) {
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading back through CREATOR gives a copy whose callback binder leads to the original.
        CallbackReceiver copy = CallbackReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void receiverReadBackFromParcelDeliversToTheOriginalOnItsHandler() throws Exception {
        // A separate thread makes the looper check tell Handler delivery apart from a direct call.
        HandlerThread thread = new HandlerThread("results");
        thread.start();
        Receiver original = new Receiver(new Handler(thread.getLooper()));
        CallbackReceiver copy = throughParcel(original);
        Bundle data = new Bundle();
        data.putString("k", "v");
        // The call is made on the copy, but the results appear in the original.
        copy.callback.deliverResult(5, data);
        // Delivery is posted to the original's Handler, so that looper has to be idled before the
        // check.
        shadowOf(thread.getLooper()).idle();
        assertEquals(List.of(5, "v", thread.getLooper()), original.results);
        // Quitting stops the background thread once the check is done.
        thread.quit();

        // without a handler the result runs at once; through a Proxy the bundle's absence survives
        Receiver direct = new Receiver(null);
        CallbackReceiver directCopy = throughParcel(direct);
        // The Proxy wraps the copy's callback binder, so this call goes through a parcel.
        new ResultCallback.Stub.Proxy(directCopy.callback.asBinder()).deliverResult(2, null);
        assertEquals(2, direct.results.get(0));
        assertNull(direct.results.get(1));
    }
}
