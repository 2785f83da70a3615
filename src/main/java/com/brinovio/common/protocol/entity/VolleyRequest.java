/*
 * Builds a Volley request whose parameters are sorted by key and signed into headers, then sent as
 * a GET query string, as a form-encoded POST body, or, for method 8, as a multipart upload run
 * outside Volley. init does all of this at construction, so the headers, signature and body or URL
 * are fixed before the request is queued. Volley then calls getHeaders, getBody and
 * parseNetworkResponse and passes results to the VolleyRequestListener tagged with requestId. An
 * upload must instead be started by calling request().
 */
package com.brinovio.common.protocol.entity;

import android.text.TextUtils;

import com.brinovio.common.http.multipart.FilePart;
import com.brinovio.common.http.multipart.MultipartEntity;
import com.brinovio.common.http.multipart.PartBase;
import com.brinovio.common.http.multipart.StringPart;
import com.brinovio.common.network.NetworkUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brinovio.utils.LogHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class VolleyRequest extends Request<VolleyResponse> {

	/**
	 * Handed back to the listener with every result or error, so one listener can tell its
	 * requests apart.
	 */
	private int requestId;

	private static final String CHARSET = "utf-8";

	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	private VolleyRequestListener mListener;

	/**
	 * Per-request headers: a copy of headerParams, then the signature headers, an optional Cookie
	 * and, on each getHeaders call, the network type.
	 */
	private Map<String, String> mHeaders = new HashMap<String, String>();

	private HashMap<String, String> mParams;

	private byte[] body;

	public static String appVersion;

	/**
	 * Shared by all requests and threads; each request copies it once, at construction, so later
	 * edits reach only requests built afterwards.
	 */
	public static Map<String, String> headerParams = Collections
			.synchronizedMap(new HashMap<String, String>());
	/**
	 * Kept after init so getAllParamParts builds multipart parts in the same key order that was
	 * signed.
	 */
	private List<Map.Entry<String, String>> sortParam;
	/**
	 * 文件上传路径
	 */
	private String filePath;
	/**
	 * 文件上传file参数名
	 */
	private String fileParamName;
	/**
	 * key
	 */
	private static final String requestKey = "YOUR_REQUEST_KEY";

	/**
	 * Volley method codes apply here (0 is GET, 1 is POST); caching is turned off and the headers,
	 * signature and body or query are all computed at once.
	 */
	public VolleyRequest(int requestId, int method, String fullUrl,
			HashMap<String, String> params, VolleyRequestListener listener) {
		super(method, fullUrl, null);
		this.mListener = listener;
		this.mParams = params;
		this.requestId = requestId;
		this.setShouldCache(false);
		init();
	}

	/**
	 * Method 8 is not a Volley method: init builds a form body for it, and request() treats it as
	 * the multipart upload path.
	 */
	public VolleyRequest(int requestId, String url,
			HashMap<String, String> params, String filePath,
			String fileParamName, VolleyRequestListener listener) {
		// 8：文件上传请求方式
		super(8, url, null);
		this.mListener = listener;
		this.mParams = params;
		this.filePath = filePath;
		this.requestId = requestId;
		this.fileParamName = fileParamName;
		this.setShouldCache(false);
		init();
	}

	/**
	 * Shared headers go in first, so the signature headers written by createSign win on a name
	 * clash; the sorted list must exist before both the signature and the body or query are built
	 * from it. The retry policy sets a 15000 ms timeout, zero retries and a backoff multiplier of
	 * 1.
	 */
	private void init() {
		initPublicHeader();
		sortParam = sortParam(mParams);
		createSign(sortParam);
		if (getMethod() == 0) {
			setGetParam(sortParam);
		} else if (getMethod() == 1) {
			setPostParam(sortParam);
		} else if (getMethod() == 8) {
			setPostParam(sortParam);
		}
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
	}

	private void initPublicHeader() {

		if (headerParams != null && headerParams.size() > 0) {
			for (Map.Entry<String, String> entry : headerParams.entrySet()) {
				mHeaders.put(entry.getKey(), entry.getValue());
			}
		}

	}

	/**
	 * Sorts a new list of the map's entries ascending by String.compareTo on the key, so {b=2,
	 * a=1} gives [a=1, b=2] and uppercase keys come before lowercase ones; a null or empty map
	 * gives an empty list.
	 */
	private List<Map.Entry<String, String>> sortParam(
			Map<String, String> withOutSignParam) {
		List<Map.Entry<String, String>> parsList = new ArrayList<Map.Entry<String, String>>();
		if (withOutSignParam != null && !withOutSignParam.isEmpty()) {
			parsList = new ArrayList<Map.Entry<String, String>>(
					withOutSignParam.entrySet());
			Collections.sort(parsList,
					new Comparator<Map.Entry<String, String>>() {
						@Override
						public int compare(Map.Entry<String, String> o1,
								Map.Entry<String, String> o2) {
							// 升序排序
							return o1.getKey().compareTo(o2.getKey());
						}
					});
		}
		return parsList;
	}

	/**
	 * Signed string is version&platform&time&nonce&key&params, with params unencoded. Example:
	 * version 1.0 and params {b=2, a=1} give "1.0&brinovio.android&<time>&<nonce>&<key>&a=1&b=2".
	 * With no params the string ends in "&". Time and nonce go out as headers too, so the same
	 * string can be rebuilt from the request.
	 */
	private void createSign(List<Map.Entry<String, String>> sortParams) {
		String sortParamStr = stitchParameters(sortParams);
		StringBuilder md5StrBulider = new StringBuilder();
		String requestTime = String.valueOf(System.currentTimeMillis());
		String requestNonce = String.valueOf(NONCE_RANDOM.nextInt());
		mHeaders.put("requestTime", requestTime);
		mHeaders.put("requestNonce", requestNonce);
		md5StrBulider.append(ProtocolConsts.APP_VERSION);
		md5StrBulider.append("&");
		md5StrBulider.append(ProtocolConsts.APP_PLATFORM);
		md5StrBulider.append("&");
		md5StrBulider.append(requestTime);
		md5StrBulider.append("&");
		md5StrBulider.append(requestNonce);
		md5StrBulider.append("&");
		md5StrBulider.append(requestKey);
		md5StrBulider.append("&");
		if (!TextUtils.isEmpty(sortParamStr)) {
			md5StrBulider.append(sortParamStr);
		}
		String md5Str = md5StrBulider.toString();
		LogHelper.logInfo("jioayan", "md5str" + sortParamStr);
		String sign = MD5Utils.GetMD5Code(md5Str);
		mHeaders.put("requestSign", sign);
	}

	/**
	 * The body is the URL-encoded sorted params; an empty result leaves body null.
	 */
	private void setPostParam(List<Map.Entry<String, String>> sortParams) {
		String body = encodeParameters(sortParams, getParamsEncoding());
		try {
			this.body = TextUtils.isEmpty(body) ? null : body
					.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void setGetParam(List<Map.Entry<String, String>> sortParams) {
		if (!TextUtils.isEmpty(getUrl())) {
			String params = encodeParameters(sortParams, getParamsEncoding());
			String redirectUrl = new String(getUrl());
			if (!TextUtils.isEmpty(params)) {
				if (redirectUrl.contains("?")) {
					if (redirectUrl.endsWith("?") || redirectUrl.endsWith("&")) {
						redirectUrl += params;
					} else {
						redirectUrl += "&" + params;
					}
				} else {
					redirectUrl += "?" + params;
				}
			}
			setRedirectUrl(redirectUrl);
		}
	}

	/**
	 * Raw, unencoded join used only for the signature: [a=1, b=null] gives "a=1&b=" once the
	 * trailing '&' is cut, and an empty list gives an empty string.
	 */
	private String stitchParameters(
			Collection<Map.Entry<String, String>> sortParams) {
		StringBuilder encodedParams = new StringBuilder();
		if (sortParams != null && sortParams.size() > 0) {
			for (Map.Entry<String, String> entry : sortParams) {
				encodedParams.append(entry.getKey());
				encodedParams.append('=');
				if (entry.getValue() != null) {
					encodedParams.append(entry.getValue());
				}
				encodedParams.append('&');
			}
			encodedParams.deleteCharAt(encodedParams.length() - 1);
		}
		return encodedParams.toString();
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		// With the listener cleared, any deliverResponse or deliverError call made after finish is
		// ignored.
		mListener = null;
	}

	@Override
	protected void deliverResponse(VolleyResponse response) {
		if (mListener != null) {
			mListener.onResponse(requestId, response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		if (mListener != null) {
			mListener.onErrorResponse(requestId, error);
		}
	}

	@Override
	protected Response<VolleyResponse> parseNetworkResponse(
			NetworkResponse response) {

		String parsed;
		try {
			// Decodes the body with the charset named in the response headers, falling back to the
			// platform default if that charset is unsupported.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(new VolleyResponse(parsed, response.headers),
				HttpHeaderParser.parseCacheHeaders(response));

	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	public void setCookie(String cookie) {
		mHeaders.put("Cookie", cookie);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The network type is read again on every call; the map returned is this request's own
		// mutable map.
		mHeaders.put(ProtocolConsts.HEADER_NETWORK_TYPE,
				String.valueOf(NetworkUtils.getNetworkType()));
		return mHeaders;
	}

	public interface VolleyRequestListener {
		public void onResponse(int requestId, VolleyResponse response);

		public void onErrorResponse(int requestId, VolleyError error);
	}

	private String encodeParameters(Map<String, String> params) {
		return encodeParameters(params.entrySet(), "UTF-8");
	}

	/**
	 * Same shape as stitchParameters, but each key and value passes through URLEncoder, so a space
	 * becomes '+'; a null value still gives "key=", and an unsupported encoding becomes a
	 * RuntimeException.
	 */
	private String encodeParameters(Collection<Map.Entry<String, String>> sortParams, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			if (sortParams != null && sortParams.size() > 0) {
				for (Map.Entry<String, String> entry : sortParams) {

					encodedParams.append(URLEncoder.encode(entry.getKey(),
							paramsEncoding));
					encodedParams.append('=');
					if (entry.getValue() != null) {
						encodedParams.append(URLEncoder.encode(
								entry.getValue(), paramsEncoding));
					}
					encodedParams.append('&');
				}
				encodedParams.deleteCharAt(encodedParams.length() - 1);
			}
			return encodedParams.toString();

		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return body;
	}


	/**
	 * Runs the upload on a new thread, and that thread does nothing for any method other than 8.
	 * Connect and read timeouts are each 5 * 60000 = 300000 ms. Any failure is printed and leaves
	 * response null, so the listener then receives a null VolleyResponse.
	 */
	public void request() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (getMethod() == 8) {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);

					// 设置连接超时时间
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 60000);
					// 设置数据传输超时时间
					httpClient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 5 * 60000);
					HttpPost httppost = new HttpPost(getUrl());
					HttpResponse response = null;

					try {
						ArrayList<PartBase> fileList = getAllParamParts();

						// The file part is added only when both the path and the part name are set
						// and the file exists and can be read; otherwise only the string params
						// are sent.
						if (!TextUtils.isEmpty(filePath)
								&& !TextUtils.isEmpty(fileParamName)) {
							File file = new File(filePath);
							boolean exists = file.exists();
							boolean canRead = file.canRead();
							if (file != null && exists && canRead) {
								if (fileList == null) {
									fileList = new ArrayList<PartBase>();
								}
								fileList.add(new FilePart(fileParamName, file,
										null, "utf-8"));
							}
						}
						// An empty part list still makes a multipart entity, so the POST goes out
						// even with no params and no file.
						if (fileList == null) {
							fileList = new ArrayList<PartBase>();
						}
						httppost.setEntity(new MultipartEntity(
								fileList.toArray(new PartBase[fileList.size()])));

						httppost.addHeader("Charset", "utf-8");
						httppost.addHeader("Connection", "Keep-Alive");

						// Copies the signature, shared and Cookie headers; the network type header
						// is here only if getHeaders was called before.
						if (mHeaders != null && mHeaders.size() > 0) {
							for (Map.Entry<String, String> entry : mHeaders
									.entrySet()) {
								httppost.addHeader(entry.getKey(), entry
										.getValue());
							}
						}

						response = httpClient.execute(httppost);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// Delivery happens on this worker thread, before the connection manager is
					// shut down.
					deliverResponse(convert(response));
					httpClient.getConnectionManager().shutdown();
				}
			}
		}).start();

	}

	/**
	 * Returns one StringPart per sorted param, or null when there are none, which request() then
	 * replaces with an empty list.
	 */
	public ArrayList<PartBase> getAllParamParts() {
		if (sortParam != null && sortParam.size() > 0) {
			ArrayList<PartBase> fileList = new ArrayList<PartBase>();
			for (Map.Entry<String, String> entry : sortParam) {
				fileList.add(new StringPart(entry.getKey(), entry.getValue()));
			}
			return fileList;
		}
		return null;
	}

	// 获取返回的数据
	private VolleyResponse convert(final HttpResponse response) {

		String responseStr;
		try {
			// Reads the entity as UTF-8 text and wraps it with null headers; a null response or a
			// read error returns null.
			if (response != null) {
				responseStr = EntityUtils.toString(response.getEntity(),
						"utf-8");
				return new VolleyResponse(responseStr, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
