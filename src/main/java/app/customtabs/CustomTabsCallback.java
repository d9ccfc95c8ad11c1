package app.customtabs;

import android.os.IInterface;

/**
 * Binder interface of a custom tabs session's callback; CustomTabsService's Proxy writes it as its
 * binder (asBinder).
 */
public interface CustomTabsCallback extends IInterface {
}
