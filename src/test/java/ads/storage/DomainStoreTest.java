/*
 * Tests DomainStore, which persists a list of DnsApiModel entries, each a name with a primary and
 * secondary address. A fresh DomainStore on the same Context reads back what another instance
 * wrote. The tests cover four cases: nothing stored yields null, all three fields round-trip,
 * addDomain's flag skips a name that is already stored ignoring case, and removeDomain matches
 * whole names only. The DNS screen tests rest on these rules.
 */
package ads.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;


import app.dns.model.DnsApiModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the stored public DNS list that the DNS screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DomainStoreTest {

    /**
     * Robolectric's application context, passed to every store the tests build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void nothingStoredGivesNull() {
        // With nothing stored the result is null rather than an empty list, so callers must check
        // for null.
        assertNull(new DomainStore(context).loadLocalDomains());
    }

    @Test
    public void storedListComesBackInANewStore() {
        // With the flag false, the entry is appended without checking its name.
        new DomainStore(context).addDomain(context, new DnsApiModel("Quad", "9.9.9.9", "149.112.112.112"), false);
        // A second instance reads the entry back, so it was persisted and not just held in the
        // first store.
        ArrayList<DnsApiModel> stored = new DomainStore(context).loadLocalDomains();
        assertEquals(1, stored.size());
        assertEquals("Quad", stored.get(0).cityName);
        assertEquals("9.9.9.9", stored.get(0).primaryDns);
        assertEquals("149.112.112.112", stored.get(0).secondaryDns);
    }

    @Test
    public void addWithIsAllowSkipsAStoredNameIgnoringCaseAndWithoutItAppends() {
        DomainStore store = new DomainStore(context);
        store.addDomain(context, new DnsApiModel("Quad", "9.9.9.9", ""), true);
        // "QUAD" matches the stored "Quad" ignoring case, so it is skipped even though its primary
        // address differs.
        store.addDomain(context, new DnsApiModel("QUAD", "1.1.1.1", ""), true);
        assertEquals(1, store.loadLocalDomains().size());
        // With the flag false, the same name is appended again, giving two entries.
        store.addDomain(context, new DnsApiModel("quad", "1.1.1.1", ""), false);
        assertEquals(2, store.loadLocalDomains().size());
    }

    @Test
    public void removeTakesOnlyTheEntryWithTheGivenName() {
        DomainStore store = new DomainStore(context);
        store.addDomain(context, new DnsApiModel("New York", "1.1.1.1", ""), false);
        store.addDomain(context, new DnsApiModel("York", "2.2.2.2", ""), false);
        // Removal matches the whole name, so "York" does not take "New York". The argument's empty
        // addresses still remove the stored "York", so addresses are not compared.
        store.removeDomain(context, new DnsApiModel("York", "", ""));
        ArrayList<DnsApiModel> stored = store.loadLocalDomains();
        assertEquals(1, stored.size());
        assertEquals("New York", stored.get(0).cityName);
        // An unknown name leaves the list as it was and throws nothing.
        store.removeDomain(context, new DnsApiModel("Berlin", "", ""));
        assertEquals(1, store.loadLocalDomains().size());
    }
}
