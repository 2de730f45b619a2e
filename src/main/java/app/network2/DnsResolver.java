/*
 * Rewrites a request URL so its host is replaced by an IP address, limited to hosts that appear
 * inside the configured default server or API URL. applyIpCache first tries the address held in
 * DnsCache, then falls back to a live lookup that also refreshes the cache. It records in the
 * request's stats which path succeeded.
 */
package app.network2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.store.AppConfig;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class DnsResolver {
	private final String label;
	private final boolean enabled= true;
	private final Downloader downloader;
	
	DnsResolver(Downloader downloader) {
		this.downloader = downloader;
		// Reads the label from the downloader at construction, so the downloader must already be
		// able to supply it.
		this.label = downloader.getSourceLabel();
	}
	private Context getContext() {
		return downloader.getContext();
	}
	/**
	 * 根据host知道对应domain的ip
	 * @param url url
	 * @return 返回域名所Ip或空
	 */
	public URL resolveUrlByIp(URL url)  {
		try {
			String host = url.getHost();
			// contains is a substring test against the full configured URL strings, so any host
			// that appears in either of them qualifies.
			if (AppConfig.defaultServerUrl.contains(host) || AppConfig.defaultApiUrl.contains(host) ) {
				long start = System.currentTimeMillis();
				// Blocking lookup; an unresolvable host raises UnknownHostException, which is
				// caught below and makes the method return null.
				String ip = InetAddress.getByName(host).getHostAddress();
				long end = System.currentTimeMillis();
				Log.d(label, "makeReqUseIP ip:"+ip + "dns cost:"+(end-start));
				if (!TextUtils.isEmpty(ip)) {
					// Protocol, port (including -1 for the default) and the path with query are
					// kept; only the host changes.
					URL r= new URL(url.getProtocol(), ip, url.getPort(), url.getFile());
					Log.d(label, " newUrl:" + r.toString());
					DnsCache.getInstance().saveIp(getContext(), url.getHost(),ip) ;
					return r;
				}
			} else {
				Log.i(label, "host:"+host+" no need to cache ip");
			}
		} catch (MalformedURLException e) {
			Log.d(label, "mue:" + e.getMessage());
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			Log.d(label, "uhe:"+e.getMessage());
		}
		return null;
	}

	public URL getCachedIpUrl(URL url)  {
		
		String host = url.getHost();
		if ( (AppConfig.defaultServerUrl.contains(host) || AppConfig.defaultApiUrl.contains(host) )) {
			DnsCache.CachedIp cachedIp = DnsCache.getInstance().getCachedIp(getContext(), host);
			if (cachedIp == null) {
				Log.d(label, "no cached ip");
			} else {
				String ip = cachedIp.ip;
				Log.d(label, "cached ip:" + ip + " for host:"+host);
				try {
					URL r=  new URL(url.getProtocol(), ip, url.getPort(), url.getFile());
					Log.d(label, " newUrl:"+r.toString());
					return r;
				} catch (MalformedURLException e) {
					Log.d(label, "exp:" + e.getMessage());
					e.printStackTrace();
				}
			}
		}else {
			Log.i(label, "host:"+host+" no need to use cache ip");
		}
		return null;
	}
	
	public URL applyIpCache(URL url, HttpRequest request) {
		// dns stats: -2 cached ip used, 0 resolved now, -1 failed
		URL res = getCachedIpUrl(url);
		if (res != null) {
			request.getStats().logDns(-2);
		} else {
			//then resolve realtime
			res = resolveUrlByIp(url);
			if (res != null) {
				request.getStats().logDns(0);
			} else {
				request.getStats().logDns(-1);
			}
		}
		return res;
	}

}
