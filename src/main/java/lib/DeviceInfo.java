/*
 * Static readers of device and build properties. ApiFunctions sends them as request parameters,
 * and the android id is the key that identifies the user in most requests.
 */
package lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	
	public static String model (){
		return Build.MODEL;
	}
	public static String brand(){
		return Build.BRAND;
	}
	public static String osVersion (){
		// The JVM's os.version property, which differs from the Android release string that
		// osRelease returns.
		return System.getProperty("os.version");
	}
	public static String osRelease (){ 
		return android.os.Build.VERSION.RELEASE;
	}
	public static String serial (){ 
		return Build.SERIAL;
}
	public static String version(){
		
		return "1.0";
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric input such as
	 * "12a".
	 */
	public static int parseNumber(String a){
		return Integer.parseInt(a);
	}
	
	/**
	 * The android id from secure settings; the tests set it to switch between devices.
	 */
	public static String androidId (Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Gives "" when the package manager can't find this app's own package.
	 */
	public static String appVersion(Context context) {
		String appversion = "";
		try {
			appversion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			return appversion;
		} catch (PackageManager.NameNotFoundException e) {
			return appversion;
		}
	}
	
	public static String imei(Context act){ 
		TelephonyManager mngr = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE); 
		return mngr.getDeviceId();
		 }
	
	public static String macadd(Context act){ 
		WifiManager manager = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		return info.getMacAddress();
	}
}
