/*
 * Abstract base that adds nothing to Parcelable; each subclass parcels its own fields.
 */
package app.dns.model;

import android.os.Parcelable;

public abstract class ParcelableModel implements Parcelable {
}
