/*
 * Sends one-shot HTTP GET and POST requests through Apache HttpClient and returns the response
 * text along with the cookies left in the client afterwards. Each request method builds its own
 * client: a default client for URLs not starting with "https", otherwise one backed by a
 * thread-safe connection manager and a TlsSocketFactory over an empty key store. Cookies travel in
 * and out as one string of quoted name/value pairs. parseCookies turns the caller's string into
 * store entries before the request, and formatCookies turns the store back into that string
 * afterwards. No client, store or connection outlives a call, and most failures are logged or
 * printed rather than thrown.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.baidu.hi.plugin.logcenter.LogUtil;

public class HttpHelper {

	/**
	 * Tag passed to LogUtil.error for logged exceptions, except on the IOException path in
	 * httpPostFile, which uses its own message.
	 */
	public static final String TAG = HttpHelper.class.getSimpleName();
	private static final String HTTPS_SCHEME = "https";
	private static final String HTTP_SCHEME = "http";

	/**
	 * Delegates with UTF-8 as the fallback charset, so callers also get httpGetWithEncoding's
	 * unwrapping of a body that ends with ")".
	 */
	public static String[] httpGet(String url, String cookies, String refer, int timeout) {
		return httpGetWithEncoding(url, cookies, refer, "utf-8", timeout);
	}
	/**
	 * Posts the map entries as a UTF-8 url-encoded form and returns a two-slot array: [0] is the
	 * response body with an optional wrapper stripped, [1] is the cookie string rebuilt from the
	 * store after the exchange. map must be non-null; cookies may be null or empty.
	 */
	public static String[] httpPostForm(String url, Map<String, String> map,
			String cookies, String refer, int timeout) {
		String[] result = new String[2];
		HttpParams httpParameters = new BasicHttpParams();
		// Connect timeout and socket read timeout, both in milliseconds; HttpClient treats zero as
		// waiting indefinitely.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		DefaultHttpClient httpClient;
		if (!url.startsWith(HTTPS_SCHEME)) {
			httpClient = new DefaultHttpClient();
		} else {
			// Plain http is mapped to port 80 and https to the TLS factory; the key store is
			// loaded with nulls, which creates it empty.
			SchemeRegistry registry = new SchemeRegistry();

			try {
				registry.register(new Scheme(
						HTTP_SCHEME, PlainSocketFactory.getSocketFactory(), 80));
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                SSLSocketFactory ssl = new TlsSocketFactory(trusted);
                ssl.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                registry.register(new Scheme(HTTPS_SCHEME, ssl, 8443));
                registry.register(new Scheme(HTTPS_SCHEME, ssl, 443));
            } catch (KeyStoreException e) {
            	LogUtil.error(TAG, e);
            } catch (NoSuchAlgorithmException e) {
            	LogUtil.error(TAG, e);
            } catch (CertificateException e) {
            	LogUtil.error(TAG, e);
            } catch (IOException e) {
            	LogUtil.error(TAG, e);
            } catch (KeyManagementException e) {
            	LogUtil.error(TAG, e);
            } catch (UnrecoverableKeyException e) {
            	LogUtil.error(TAG, e);
            }

            // The thread-safe manager and the client both receive httpParameters, so the timeouts
            // above travel with this client.
            ClientConnectionManager tsccm =
                    new ThreadSafeClientConnManager(httpParameters, registry);
            httpClient = new DefaultHttpClient(tsccm, httpParameters);
		}

        // Both lines write the same client parameter and the second one wins, so cookies are
        // handled with the browser-compatibility spec.
        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2965);
        HttpClientParams.setCookiePolicy(httpClient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        CookieStore store = new BasicCookieStore();

        // Every parsed pair is seeded as a version-0 cookie on a fixed domain with root path; the
        // cookie spec then decides, per request, whether it matches the target host and is sent.
        HashMap<String, String> cookieMap = parseCookies(cookies);
        Iterator<String> cookieNames = cookieMap.keySet().iterator();
        while (cookieNames.hasNext()) {
        	String name = cookieNames.next();
        	String value = cookieMap.get(name);
        	BasicClientCookie c = new BasicClientCookie(name , value);
        	c.setVersion(0);
        	c.setDomain("service.example");
        	c.setPath("/");
        	store.addCookie(c);
        }
        // The same store also receives cookies set by the response, which is why it is read back
        // after execute.
        httpClient.setCookieStore(store);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Form pairs follow the map's key iteration order.
        Object[] keys = map.keySet().toArray();
        for (int i = 0; i < keys.length; ++i)
            params.add(new BasicNameValuePair(((String)keys[i]),
                    map.get(keys[i])));

        // Stays null if UTF-8 were unsupported, in which case the post goes out with no body.
        UrlEncodedFormEntity requestHttpEntity = null;
        try {
            requestHttpEntity = new UrlEncodedFormEntity(params, "utf-8");

        } catch (UnsupportedEncodingException e1) {
            LogUtil.error(TAG, e1);
        }

        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Referer", refer);
        httppost.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                CookiePolicy.BROWSER_COMPATIBILITY);
        httppost.setEntity(requestHttpEntity);

        // Stays empty when execute or reading the entity fails, because every exception below is
        // logged and execution continues.
        String content = "";
        try {
        	HttpResponse response = httpClient.execute(httppost);
            // The given charset applies only when the response's Content-Type names none.
            content = EntityUtils.toString(response.getEntity(), "utf-8");
        } catch (ClientProtocolException e) {
        	LogUtil.error(TAG, e);
        } catch (IOException e) {
        	LogUtil.error(TAG, e);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        // Collapses the store into name/value pairs; cookies sharing a name but differing in
        // domain or path keep only the last one in list order.
        List<Cookie> cookieIn = store.getCookies();
        HashMap<String, String> cookieNVP = new HashMap<String, String>();
        for (Cookie cookie:cookieIn)
        	cookieNVP.put(cookie.getName(), cookie.getValue());
        result[1] = formatCookies(cookieNVP);

        // The body has been fully read by now, so abort only drops the connection, and shutdown
        // releases the manager built for this call.
        httppost.abort();
        httpClient.getConnectionManager().shutdown();
        // An empty body, including the failure case, is returned as "".
        if (content.length() == 0) {
        	result[0] = content;
        } else {
            try {
                // Strips a "(" at index 1 together with the character before it, and strips a
                // trailing ")", each checked independently. Example: x(abc) has "(" at index 1, so
                // s = 2, and ")" at index 5 = length - 1, so e = 5, giving abc. A body like (abc)
                // keeps its "(" because only index 1 counts, giving (abc.
                int s = 0, e = content.length();
                if (content.indexOf("(") == 1)
                    s = 2;
                if (content.lastIndexOf(")") == (content.length() - 1))
                    e = content.length() - 1;
                result[0] = content.substring(s, e);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return result;
	}

	/**
	 * GET that seeds the given cookies and returns the body decoded as UTF-8 when the response
	 * names no charset, with no unwrapping; result[1] holds the cookie string after the exchange.
	 */
	public static String[] httpGetWithoutCookies(String url, String cookies, String refer, int timeout) {

		String[] result = new String[2];
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		// HTTP/1.1 is requested through these params, which are handed to the connection manager
		// and client on the HTTPS branch.
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		DefaultHttpClient httpClient;
		if (!url.startsWith(HTTPS_SCHEME)) {
			httpClient = new DefaultHttpClient();
		} else {
			SchemeRegistry registry = new SchemeRegistry();
			try {
				registry.register(new Scheme(HTTP_SCHEME, PlainSocketFactory.getSocketFactory(), 80));
				KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
	            trusted.load(null, null);

	            SSLSocketFactory ssl = new TlsSocketFactory(trusted);
	            ssl.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	            registry.register(new Scheme(HTTPS_SCHEME, ssl, 8443));
	            registry.register(new Scheme(HTTPS_SCHEME, ssl, 443));
			} catch (KeyStoreException e) {
	        	LogUtil.error(TAG, e);
	        } catch (NoSuchAlgorithmException e) {
	        	LogUtil.error(TAG, e);
	        } catch (CertificateException e) {
	        	LogUtil.error(TAG, e);
	        } catch (IOException e) {
	        	LogUtil.error(TAG, e);
	        } catch (KeyManagementException e) {
	        	LogUtil.error(TAG, e);
	        } catch (UnrecoverableKeyException e) {
	        	LogUtil.error(TAG, e);
	        }
			ClientConnectionManager tsccm = new ThreadSafeClientConnManager(httpParameters, registry);
            httpClient = new DefaultHttpClient(tsccm, httpParameters);
		}

		HttpGet httpGet = new HttpGet(url);
		// A null refer adds no header, but an empty string still sends an empty Referer.
		if (refer != null) {
			httpGet.setHeader("Referer", refer);
		}
		httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.RFC_2965);
		HttpClientParams.setCookiePolicy(httpClient.getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);
		CookieStore store = new BasicCookieStore();
		// Sets the policy on the request as well; request-level params take precedence over the
		// client's.
		httpGet.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);

		HashMap<String, String> cookieMap = parseCookies(cookies);
		Iterator<String> cookieNames = cookieMap.keySet().iterator();
		while (cookieNames.hasNext()) {
			String name = cookieNames.next();
			String value = cookieMap.get(name);
			BasicClientCookie c = new BasicClientCookie(name, value);

			c.setVersion(0);
			c.setDomain("service.example");
			c.setPath("/");
			store.addCookie(c);
		}

		httpClient.setCookieStore(store);
		HttpResponse response;
		String content = "";
		try {
			response = httpClient.execute(httpGet);
			content = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (ClientProtocolException e) {
			LogUtil.error(TAG, e);
		} catch (IOException e) {
			LogUtil.error(TAG, e);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}

		List<Cookie> cookieIn = store.getCookies();
		HashMap<String, String> cookieNVP = new HashMap<String, String>();
		for (Cookie cookie : cookieIn) {
			cookieNVP.put(cookie.getName(), cookie.getValue());
		}
		result[1] = formatCookies(cookieNVP);

		httpGet.abort();
		httpClient.getConnectionManager().shutdown();

		// No wrapper stripping here: the body, or "" on failure, is returned as read.
		result[0] = content;
		return result;
	}

    /**
     * GET that decodes the body with encoding when the response names no charset, then removes a
     * name(...) wrapper if the body ends with ")".
     */
    public static String[] httpGetWithEncoding(String url, String cookies, String refer, String encoding, int timeout) {

        String[] result = new String[2];
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout);
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        DefaultHttpClient httpClient;
        if (!url.startsWith(HTTPS_SCHEME)) {
            httpClient = new DefaultHttpClient();

            // On this branch the policy is also set right after construction, and it is set again
            // below for both branches.
            HttpClientParams.setCookiePolicy(httpClient.getParams(),
					CookiePolicy.BROWSER_COMPATIBILITY);
        } else {
            SchemeRegistry registry = new SchemeRegistry();

            try {
                registry.register(new Scheme(HTTP_SCHEME,
                        PlainSocketFactory.getSocketFactory(), 80));
                KeyStore trusted = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                trusted.load(null, null);

                SSLSocketFactory ssl = new TlsSocketFactory(trusted);
                ssl.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                registry.register(new Scheme(HTTPS_SCHEME, ssl, 8443));
                registry.register(new Scheme(HTTPS_SCHEME, ssl, 443));
            } catch (KeyStoreException e) {
            	LogUtil.error(TAG, e);
            } catch (NoSuchAlgorithmException e) {
            	LogUtil.error(TAG, e);
            } catch (CertificateException e) {
            	LogUtil.error(TAG, e);
            } catch (IOException e) {
            	LogUtil.error(TAG, e);
            } catch (KeyManagementException e) {
            	LogUtil.error(TAG, e);
            } catch (UnrecoverableKeyException e) {
            	LogUtil.error(TAG, e);
            }

            ClientConnectionManager tsccm = new ThreadSafeClientConnManager(httpParameters, registry);
            httpClient = new DefaultHttpClient(tsccm, httpParameters);
        }

        HttpGet httpGet = new HttpGet(url);
        // Referer is sent only for a non-null, non-empty refer.
        if (refer != null && refer.length() != 0) {
            httpGet.setHeader("Referer", refer);
        }
        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                CookiePolicy.RFC_2965);
        HttpClientParams.setCookiePolicy(httpClient.getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);
        CookieStore store = new BasicCookieStore();
        store.clear();
        httpGet.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                CookiePolicy.BROWSER_COMPATIBILITY);

        HashMap<String, String> cookieMap = parseCookies(cookies);
        Iterator<String> cookieNames = cookieMap.keySet().iterator();
        while (cookieNames.hasNext()) {
            String name = cookieNames.next();
            String value = cookieMap.get(name);
            BasicClientCookie c = new BasicClientCookie(name , value);

            c.setVersion(0);
            c.setDomain("service.example");
            c.setPath("/");
            store.addCookie(c);
        }

        httpClient.setCookieStore(store);
        HttpResponse response;
        String content = "";
        try {
            response = httpClient.execute(httpGet);
            // An unknown encoding name makes toString throw an unchecked charset exception, which
            // the catch-all logs, leaving content empty.
            content = EntityUtils.toString(response.getEntity(), encoding);
        } catch (ClientProtocolException e) {
        	LogUtil.error(TAG, e);
        } catch (IOException e) {
        	LogUtil.error(TAG, e);
        } catch (Exception e) {
                	LogUtil.error(TAG, e);
        }

        List<Cookie> cookieIn = store.getCookies();
        HashMap<String, String> cookieNVP = new HashMap<String, String>();
        for (Cookie cookie:cookieIn) {
        	cookieNVP.put(cookie.getName(), cookie.getValue());
        }
        result[1] = formatCookies(cookieNVP);

        httpGet.abort();
        httpClient.getConnectionManager().shutdown();
        if (content.length() == 0) {
            result[0] = content;
        } else {
            try {
                // Unwraps only when the last character is ")": the start moves just past the first
                // "(" and the end drops that ")". Example: cb({"a":1}) has length 11 with "(" at
                // index 2, so substring(3, 10) gives {"a":1}. With no "(" the start becomes -1 + 1
                // = 0, so only the final ")" is removed.
                boolean wrapped = content.lastIndexOf(")") == content.length() - 1;
                result[0] = content.substring(wrapped ? content.indexOf("(") + 1 : 0,
                        wrapped ? content.length() - 1 : content.length());
            } catch (Throwable tr) {
                // On a throw result[0] stays null while result[1] already holds the cookies.
                tr.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * Posts body as a UTF-8 text entity with the given cookies and Referer; the result array and
	 * the prefix/suffix stripping match httpPostForm.
	 */
	public static String[] httpPostString(String url, String body, String cookies, String refer, int timeout) {
		String[] result = new String[2];
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		DefaultHttpClient httpClient;
		if (!url.startsWith(HTTPS_SCHEME)) {
			httpClient = new DefaultHttpClient();
		} else {
			SchemeRegistry registry = new SchemeRegistry();
			try {
				registry.register(new Scheme(HTTP_SCHEME,
						PlainSocketFactory.getSocketFactory(), 80));
				KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
				trusted.load(null, null);
				SSLSocketFactory ssl = new TlsSocketFactory(trusted);
				ssl.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				registry.register(new Scheme(HTTPS_SCHEME, ssl, 8443));
				registry.register(new Scheme(HTTPS_SCHEME, ssl, 443));
			} catch (KeyStoreException e) {
	        	LogUtil.error(TAG, e);
	        } catch (NoSuchAlgorithmException e) {
	        	LogUtil.error(TAG, e);
	        } catch (CertificateException e) {
	        	LogUtil.error(TAG, e);
	        } catch (IOException e) {
	        	LogUtil.error(TAG, e);
	        } catch (KeyManagementException e) {
	        	LogUtil.error(TAG, e);
	        } catch (UnrecoverableKeyException e) {
	        	LogUtil.error(TAG, e);
	        }

            ClientConnectionManager tsccm =
                    new ThreadSafeClientConnManager(httpParameters, registry);
            httpClient = new DefaultHttpClient(tsccm, httpParameters);
        }

        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2965);
        HttpClientParams.setCookiePolicy(httpClient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        CookieStore store = new BasicCookieStore();

        HashMap<String, String> cookieMap = parseCookies(cookies);
        Iterator<String> cookieNames = cookieMap.keySet().iterator();
        while (cookieNames.hasNext()) {
        	String name = cookieNames.next();
        	String value = cookieMap.get(name);
        	BasicClientCookie c = new BasicClientCookie(name , value);
        	c.setVersion(0);
        	c.setDomain("service.example");
        	c.setPath("/");
        	store.addCookie(c);
        }
        httpClient.setCookieStore(store);

        // body must be non-null; StringEntity rejects null with an unchecked exception that is not
        // caught here.
        StringEntity requestHttpEntity = null;
        try {
        	requestHttpEntity = new StringEntity(body, "utf-8");
        } catch (java.nio.charset.UnsupportedCharsetException e1) {
            e1.printStackTrace();
        }

        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Referer", refer);
        httppost.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                CookiePolicy.BROWSER_COMPATIBILITY);
        httppost.setEntity(requestHttpEntity);

        String content = "";
        try {
            HttpResponse response = httpClient.execute(httppost);
            content = EntityUtils.toString(response.getEntity(), "utf-8");
        } catch (ClientProtocolException e) {
        	LogUtil.error(TAG, e);
        } catch (IOException e) {
        	LogUtil.error(TAG, e);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        List<Cookie> cookieIn = store.getCookies();
        HashMap<String, String> cookieNVP = new HashMap<String, String>();
        for (Cookie cookie:cookieIn)
        	cookieNVP.put(cookie.getName(), cookie.getValue());
        result[1] = formatCookies(cookieNVP);

        httppost.abort();
        httpClient.getConnectionManager().shutdown();
        if (content.length() == 0) {
        	result[0] = content;
        } else {
            // Same independent stripping as httpPostForm: a "(" at index 1 moves the start to 2,
            // and a final ")" moves the end back by one.
            int s = 0, e = content.length();
            if (content.indexOf("(") == 1)
                s = 2;
            if (content.lastIndexOf(")") == (content.length() - 1))
                e = content.length() - 1;
            result[0] = content.substring(s, e);
        }
        return result;
	}

	// parses a string of "name"="value"; pairs
	private static HashMap<String, String> parseCookies(String cookies) {
		// Null or empty input returns an empty map without parsing.
		HashMap<String, String> m = new HashMap<String, String>();

		try {
			if (cookies == null
					|| cookies.length() == 0)
				return m;
			// Splits on a closing quote plus semicolon, then drops each piece's leading quote and
			// splits on "=" between quotes. Example: "a"="1";"b"="2"; splits into "a"="1 and
			// "b"="2 (split drops the trailing empty piece), giving a→1 and b→2.
			String[] splits = cookies.split("\";");
			for (int i = 0; i < splits.length; i++) {
				// A last pair written without the trailing semicolon keeps its closing quote in
				// the value.
				String[] nv = splits[i].substring(1).split("\"=\"");
				// Pieces that do not split into exactly two parts are skipped, including a value
				// that itself contains the quote-equals-quote separator.
				if (nv.length == 2) {
					m.put(nv[0], nv[1]);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any throw, such as substring on an empty piece in the middle of the string, discards
			// partial results and returns an empty map.
			m = new HashMap<String, String>();
		}

		return m;
	}

	private static String formatCookies(HashMap<String, String> m) {
		String cookies = "";

		// Writes each entry as "name"="value"; in the map's iteration order, the inverse of
		// parseCookies; an empty map yields "".
		Iterator<String> it = m.keySet().iterator();
		while (it.hasNext()) {
			String name = it.next();
			cookies += "\"" + name + "\"=" + "\"" + m.get(name) + "\";";
		}

		return cookies;
	}

	/**
	 * Posts the UTF-8 bytes of body immediately followed by the raw file bytes as one
	 * application/octet-stream entity, with no cookies or Referer. Here result[0] is the status
	 * code as text (for example "200") and result[1] is the response body; both stay null if no
	 * response is read.
	 */
	public static String[] httpPostFile(String url, File file, int timeout, String body) {

		String[] result = new String[2];
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		DefaultHttpClient httpClient;

		if (!url.startsWith(HTTPS_SCHEME)) {
			httpClient = new DefaultHttpClient();
		} else {
			SchemeRegistry registry = new SchemeRegistry();
			try {
				registry.register(new Scheme(HTTP_SCHEME, PlainSocketFactory.getSocketFactory(), 80));
				KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
				trusted.load(null, null);
				SSLSocketFactory ssl = new TlsSocketFactory(trusted);
				ssl.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				registry.register(new Scheme(HTTPS_SCHEME, ssl, 8443));
				registry.register(new Scheme(HTTPS_SCHEME, ssl, 443));
			} catch (KeyStoreException e) {
				LogUtil.error(TAG, e);
			} catch (NoSuchAlgorithmException e) {
				LogUtil.error(TAG, e);
			} catch (CertificateException e) {
				LogUtil.error(TAG, e);
			} catch (IOException e) {
				LogUtil.error(TAG, e);
			} catch (KeyManagementException e) {
				LogUtil.error(TAG, e);
			} catch (UnrecoverableKeyException e) {
				LogUtil.error(TAG, e);
			} catch (Exception e) {
				LogUtil.error(TAG, e);
			}

			ClientConnectionManager tsccm =
					new ThreadSafeClientConnManager(httpParameters, registry);
			httpClient = new DefaultHttpClient(tsccm, httpParameters);
		}
		HttpPost httppost = new HttpPost(url);
		httppost.addHeader(new BasicHeader("Content-Type", "application/octet-stream"));
		ByteArrayEntity requestHttpEntity = null;

		ByteArrayOutputStream bos = null;
		FileInputStream fin = null;
		try {
			// The whole payload is assembled in memory before sending, so memory use grows with
			// the file size; the 50 * 1024 = 51200-byte buffer only bounds each read.
			bos = new ByteArrayOutputStream();
			byte[] bodybytes = body.getBytes(Charset.forName("UTF-8"));
			bos.write(bodybytes);

			fin = new FileInputStream(file);
			byte[] fbuffer = new byte[50 * 1024];
			int retlen = 0;
			while (true) {
				retlen = fin.read(fbuffer);
				// read returns -1 at end of file; an empty file leaves just the body prefix in the
				// payload.
				if (retlen == -1) {
					break;
				}
				bos.write(fbuffer, 0, retlen);
			}

			byte[] buffer = bos.toByteArray();
			requestHttpEntity = new ByteArrayEntity(buffer);
			BufferedHttpEntity entity = new BufferedHttpEntity(requestHttpEntity);
			httppost.setEntity(entity);

		} catch (IOException e) {
			// A missing or unreadable file returns the all-null result here without sending
			// anything; the finally block still closes both streams.
			LogUtil.error("Http Post IOException", e);
			return result;
		} catch (Throwable e) {
			// Other throwables, such as a null body, are only printed, and the request below is
			// still sent without the entity set.
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


		try {
			HttpResponse response = httpClient.execute(httppost);
			// Both slots stay null when there is no status line; a null entity makes toString
			// throw, which is logged before either slot is written.
			if (response != null && response.getStatusLine() != null) {
				int statuscode = response.getStatusLine().getStatusCode();
				String content = EntityUtils.toString(response.getEntity(), "utf-8");
				result[0] = Integer.toString(statuscode);
				result[1] = content;
			}
		} catch (ClientProtocolException e) {
			LogUtil.error(TAG, e);
		} catch (IOException e) {
			LogUtil.error(TAG, e);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			// Runs on every path out of execute, so the per-call manager is shut down even after a
			// failure.
			httppost.abort();
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

}
