/*
 * Holds a URL, performs a blocking HTTP GET when execute is given GET, and keeps the body text for
 * getResponse. Any other method code does nothing and leaves the response as it was (null before
 * any GET); failures propagate as exceptions.
 */
package informative.world.iphoto.callerid;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RestClient {

	public static final int GET = 0;

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void execute(int method) throws Exception {
		if (method == GET) {
			HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
			response = EntityUtils.toString(httpResponse.getEntity());
		}
	}

	public String getResponse() {
		return response;
	}
}
