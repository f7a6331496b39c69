package lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class A {
	
	public static String model (){
		return Build.MODEL;
	}
	public static String brand(){
		return Build.BRAND;
	}
	public static String ov (){
		return System.getProperty("os.version");
	}
	public static String or (){ 
		return android.os.Build.VERSION.RELEASE;
	}
	public static String serial (){ 
		return Build.SERIAL;
}
	public static String version(){
		
		return "1.0";
	}
	
	public static int parseNumber(String a){
		return Integer.parseInt(a);
	}
	
	public static String androidId (Context paramContext){
		return Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
	}
	
	public static String gv(Context paramContext) {
		String appversion = "";
		try {
			appversion = paramContext.getPackageManager().getPackageInfo(
					paramContext.getPackageName(), 0).versionName;
			return appversion;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			return appversion;
		}
	}
	
	public static String imei(Context act){ 
		TelephonyManager mngr = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE); 
		String i = mngr.getDeviceId();
		  return i;
		 }
	
	public static String macadd(Context act){ 
		WifiManager manager = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		String m = info.getMacAddress();
		return m;
	}
}
