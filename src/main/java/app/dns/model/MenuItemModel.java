/*
 * Describes one menu entry that Gson fills from the JSON keys menuname, menudisplayname, menuicon
 * and menureq.
 */
package app.dns.model;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Turns off Android lint's ParcelCreator check for this class.
 */
@SuppressLint("ParcelCreator")
public class MenuItemModel extends ParcelableModel {

    @SerializedName("menuname")
    public String menuName;
    @SerializedName("menudisplayname")
    public String menuDisplayName;
    /**
     * Declared as int, so Gson needs a numeric JSON value for menuicon.
     */
    @SerializedName("menuicon")
    public int menuIcon;
    @SerializedName("menureq")
    public String menuRequired;


    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {

    }
}
