/*
 * Holds a public DNS server address and a location label. Gson reads them from the JSON keys "ip"
 * and "country". The object is parcelled as two strings, ip first.
 */
package app.dns.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class PublicDnsModel extends ParcelableModel {

    public static final Creator<PublicDnsModel> CREATOR = new Creator<PublicDnsModel>() {

        public PublicDnsModel createFromParcel(Parcel in) {
            return new PublicDnsModel(in);
        }


        public PublicDnsModel[] newArray(int size) {
            return new PublicDnsModel[size];
        }

    };
    @SerializedName("ip")
    public String ip;
    /**
     * The JSON key "country" is stored in the field named city.
     */
    @SerializedName("country")
    public String city;

    public PublicDnsModel() {
    }

    /**
     * Reads ip and then city, the same order writeToParcel writes them.
     */
    public PublicDnsModel(Parcel in) {
        this.ip = in.readString();
        this.city = in.readString();
    }


    public int describeContents() {
        return 0;
    }


    public String toString() {
        return "PublicDNSModel{" +
                "IP='" + ip + '\'' +
                ", city='" + city + '\'' +
                '}';
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ip);
        dest.writeString(this.city);
    }
}
