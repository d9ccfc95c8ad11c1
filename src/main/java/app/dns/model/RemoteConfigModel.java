/*
 * Holds the app's remote settings in one object: a help URL, two private-DNS unlock flags, a list
 * of private DNS entries and about-screen text. It also carries version and update fields, paired
 * ad unit IDs and two external API strings. The object is rebuilt from a Parcel by a constructor
 * that must read each value in the same order writeToParcel writes it. The two nested types parcel
 * themselves and are reached through the list and the about field.
 */
package app.dns.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RemoteConfigModel implements Parcelable {

    public static final Creator<RemoteConfigModel> CREATOR = new Creator<RemoteConfigModel>() {

        public RemoteConfigModel createFromParcel(Parcel in) {
            return new RemoteConfigModel(in);
        }


        public RemoteConfigModel[] newArray(int size) {
            return new RemoteConfigModel[size];
        }

    };
    public String helpUrl;
    public boolean privateDnsUnlock, privateDnsUnlockAds;
    /**
     * Starts null. writeTypedList records a null list with a marker, and createTypedArrayList
     * returns null for it, so null survives a round trip.
     */
    public List<PrivateDnsUrlModel> privateDnsUrls = null;
    public AboutModel aboutModel;
    public boolean versionCheck, versionForceUpdate;
    public String versionName, versionUpdateMsg, adAppId, versionDownloadUrl, versionUpdateMsgImage;
    public String adBannerAdId1, adBannerAdId2;
    public String adInterstitialAdId1, adInterstitialAdId2;
    public String adRewardAdId1, adRewardAdId2;
    public String adAppOpenAdId1, adAppOpenAdId2;
    public String externalPrimaryApi, externalSecondaryApi;
    public String adNativeAdId2, adNativeAdId1;


    /**
     * Parcelled as a raw int between adAppId and versionUpdateMsg, so its position in both methods
     * must stay aligned.
     */
    public int versionCode;

    public RemoteConfigModel() {
    }

    /**
     * The read order differs from the field declaration order, for example adAppId comes right
     * after versionName, and native IDs come before app-open and reward IDs. Only writeToParcel's
     * order counts. Dropping one read, say adBannerAdId1, would shift every later string by one,
     * so adBannerAdId1 would get the second banner ID.
     */
    public RemoteConfigModel(Parcel in) {
        this.helpUrl = in.readString();
        this.privateDnsUnlock = in.readByte() != 0;
        this.privateDnsUnlockAds = in.readByte() != 0;
        // Rebuilds each list element through PrivateDnsUrlModel.CREATOR.
        this.privateDnsUrls = in.createTypedArrayList(PrivateDnsUrlModel.CREATOR);
        // writeParcelable stored the class name, and AboutModel's class loader lets it be resolved
        // here; a null aboutModel reads back as null.
        this.aboutModel = in.readParcelable(AboutModel.class.getClassLoader());
        this.versionCheck = in.readByte() != 0;
        this.versionForceUpdate = in.readByte() != 0;
        this.versionName = in.readString();
        this.adAppId = in.readString();
        this.versionCode = in.readInt();
        this.versionUpdateMsg = in.readString();
        this.versionUpdateMsgImage = in.readString();
        this.versionDownloadUrl = in.readString();
        this.externalPrimaryApi = in.readString();
        this.externalSecondaryApi = in.readString();
        this.adBannerAdId1 = in.readString();
        this.adBannerAdId2 = in.readString();
        this.adInterstitialAdId1 = in.readString();
        this.adInterstitialAdId2 = in.readString();
        this.adNativeAdId1 = in.readString();
        this.adNativeAdId2 = in.readString();
        this.adAppOpenAdId1 = in.readString();
        this.adAppOpenAdId2 = in.readString();
        this.adRewardAdId1 = in.readString();
        this.adRewardAdId2 = in.readString();
    }


    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Labels mostly use snake_case names rather than the field names. The list prints through
        // PrivateDnsUrlModel.toString, while aboutModel prints with Object's default form.
        return "RemoteConfigModel{" + "helpUrl='" + helpUrl + '\'' + ", private_dns_unlock=" + privateDnsUnlock + ", private_dns_unlock_ads=" + privateDnsUnlockAds + ", privateDnsUrl=" + privateDnsUrls + ", aboutModel=" + aboutModel + ", version_check=" + versionCheck + ", version_force_update=" + versionForceUpdate + ", version_code=" + versionCode + ", version_name='" + versionName + '\'' + ", ad_app_id='" + adAppId + '\'' + ", externalPrimaryAPI='" + externalPrimaryApi + '\'' + ", externalSecondaryAPI='" + externalSecondaryApi + '\'' + ", version_download_url='" + versionDownloadUrl + '\'' + ", version_update_msg='" + versionUpdateMsg + '\'' + ", versionUpdateMsgImage='" + versionUpdateMsgImage + '\'' + ", ad_banner_ad_id_1='" + adBannerAdId1 + '\'' + ", ad_banner_ad_id_2='" + adBannerAdId2 + '\'' + ", ad_interstitial_ad_id_1='" + adInterstitialAdId1 + '\'' + ", ad_interstitial_ad_id_2='" + adInterstitialAdId2 + '\'' + ", ad_reward_ad_id_1='" + adRewardAdId1 + '\'' + ", ad_reward_ad_id_2='" + adRewardAdId2 + '\'' + ", ad_app_open_ad_id_1='" + adAppOpenAdId1 + '\'' + ", ad_app_open_ad_id_2='" + adAppOpenAdId2 + '\'' + ", ad_native_ad_id_1='" + adNativeAdId1 + '\'' + ", ad_native_ad_id_2='" + adNativeAdId2 + '\'' + '}';
    }


    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeString(this.helpUrl);
        dest.writeByte((byte) (this.privateDnsUnlock ? 1 : 0));
        dest.writeByte((byte) (this.privateDnsUnlockAds ? 1 : 0));
        // Writes the list length, or the null marker, and then each element through its own
        // writeToParcel.
        dest.writeTypedList(this.privateDnsUrls);
        // Passes the incoming flags on to the nested object.
        dest.writeParcelable(this.aboutModel, flags);
        dest.writeByte((byte) (this.versionCheck ? 1 : 0));
        dest.writeByte((byte) (this.versionForceUpdate ? 1 : 0));
        dest.writeString(this.versionName);
        dest.writeString(this.adAppId);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionUpdateMsg);
        dest.writeString(this.versionUpdateMsgImage);
        dest.writeString(this.versionDownloadUrl);
        dest.writeString(this.externalPrimaryApi);
        dest.writeString(this.externalSecondaryApi);
        dest.writeString(this.adBannerAdId1);
        dest.writeString(this.adBannerAdId2);
        dest.writeString(this.adInterstitialAdId1);
        dest.writeString(this.adInterstitialAdId2);
        dest.writeString(this.adNativeAdId1);
        dest.writeString(this.adNativeAdId2);
        dest.writeString(this.adAppOpenAdId1);
        dest.writeString(this.adAppOpenAdId2);
        dest.writeString(this.adRewardAdId1);
        dest.writeString(this.adRewardAdId2);

    }

    /**
     * Holds about-screen text and contact handles, filled by Gson from the keys name, description,
     * developed, whatsapp, telegram and skype.
     */
    public static class AboutModel implements Parcelable {

        public static final Creator<AboutModel> CREATOR = new Creator<AboutModel>() {

            public AboutModel createFromParcel(Parcel in) {
                return new AboutModel(in);
            }


            public AboutModel[] newArray(int size) {
                return new AboutModel[size];
            }

        };
        @SerializedName("name")
        public String appName;
        @SerializedName("description")
        public String description;
        @SerializedName("developed")
        public String developedBy;
        @SerializedName("whatsapp")
        public String whatsapp;
        @SerializedName("telegram")
        public String telegram;
        @SerializedName("skype")
        public String skype;

        public AboutModel() {
        }

        /**
         * Reads description, developedBy, appName, skype, telegram, whatsapp, which is not
         * declaration order but matches writeToParcel. readValue returns an Object, so each value
         * is cast back to String, and a value written as null comes back null.
         */
        public AboutModel(Parcel in) {
            this.description = (String) in.readValue(String.class.getClassLoader());
            this.developedBy = (String) in.readValue(String.class.getClassLoader());
            this.appName = (String) in.readValue(String.class.getClassLoader());
            this.skype = (String) in.readValue(String.class.getClassLoader());
            this.telegram = (String) in.readValue(String.class.getClassLoader());
            this.whatsapp = (String) in.readValue(String.class.getClassLoader());
        }

        public int describeContents() {
            return 0;
        }

        /**
         * writeValue tags each value with its type, which lets null strings pass through.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(this.description);
            out.writeValue(this.developedBy);
            out.writeValue(this.appName);
            out.writeValue(this.skype);
            out.writeValue(this.telegram);
            out.writeValue(this.whatsapp);
        }
    }

    /**
     * Holds one private DNS server entry. Gson fills the title, server address and trial count
     * from the keys title, server_ip and trial. The isFree and isSubscribed flags have no JSON key
     * annotation and travel only as parcelled bytes.
     */
    public static class PrivateDnsUrlModel extends ParcelableModel {

        public static final Creator<PrivateDnsUrlModel> CREATOR = new Creator<PrivateDnsUrlModel>() {

            public PrivateDnsUrlModel createFromParcel(Parcel in) {
                return new PrivateDnsUrlModel(in);
            }


            public PrivateDnsUrlModel[] newArray(int size) {
                return new PrivateDnsUrlModel[size];
            }

        };
        @SerializedName("title")
        public String title;
        @SerializedName("server_ip")
        public String serverIp;
        @SerializedName("trial")
        public int trial;
        public boolean isFree;
        public boolean isSubscribed;

        public PrivateDnsUrlModel() {
        }

        public PrivateDnsUrlModel(Parcel in) {
            this.title = (String) in.readValue(String.class.getClassLoader());
            this.serverIp = (String) in.readValue(String.class.getClassLoader());
            // writeValue stored trial as a boxed Integer, so readValue yields an Integer that is
            // unboxed into the int field.
            this.trial = (Integer) in.readValue(int.class.getClassLoader());
            // The two flags follow the three tagged values as plain bytes, where non-zero means
            // true.
            this.isFree = in.readByte() != 0;
            this.isSubscribed = in.readByte() != 0;
        }


        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "PrivateDnsUrl{" + "title='" + title + '\'' + ", serverIp='" + serverIp + '\'' + ", trial=" + trial + ", isFree=" + isFree + ", isSubscribed=" + isSubscribed + '}';
        }


        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(this.title);
            out.writeValue(this.serverIp);
            // The int is autoboxed to Integer before being written with its type tag.
            out.writeValue(this.trial);
            out.writeByte((byte) (this.isFree ? 1 : 0));
            out.writeByte((byte) (this.isSubscribed ? 1 : 0));
        }

    }
}
