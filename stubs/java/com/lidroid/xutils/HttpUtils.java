// Stand-in for xUtils 2's HttpUtils: sends a request with HttpURLConnection on a background thread and reports to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpUtils {

	private static final String BOUNDARY = "----xutils-standin-boundary";

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestCallBack<T> callBack) {
		return send(method, url, new RequestParams(), callBack);
	}

	/**
	 * Unlike xUtils, which calls the callback's onStart before the request goes out, this stub
	 * only ever calls onSuccess or onFailure.
	 */
	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = execute(method, url, params);
					mainHandler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		// The handler returned here has no link to the worker thread, so the request can't be
		// stopped through it, unlike xUtils, whose handler can cancel it.
		return new HttpHandler<T>();
	}

	private static String execute(HttpRequest.HttpMethod method, String url,
			RequestParams params) throws HttpException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(withQuery(url, params))
					.openConnection();
			conn.setRequestMethod(method.name());
			for (String[] header : params.getHeaders()) {
				conn.addRequestProperty(header[0], header[1]);
			}
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				if (params.getFileParams().isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(encode(params.getBodyParams()).getBytes("UTF-8"));
					out.close();
				} else {
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					OutputStream out = conn.getOutputStream();
					writeMultipart(out, params.getFileParams());
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				conn.disconnect();
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			String body = new String(readAll(in), "UTF-8");
			in.close();
			return body;
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/** Appends the UTF-8 encoded query parameters; the URL may already end in "?" or carry a query. */
	private static String withQuery(String url, RequestParams params) throws IOException {
		String query = encode(params.getQueryStringParams());
		if (query.isEmpty()) {
			return url;
		}
		char last = url.charAt(url.length() - 1);
		return url + (url.indexOf('?') < 0 ? "?" : last != '?' && last != '&' ? "&" : "") + query;
	}

	/** name=value pairs, UTF-8 encoded and joined with "&". */
	private static String encode(List<String[]> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] param : params) {
			sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(param[1] == null ? "" : URLEncoder.encode(param[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeMultipart(OutputStream out, Map<String, File> files) throws IOException {
		for (Map.Entry<String, File> part : files.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + part.getKey()
					+ "\"; filename=\"" + part.getValue().getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(part.getValue());
			out.write(readAll(in));
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
