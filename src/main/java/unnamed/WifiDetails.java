/*
 * Builds a nine-entry map describing the current Wi-Fi connection, or returns null when there is
 * no ConnectivityManager or no Wi-Fi network. One pass over all networks finds the Wi-Fi network
 * and notes any VPN. SSID and BSSID then come from WifiManager connection info, and the BSSID is
 * matched against the scan results. Security is read from the matched result's capability string,
 * with the platform security type as a fallback. Other results sharing the SSID add their own
 * labels.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public abstract class WifiDetails {
  public static Map getWifiNetworkInfo(Context context) {
    Network wifiNetwork;
    int currentSecurityType;
    boolean hasVpn;
    String host;
    ProxyInfo proxy;
    String ssidStr;
    String securityFromSystem;
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(ConnectivityManager.class);
    if (connectivityManager == null) {
      return null;
    }
    Network[] array = connectivityManager.getAllNetworks();
    hasVpn = false;
    wifiNetwork = null;
    // A network with a VPN transport sets hasVpn; otherwise a Wi-Fi transport makes it the
    // candidate, so the last Wi-Fi network in the array wins, and one carrying both transports
    // counts only as VPN.
    for (Network net : array) {
      NetworkCapabilities netCaps = connectivityManager.getNetworkCapabilities(net);
      if (netCaps != null) {
        // transport 4 is VPN, transport 1 is Wi-Fi
        if (netCaps.hasTransport(4)) {
          hasVpn = true;
        }
        else if (netCaps.hasTransport(1)) {
          wifiNetwork = net;
        }
      }
    }
    LinkProperties linkProps = null;
    // Without a Wi-Fi network the result is null even when a VPN was found.
    if (wifiNetwork == null) {
      return null;
    }
    NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(wifiNetwork);
    linkProps = connectivityManager.getLinkProperties(wifiNetwork);
    WifiInfo wifiInfo = null;
    // Any exception from getConnectionInfo is swallowed and leaves wifiInfo null, which later
    // yields a null SSID and BSSID.
    android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager)context.getApplicationContext().getSystemService(android.net.wifi.WifiManager.class);
    if (wm != null) {
      try {
        wifiInfo = wm.getConnectionInfo();
      }
      catch (Exception unused) {
      }
    }
    String str = null;
    if (wifiInfo != null && (ssidStr = wifiInfo.getSSID()) != null) {
      str = ssidStr;
      // Surrounding quotes are stripped, so "\"Home\"" becomes "Home"; the length check stops a
      // lone quote character from reaching substring(1, 0).
      if (str.length() >= 2 && str.startsWith("\"") && str.endsWith("\"")) {
        str = str.substring(1, str.length() - 1);
      }
    }
    // the placeholder BSSID counts as unknown
    String bssidStr = null;
    if (wifiInfo != null && (bssidStr = wifiInfo.getBSSID()) != null && bssidStr.equals("02:00:00:00:00:00")) {
      bssidStr = null;
    }
    Iterable definedScanResults = EmptyList.INSTANCE;
    if (wm != null) {
      try {
        // A null list or a SecurityException leaves the empty list, so the matching below finds
        // nothing.
        definedScanResults = wm.getScanResults();
        if (definedScanResults == null) {
          definedScanResults = EmptyList.INSTANCE;
        }
      }
      catch (SecurityException securityException) {
      }
    }
    Iterable sameNameSecurities = EmptyList.INSTANCE;
    Iterator scanIterator = definedScanResults.iterator();
    ScanResult selected = null;
    do {
      if (!scanIterator.hasNext()) break;
      Object element = scanIterator.next();
      ScanResult sr = (ScanResult)element;
      String srBssid = sr.BSSID;
      // The first scan result whose BSSID equals the current one, ignoring case, is chosen; with
      // no known BSSID, the first result with a null BSSID is chosen instead.
      if (bssidStr == null ? srBssid == null : (srBssid != null && srBssid.equalsIgnoreCase(bssidStr))) {
        selected = sr;
        break;
      }
    } while (true);
    ScanResult selected2 = selected;
    if (selected2 != null) {
      securityFromSystem = securityFromCapabilities(selected2.capabilities);
    } else {
      String sec = "unknown";
      // With no matching scan result, API 31 and later map the connection's security type code to
      // a label; unlisted codes and older releases stay "unknown".
      if (wifiInfo != null && Build.VERSION.SDK_INT >= 31) {
        // platform security type codes
        currentSecurityType = wifiInfo.getCurrentSecurityType();
        // Code 9 gets the same enterprise label as codes 3 and 5.
        if(currentSecurityType != 9) {
          switch(currentSecurityType) {
            case 1: {
              sec = "wep";
              break;
            }
            case 2: {
              sec = "wpa2";
              break;
            }
            case 3:
            case 5: {
              sec = "enterprise";
              break;
            }
            case 4: {
              sec = "wpa3";
              break;
            }
            case 6: {
              sec = "owe";
              break;
            }
            case 0: {
              sec = "open";
              break;
            }
          }
        }else {
          sec = "enterprise";
        }
      }
      securityFromSystem = sec;
    }

    // An absent, empty or "<unknown ssid>" SSID leaves sameNameSecurities empty.
    if (str == null || str.length() == 0 || str.equals("<unknown ssid>")) {
    }else{
      ArrayList others = new ArrayList();
      Iterator candidateIterator = definedScanResults.iterator();
      while (candidateIterator.hasNext()) {
        Object element = candidateIterator.next();
        ScanResult sr = (ScanResult)element;
        String srBssid = sr.BSSID;
        // Results sharing the SSID are kept unless their BSSID matches the current one, ignoring
        // case; when the current BSSID is unknown, only results with a null BSSID are excluded.
        if (ObjectUtils.equal(sr.SSID, str)) {
          if ((srBssid == null ? bssidStr != null : !srBssid.equalsIgnoreCase(bssidStr))) {
            others.add(element);
          }
        }
      }

      ArrayList arrayList = new ArrayList(CollectionCopier.sizeOrDefault(others));

      Iterator iterator = others.iterator();
      while (iterator.hasNext()) {
        Object sr = iterator.next();

        // Each other access point adds its own label and duplicates stay, so two neighbours
        // labelled wpa2 give two "wpa2" entries.
        arrayList.add(securityFromCapabilities(((ScanResult) sr).capabilities));
      }

      sameNameSecurities = arrayList;
    }

    JsonField map[] = new JsonField[9];
    map[0] = new JsonField("ssid", str);
    map[1] = new JsonField("bssid", bssidStr);
    map[2] = new JsonField("security", securityFromSystem);
    // capability 17 is the captive portal capability
    Boolean bool = Boolean.valueOf(caps != null && caps.hasCapability(17));
    map[3] = new JsonField("captivePortal", bool);
    // proxy is true only when the link properties carry an HTTP proxy with a non-empty host.
    map[4] = new JsonField("proxy", Boolean.valueOf(linkProps != null && (proxy = linkProps.getHttpProxy()) != null && (host = proxy.getHost()) != null && host.length() > 0));
    map[5] = new JsonField("sameNameSecurities", sameNameSecurities);
    map[6] = new JsonField("vpnActive", Boolean.valueOf(hasVpn));
    map[7] = new JsonField("systemChecked", Boolean.TRUE);
    // carriesTraffic is true when any VPN was seen or the active network is the chosen Wi-Fi
    // network.
    map[8] = new JsonField("carriesTraffic", Boolean.valueOf((hasVpn) || ObjectUtils.equal(connectivityManager.getActiveNetwork(), wifiNetwork)));
    return JsonMapFactory.mapOf(map);
  }

  /**
   * Maps a capability string to a security label by testing markers on the upper-cased text in a
   * fixed order where the first hit wins: WEP, OWE, SAE, EAP, then RSN or WPA2, then WPA, else
   * open. A null string gives "unknown", and a string with both SAE and RSN yields "wpa3".
   */
  public static String securityFromCapabilities(String capabilities) {
    if (capabilities == null) {
      return "unknown";
    }
    String c = capabilities.toUpperCase(Locale.ROOT);
    if(StringSplitter.contains(c, "WEP")) {
      return "wep";
    }else if(StringSplitter.contains(c, "OWE")) {
      return "owe";
    }else if(StringSplitter.contains(c, "SAE")){
      return "wpa3";
    }else if(StringSplitter.contains(c, "EAP")){
      return "enterprise";
    }else if(StringSplitter.contains(c, "RSN") || StringSplitter.contains(c, "WPA2")){
      return "wpa2";
    }else if(StringSplitter.contains(c, "WPA")){
      return "wpa";
    }else{
      return "open";
    }

  }
}
