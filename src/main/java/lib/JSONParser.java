package lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * POSTs the params form-encoded to the url and returns the answer as a JSONObject. An answer
	 * that can't be had or read gives an empty object, so the callers' getters throw JSONException.
	 */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null)
					form.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			return new JSONObject();
		}
	}
}
