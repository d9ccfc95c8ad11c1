/*
 * Parcelable that carries a result callback across processes as a binder. The first time the
 * original instance is written to a parcel, it creates a ReceiverStub whose deliverResult runs
 * this object's deliverResult, on the handler or directly. An instance read back from a parcel
 * keeps the remote callback instead and has no handler.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class CallbackReceiver implements Parcelable {

  public ResultCallback callback;
  public final Handler handler;

  public class ReceiverStub extends ResultCallback.Stub {
    @Override
    public void deliverResult(int resultCode, Bundle resultData) {
      // Posting a DeliverTask moves the work onto the handler's thread; with no handler it runs on
      // whatever thread made the call.
      if (handler != null) {
        handler.post(new DeliverTask(resultCode, resultData));
      } else {
        CallbackReceiver.this.deliverResult(resultCode, resultData);
      }
    }
  }

  public class DeliverTask implements Runnable {
    public final int resultCode;
    public final Bundle resultData;

    public DeliverTask(int resultCode, Bundle resultData) {
      this.resultCode = resultCode;
      this.resultData = resultData;
    }

    public void run() {
      CallbackReceiver.this.deliverResult(resultCode, resultData);
    }
  }

  /**
   * The original receiver: results sent to it (also through copies read back from a parcel) run on
   * this handler, or on the calling thread when it is null.
   */
  public CallbackReceiver(Handler handler) {
    this.handler = handler;
  }

  public CallbackReceiver(Parcel parcel) {
    this.handler = null;
    this.callback = ResultCallback.Stub.asInterface(parcel.readStrongBinder());
  }

  /**
   * Does nothing here; the stub and the task both route results to this method.
   */
  public void deliverResult(int resultCode, Bundle resultData) {
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    // The lock makes concurrent writes share a single stub, so every parcelled copy reaches the
    // same receiver; a copy read from a parcel already holds the remote callback and writes that
    // binder on.
    synchronized (this) {
      if (callback == null) {
        callback = new ReceiverStub();
      }
      ResultCallback cb = callback;
      parcel.writeStrongBinder(cb.asBinder());
    }
  }

  public static final Creator<CallbackReceiver> CREATOR = new Creator<CallbackReceiver>() {
    public CallbackReceiver createFromParcel(Parcel parcel) {
      return new CallbackReceiver(parcel);
    }

    public CallbackReceiver[] newArray(int size) {
      return new CallbackReceiver[size];
    }
  };
}
