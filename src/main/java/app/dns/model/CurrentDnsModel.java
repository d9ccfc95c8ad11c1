/*
 * Holds one DNS selection as a Parcelable value object. It carries a title, primary and secondary
 * server addresses, two further address strings, a plan name, and four flags for connected,
 * public, subscribed and ad-block state. Android rebuilds it from a Parcel through CREATOR and the
 * Parcel constructor. That constructor must read the fields in exactly the order writeToParcel
 * writes them, because a Parcel holds bare values with no field names.
 */
package app.dns.model;

import android.os.Parcel;

public class CurrentDnsModel extends ParcelableModel {

    /**
     * Android calls createFromParcel to rebuild an instance, and newArray to allocate a typed
     * array whose slots start null.
     */
    public static final Creator<CurrentDnsModel> CREATOR = new Creator<CurrentDnsModel>() {


        public CurrentDnsModel createFromParcel(Parcel in) {
            return new CurrentDnsModel(in);
        }


        public CurrentDnsModel[] newArray(int size) {
            return new CurrentDnsModel[size];
        }

    };
    public boolean isPublic;
    public String dnsIpAddress,dnsPublicIpAddress;
    public String subscribedPlan;
    public String dnsTitle;
    public String dnsPrimaryIp;
    public String dnsSecondaryIp;
    public boolean isConnected;
    public boolean isSubscribed;
    public boolean isAdBlockDns;

    /**
     * Leaves every string null and every flag false, for callers that fill the public fields
     * directly.
     */
    public CurrentDnsModel() {

    }

    /**
     * Reads title, primary IP, secondary IP, connected, public, IP address, public IP address,
     * subscribed, ad-block and plan, in that order. Each flag comes back as one byte, where any
     * non-zero value means true.
     */
    public CurrentDnsModel(Parcel in) {
        this.dnsTitle = in.readString();
        this.dnsPrimaryIp = in.readString();
        this.dnsSecondaryIp = in.readString();
        this.isConnected = in.readByte() != 0;
        this.isPublic = in.readByte() != 0;
        this.dnsIpAddress = in.readString();
        this.dnsPublicIpAddress = in.readString();
        this.isSubscribed = in.readByte() != 0;
        this.isAdBlockDns = in.readByte() != 0;
        this.subscribedPlan = in.readString();

    }


    public int describeContents() {
        return 0;
    }


    public String toString() {
        return "CurrentDNSModel{" +
                "dnsTitle='" + dnsTitle + '\'' +
                ", dnsPrimaryIp='" + dnsPrimaryIp + '\'' +
                ", dnsSecondaryIp='" + dnsSecondaryIp + '\'' +
                ", isConnected=" + isConnected +
                ", isPublic=" + isPublic +
                ", dnsIpAddress='" + dnsIpAddress + '\'' +
                ", dnsPublicIpAddress='" + dnsPublicIpAddress + '\'' +
                ", isSubScribed=" + isSubscribed +
                ", isAdBlockDns=" + isAdBlockDns +
                ", subScribedPlan='" + subscribedPlan + '\'' +
                '}';
    }


    /**
     * Writes each flag as the byte 1 or 0. Adding a field means inserting it at the same position
     * here and in the Parcel constructor, or every later field is read into the wrong member.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dnsTitle);
        dest.writeString(this.dnsPrimaryIp);
        dest.writeString(this.dnsSecondaryIp);
        dest.writeByte((byte) (this.isConnected ? 1 : 0));
        dest.writeByte((byte) (this.isPublic ? 1 : 0));
        dest.writeString(this.dnsIpAddress);
        dest.writeString(this.dnsPublicIpAddress);
        dest.writeByte((byte) (this.isSubscribed ? 1 : 0));
        dest.writeByte((byte) (this.isAdBlockDns ? 1 : 0));
        dest.writeString(this.subscribedPlan);
    }
}
