package app.dns.model;

import android.annotation.SuppressLint;
import android.os.Parcel;

import f.e.e.b0.b_2;

@SuppressLint("ParcelCreator")
public class MenuItemModel extends ParcelableModel {

    @b_2("menuname")
    public String menuName;
    @b_2("menudisplayname")
    public String menuDisplayName;
    @b_2("menuicon")
    public int menuIcon;
    @b_2("menureq")
    public String menuRequired;


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {

    }
}
