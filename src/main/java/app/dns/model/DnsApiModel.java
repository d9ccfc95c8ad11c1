/*
 * Pairs a city name with a primary and secondary DNS address. Gson fills the two addresses from
 * the JSON keys "Primary" and "Secondary", and fills cityName from a key of the same name. The
 * object crosses a Parcel as three strings in a fixed order.
 */
package app.dns.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DnsApiModel implements Parcelable {

    public static final Creator<DnsApiModel> CREATOR = new Creator<DnsApiModel>() {

        public DnsApiModel createFromParcel(Parcel in) {
            return new DnsApiModel(in);
        }


        public DnsApiModel[] newArray(int size) {
            return new DnsApiModel[size];
        }

    };
    public String cityName;
    @SerializedName("Primary")
    public String primaryDns;
    @SerializedName("Secondary")
    public String secondaryDns;

    public DnsApiModel() {
    }


    /**
     * Reads city, primary, secondary, matching writeToParcel; swapping any two would swap those
     * fields on the receiving side.
     */
    public DnsApiModel(Parcel in) {
        this.cityName = in.readString();
        this.primaryDns = in.readString();
        this.secondaryDns = in.readString();
    }

    /**
     * Stores the three values as given, with no checks, so any of them may be null.
     */
    public DnsApiModel(String cityName, String primaryDns, String secondaryDns) {
        this.cityName = cityName;
        this.primaryDns = primaryDns;
        this.secondaryDns = secondaryDns;
    }


    public int describeContents() {
        return 0;
    }


    public String toString() {
        return "DNSAPIModel{" +
                "cityName='" + cityName + '\'' +
                ", primary='" + primaryDns + '\'' +
                ", secondary='" + secondaryDns + '\'' +
                '}';
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityName);
        dest.writeString(this.primaryDns);
        dest.writeString(this.secondaryDns);
    }
}
