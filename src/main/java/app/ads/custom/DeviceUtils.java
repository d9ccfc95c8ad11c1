/*
 * Finds a local IP address for the device as a string. getIpAddress2 picks a source by the active
 * network's type: Wi-Fi reads the address from WifiManager, other non-mobile types delegate to
 * findIpAddress for an IPv4 address, and mobile scans the network interfaces for the first
 * non-loopback IPv4 address. findIpAddress walks every interface and returns the first
 * non-loopback address of the requested family. Both return an empty string when nothing is found.
 */
package app.ads.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.NetworkOnMainThreadException;
import android.text.format.Formatter;

import org.apache.http.conn.util.InetAddressUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class DeviceUtils {

    public static String getIpAddress2(Context context) {
        try {
            String localIpAddress = "";
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; the active
            // network info is fetched again for each test.
            if (connectivityManager.getActiveNetworkInfo().getType() == 1) {
                return Formatter.formatIpAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
            } else if (connectivityManager.getActiveNetworkInfo().getType() != 0) {
                return findIpAddress(true);
            } else {
                try {
                    Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces();
                    while (networkInterface.hasMoreElements()) {
                        Enumeration<InetAddress> inetAddress = networkInterface.nextElement().getInetAddresses();
                        while (true) {
                            if (!inetAddress.hasMoreElements()) {
                                break;
                            }
                            InetAddress inetAddress2 = inetAddress.nextElement();
                            if (!inetAddress2.isLoopbackAddress() && (inetAddress2 instanceof Inet4Address)) {
                                return inetAddress2.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                // Reached when no interface has a non-loopback IPv4 address or the enumeration
                // threw, giving an empty string.
                return localIpAddress;
            }
        } catch (NetworkOnMainThreadException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String findIpAddress(boolean isIPv4) {
        String ipAddress;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        // Upper-casing leaves IPv4 unchanged but makes IPv6 hex digits capital, so
                        // fe80::1 comes back as FE80::1.
                        ipAddress = inetAddress.getHostAddress().toUpperCase();
                        boolean isIPv4Address = InetAddressUtils.isIPv4Address(ipAddress);

                        if (!isIPv4) {
                            if (!isIPv4Address) {
                                // Character code 37 is '%', so an address like FE80::1%WLAN0 is
                                // cut to FE80::1, dropping the scope suffix.
                                int index = ipAddress.indexOf(37);
                                return index < 0 ? ipAddress : ipAddress.substring(0, index);
                            }
                        } else if (isIPv4Address) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }
}
