/*
 * Keeps a list of DnsApiModel entries as a JSON array in a SharedPreferences file, along with an
 * access time and a current DNS string. The constructor opens three preference files and keeps one
 * editor each for the local and custom files, and every write is committed synchronously through
 * those editors. addDomain and removeDomain both read the full list with loadLocalDomains, change
 * it in memory and write the whole array back.
 */
package ads.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.dns.model.DnsApiModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DomainStore {

    public SharedPreferences.Editor localEditor;
    public SharedPreferences.Editor customEditor;
    public SharedPreferences localPrefs;
    public SharedPreferences defaultPrefs;
    public SharedPreferences customPrefs;
    /**
     * Still 0 when the constructor reads it, since field initialisers run before the constructor
     * body; 0 is the value of Context.MODE_PRIVATE.
     */
    public int prefsMode = 0;

    @SuppressLint("CommitPrefEdits")
    public DomainStore(Context context) {
        defaultPrefs = context.getSharedPreferences("com.dorvobex.ads.blocker_default", Context.MODE_PRIVATE);
        customPrefs = context.getSharedPreferences("com.dorvobex.ads.blocker_default_custom", prefsMode);
        localPrefs = context.getSharedPreferences("com.dorvobex.ads.blocker_default_local", prefsMode);

        // an editor for the default preferences is opened but not kept
        defaultPrefs.edit();
        localEditor = localPrefs.edit();
        customEditor = customPrefs.edit();
    }

    public long getAccessTime() {
        // Returns 0 until setAccessTime has been called.
        return localPrefs.getLong("KEY_ACCESS_TIME", 0);

    }

    public void setAccessTime(long time) {
        localEditor.putLong("KEY_ACCESS_TIME", time);
        localEditor.commit();

    }

    public void setCurrentDns(String dns) {
        customEditor.putString("KEY_CURRENT_DNS", dns);
        customEditor.commit();

    }

    public void addDomain(Context context, DnsApiModel dnsModel, boolean isAllow) {
        ArrayList<DnsApiModel> localDomains = loadLocalDomains();
        if (localDomains == null) {
            localDomains = new ArrayList<>();
        }

        boolean found = false;
        if (isAllow) {

            // skip the entry if one with the same name is already stored
            ArrayList<DnsApiModel> localDns = loadLocalDomains();

            if (localDns != null && !localDns.isEmpty()) {
                for (DnsApiModel datas : localDns) {
                    if (datas.cityName.equalsIgnoreCase(dnsModel.cityName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                localDomains.add(dnsModel);
            }

        } else {
            // Without isAllow the entry is appended even when one with a matching cityName is
            // already stored.
            localDomains.add(dnsModel);
        }


        // JSON to save arraylist
        String arrayList = new Gson().toJson(localDomains);


        // The list is stored under a key equal to the file name, and the whole array replaces the
        // previous value.
        localEditor.putString("com.dorvobex.ads.blocker_default_local", arrayList);
        localEditor.commit();
    }

    public void removeDomain(Context context, DnsApiModel dnsModel) {
        // load local domains
        ArrayList<DnsApiModel> localDomains = loadLocalDomains();
        if (localDomains == null) {
            return;
        }

        for (int i = 0; i < localDomains.size(); i++) {
            DnsApiModel dns = localDomains.get(i);
            // Only the first entry whose cityName equals the given name is removed, so "York"
            // leaves "New York"; no match writes nothing.
            if (dns.cityName.equals(dnsModel.cityName)) {
                localDomains.remove(i);
                // found DnsApiModel, remove it
                // JSON to save arraylist
                String arrayList = new Gson().toJson(localDomains);


                localEditor.putString("com.dorvobex.ads.blocker_default_local", arrayList);
                localEditor.commit();
                // break loop
                break;

            }
        }
    }

    public ArrayList<DnsApiModel> loadLocalDomains() {
        // JSON to read arraylist
        if (localPrefs.contains("com.dorvobex.ads.blocker_default_local")) {
            String serialized = localPrefs.getString("com.dorvobex.ads.blocker_default_local", null);
            // Gson yields an array, and Arrays.asList is fixed-size, so it is copied into an
            // ArrayList that callers can add to and remove from.
            DnsApiModel[] datas = (DnsApiModel[]) new Gson().fromJson(serialized, DnsApiModel[].class);
            List<DnsApiModel> dnsApiModelList = Arrays.asList(datas);
            return new ArrayList<>(dnsApiModelList);
        } else {
            // Returns null rather than an empty list when nothing has been saved yet; both callers
            // above check for it.
            return null;
        }
    }
}
