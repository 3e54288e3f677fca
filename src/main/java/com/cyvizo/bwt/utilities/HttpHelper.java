/*
 * Fetches location lists and wait times from an HTTP service and parses the JSON replies with
 * Gson. Each public method builds a URL, calls getJson, which chains getHtmlInputStream and
 * readStream, then maps the text to objects. Failures are caught at each step and show up as a
 * null result.
 */
package com.cyvizo.bwt.utilities;

import com.google.gson.Gson;
import com.cyvizo.bwt.objects.BWTLocation;
import com.cyvizo.bwt.objects.BWTWaitTimes;
import com.cyvizo.bwt.objects.CyvizoApp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpHelper {
	/**
	 * Read once at class load, so the URLs below are fixed then and later property changes have no
	 * effect.
	 */
	private static String SERVER = System.getProperty("bwt.server", "http://api.example");
	private static String LOCATION_URL = SERVER + "/services/api/bwt/getlocations";
	private static String WAITTIMES_URL = SERVER + "/services/api/bwt/getwaittimes?mode=%s&name=%s&id=%s";
	
	public static BWTLocation[] getLocations() {
		BWTLocation[] result = null;
		try {
			String output = getJson(LOCATION_URL);
			Gson gson = new Gson();
			result = gson.fromJson(output,
					BWTLocation[].class);
		} catch (Exception e) {
			// Do nothing
		}
		return result;
	}
	
	public static BWTWaitTimes getWaitTimes(String locationName, String canToUsId) {
		BWTWaitTimes result = null;
		try {
			// Fills the three %s in order: numeric mode, the URL-encoded location name, then the
			// id as given.
			String url = String.format(WAITTIMES_URL, CyvizoApp.getNumericMode(),
					URLEncoder.encode(locationName), canToUsId);
			String output = getJson(url);
			Gson gson = new Gson();
			result = gson.fromJson(output, BWTWaitTimes.class);
		} catch (Exception e) {
			// Do nothing
		}
		return result;
	}
	
	private static String getJson(String url) {
		// A failed request yields a null stream; readStream then catches the resulting error and
		// returns null.
		return readStream(getHtmlInputStream(url));
	}

	/*
	 * Takes an inputstream and reads it into a string
	 */
	private static String readStream(InputStream is) {
	     String result = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(is));

			String line = "";
			StringBuffer sb = new StringBuffer("");
			// readLine drops line breaks, so lines are joined with no separator, which JSON
			// parsing tolerates.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			// The finally block closes it again; a second close on a BufferedReader does nothing.
			in.close();
			result = sb.toString();
		} catch (Exception e) {
			// Do nothing
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// Do nothing.
				}
			}
		}
		return result;
	}
	
	/*
	 * Does the actual web request
	 */
	@SuppressWarnings("deprecation")
	private static InputStream getHtmlInputStream(String url) {
	     InputStream result = null;
	     try {
	          HttpClient httpclient = new DefaultHttpClient();
	          HttpGet httpget = new HttpGet(url);
	          HttpResponse response = httpclient.execute(httpget);
	          // Returned unread; readStream consumes and closes it.
	          result = response.getEntity().getContent();
	     } catch (Exception e) {
	          // Do nothing.
	     }
	     return result;
	}
}
