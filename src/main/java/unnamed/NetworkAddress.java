/*
 * Finds the device's IPv4 address as a string, or null, depending on the active network.
 * getIpAddress2 checks the connection type: on mobile data it hands off to getIpv4Address, which
 * scans the network interfaces; on Wi-Fi it reads the integer address from WifiManager and turns
 * it into text with formatIpAddress. Null comes back when there is no connected network, when the
 * type is neither mobile nor Wi-Fi, or when no matching address is found.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkAddress {
    public static String getIpv4Address() {
        ConnectivityManager cm = (ConnectivityManager) AppHelper.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Runs the interface scan only for a connected mobile network; in every other case it
        // falls through to null.
        if (ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                // 遍历所有的网络接口
                for (final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                    final NetworkInterface cur = interfaces.nextElement();

                    // 在所有的接口下再遍历IP
                    for (Enumeration<InetAddress> inetAddresses = cur.getInetAddresses(); inetAddresses.hasMoreElements(); ) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        // 排除loopback类型地址
                        if (!inetAddress.isLoopbackAddress()) {
                            // Returns the first non-loopback IPv4 address in the order the
                            // interfaces enumerate, so IPv6 addresses are skipped and a
                            // non-cellular interface can win if it comes first.
                            if (inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }

                }
            } catch (SocketException e) {
                // A failure while listing interfaces is only printed, and the method then returns
                // null.
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getIpAddress2() {
        ConnectivityManager cm = (ConnectivityManager) AppHelper.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                // getIpv4Address reads the active network again itself before scanning.
                return getIpv4Address();
            } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                //获取wifi服务
                WifiManager wifiManager = (WifiManager) AppHelper.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return formatIpAddress(wifiInfo.getIpAddress());
            }
        }

        return null;
    }

    /**
     * Reads the bytes from lowest to highest, because the Wi-Fi integer holds the first octet in
     * its low byte; for example 0x0100A8C0 gives 192, 168, 0 and 1, joined by the separator
     * strings. Masking with 0xFF after each shift removes the sign extension from the top byte.
     */
    public static String formatIpAddress(int ipAdress) {
        return (ipAdress & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                ((ipAdress >> 8) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                ((ipAdress >> 16) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                (ipAdress >> 24 & 0xFF);
    }
}
