/*
 * Client for the rewards server's single endpoint. Every method builds form parameters, with "tag"
 * naming the action, adds the device's android id where the action needs it, and posts them
 * through JSONParser. The parsed JSON comes back unchanged, so a failed request shows up only as
 * an empty object that makes the caller's getters throw. Each call blocks on the network, so
 * callers run it off the main thread, as the activities' AsyncTasks do.
 */
package lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ApiFunctions {
	
	/**
	 * One address serves every action; the server picks the action from the "tag" parameter.
	 */
	private static String registerURL = "https://rewards-api.example/api/"; 
	private static String register_tag = "register";
	private static String email_tag = "email";
	private static String balance_tag = "balance";
	private static String history_tag = "history";
	private static String with_tag = "with";
	private static String log_tag = "log";
	private static String info_tag = "info";
	private static String banner_tag = "getbanner";
	private static String gcm_tag= "gcm";
	private static String code_tag= "code";
	
	/**
	 * Each ApiFunctions instance has its own parser, and callers create a new instance for each
	 * call.
	 */
	private JSONParser jsonParser = new JSONParser();
	
	
	/**
	 * Sends screen metrics, push and advertising ids, tracking and email as given, together with
	 * identifiers that DeviceInfo reads from the device. The parameter names are what the server
	 * reads, so renaming any of them changes the request.
	 */
	public JSONObject registerUser(Context ctx,String width,String height,String dpi,String regId,String gaid, String tracking,String email) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", register_tag));
		params.add(new BasicNameValuePair("androidid", DeviceInfo.androidId(ctx)));
		params.add(new BasicNameValuePair("osversion", DeviceInfo.osVersion()));
		params.add(new BasicNameValuePair("osrelease", DeviceInfo.osRelease()));
		params.add(new BasicNameValuePair("imei", DeviceInfo.imei(ctx)));
		params.add(new BasicNameValuePair("macadd", DeviceInfo.macadd(ctx)));
		params.add(new BasicNameValuePair("serial", DeviceInfo.serial()));
		params.add(new BasicNameValuePair("v", DeviceInfo.appVersion(ctx)));
		params.add(new BasicNameValuePair("model", DeviceInfo.model()));
		params.add(new BasicNameValuePair("brand", DeviceInfo.brand()));
		params.add(new BasicNameValuePair("width", width));
		params.add(new BasicNameValuePair("hight", height));
		params.add(new BasicNameValuePair("dpi", dpi));
		params.add(new BasicNameValuePair("regId", regId));
		params.add(new BasicNameValuePair("gaid", gaid));
		params.add(new BasicNameValuePair("tracking", tracking));
		params.add(new BasicNameValuePair("email", email));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	/**
	 * Takes the android id as an argument rather than a Context; RegActivity passes
	 * DeviceInfo.androidId.
	 */
	public JSONObject registerMail(String email,String androidid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", email_tag));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("androidid", androidid));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	/**
	 * Same form as registerMail but under the code tag.
	 */
	public JSONObject savecode(String code,String androidid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", code_tag));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("androidid", androidid));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	public JSONObject balance (Context ctx) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", balance_tag));
		params.add(new BasicNameValuePair("androidid", DeviceInfo.androidId(ctx)));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	/**
	 * The amount is sent as the caller's string; in HistoryActivityTest each call with "100" adds
	 * a "-100" history row.
	 */
	public JSONObject with (Context ctx,String amo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", with_tag));
		params.add(new BasicNameValuePair("androidid", DeviceInfo.androidId(ctx)));
		params.add(new BasicNameValuePair("amount", amo));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	/**
	 * page is sent as the 1-based string that HistoryActivity builds from its page count.
	 */
	public JSONObject history (Context ctx,String page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", history_tag));
		params.add(new BasicNameValuePair("androidid", DeviceInfo.androidId(ctx)));
		params.add(new BasicNameValuePair("page", page));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	/**
	 * The name goes out under the "namenet" key, and the android id comes from the caller.
	 */
	public JSONObject loguser (String aid,String name) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", log_tag));
		params.add(new BasicNameValuePair("namenet", name));
		params.add(new BasicNameValuePair("androidid", aid));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	public JSONObject info (Context ctx) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", info_tag));
		params.add(new BasicNameValuePair("androidid", DeviceInfo.androidId(ctx)));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	/**
	 * The only call that sends no device identity, just the tag.
	 */
	public JSONObject getbanner (){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", banner_tag));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
	
	/**
	 * Links a push registration id to this device's android id.
	 */
	public JSONObject gcm (Context ctx,String regid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", gcm_tag));
		params.add(new BasicNameValuePair("regId", regid));
		params.add(new BasicNameValuePair("androidid", DeviceInfo.androidId(ctx)));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		
		return json;
	}
}
