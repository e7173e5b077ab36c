/*
 * Sends JSON requests to a position API on one background thread and reports each outcome through
 * callbacks on the request object. The caller supplies a JSONPosRequest giving endpoint, HTTP
 * method, body and extra headers. execute builds the URL and headers on the caller's thread, then
 * queues the network call. The worker reads the whole body and calls onRequestSuccess with parsed
 * JSON for status 200 or 403, or onRequestFailed with the HTTP status or a small local error code.
 */
package geolocation;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.common_lib.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPosApiClient {

	private final static String tag = "JSONPosApiClient";

	final private HttpClient client;
	final private Executor executor;
	
	private final String HEADER_ACCESS_ID = "x-bwin-accessId";
	private final String posApiURL;
	private final String accessId;

	/**
	 * onRequestSuccess may receive null when the body is empty; onRequestFailed receives either an
	 * HTTP status or one of the local codes 0 to 4 used below.
	 */
	public interface JSONPosRequest {

		static final String HTTP_METHOD_GET = "GET";
		static final String HTTP_METHOD_POST = "POST";

		void setCustomHeaders(HttpRequestBase request);

		String requestAsJSONString();

		void onRequestSuccess(JSONObject jo) throws JSONException;

		void onRequestFailed(int code);

		String getEndpoint();
		
		String httpMethod();
	}

	public JSONPosApiClient(AppConfig appConfig) {
	
		posApiURL = appConfig.getPosApiUrl();
		accessId = appConfig.getPosApiAccessId();

		// A single thread runs queued requests one at a time in submission order, so the shared
		// client is only used from that thread.
		executor = Executors.newFixedThreadPool(1);

		BasicHttpParams httpParams = new BasicHttpParams();
		// Twenty seconds each for opening the connection and for waiting on socket data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
		client = new DefaultHttpClient(httpParams);
	
	}

	protected void execute(String version, final JSONPosRequest request) {

		try {
			final String jsonRequest = request.requestAsJSONString();

			// The body is encoded for every request, but only a POST attaches it.
			ByteArrayEntity requestEntity = new ByteArrayEntity(jsonRequest.getBytes("UTF-8"));
			requestEntity.setContentType("application/json");

			// For example, base "B", version "1.0" and endpoint "pos" give "B/V3/1.0/pos".
			String sUrl = posApiURL + "/V3/" + version + "/"
					+ request.getEndpoint();
			
			Logger.d(tag, "url:" + sUrl);

			HttpRequestBase requestToSend;
			
			if(request.httpMethod().equals(JSONPosRequest.HTTP_METHOD_GET)) {
				requestToSend = new HttpGet(sUrl);	
			} else {
				HttpPost hPost = new HttpPost(sUrl);
				hPost.setEntity(requestEntity);
				requestToSend = hPost;
			}

			requestToSend.addHeader("Accept", "application/json");
			requestToSend.addHeader("Content-Type","application/json");
			requestToSend.addHeader(HEADER_ACCESS_ID, accessId);
			// Custom headers are added after the defaults; addHeader appends rather than replaces,
			// so a repeated name is sent twice.
			request.setCustomHeaders(requestToSend);
			
			final HttpRequestBase requestBase = requestToSend;
			
			executor.execute(new Runnable() {
				public void run() {

					try {
						HttpResponse response = client.execute(requestBase);

						HttpEntity httpEntity = response.getEntity();
						StringBuilder builder = new StringBuilder();

						if (httpEntity != null) {
							// InputStreamReader without a charset decodes with the platform
							// default.
							BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));

							try {
								String line;
								// readLine drops line breaks, so the lines are joined with no
								// separator.
								while ((line = reader.readLine()) != null) {
									builder.append(line);
								}
							} finally {
								reader.close();
							}
						}
						else {
							Logger.i(tag, "No body in response");
							// A missing entity is reported as 0 before the status is read, even
							// when the status is 200.
							request.onRequestFailed(0);
							return;
						}
						
						Logger.d(tag, "body:" + builder.toString());
					
						int statusCode = response.getStatusLine().getStatusCode();
						Logger.d(tag, "HTTP statusCode:" + statusCode);
						
						// A 403 response is parsed and handed to onRequestSuccess the same way as
						// a 200.
						if( (statusCode == HttpStatus.SC_OK) || (statusCode == HttpStatus.SC_FORBIDDEN) ) {
							JSONObject result = (builder.toString().length() == 0) ? null : new JSONObject(builder.toString());
							request.onRequestSuccess(result);
						}
						else {
							Logger.d(tag, "invalid status code " + statusCode);
							request.onRequestFailed(statusCode);
						}

					} catch (ClientProtocolException e) {
 						Logger.i(tag, "ClientProtocolException", e);
						// Local codes 1, 2 and 3 mark protocol, I/O and JSON failures; a
						// JSONException thrown by onRequestSuccess itself also ends up reported as
						// 3.
						request.onRequestFailed(1);
					} catch (IOException e) {
 						Logger.i(tag, "IOException", e);
						request.onRequestFailed(2);
					} catch (JSONException e) {
						Logger.i(tag, "JSONException", e);
						request.onRequestFailed(3);
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			Logger.i(tag, "UnsupportedEncodingException", e);
			// This failure is reported synchronously on the caller's thread, not on the executor.
			request.onRequestFailed(4);
		}
	}
}
