package com.mivaro.maa.proxy;

import android.text.TextUtils;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaMode;
import com.mivaro.maa.core.MaaManager;
import com.mivaro.statistics.beans.HttpInformationEntry;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.protocol.HttpContext;

/**
 * HttpClient 的路由：加速的 http 域名经本地 DNS 代理，其余照常直连；抽样域名记下走了哪条路
 */
@SuppressWarnings("deprecation")
public class MaaRoutePlanner extends DefaultHttpRoutePlanner {
	private final HttpInformationEntry httpInfoEntity;

	public MaaRoutePlanner(SchemeRegistry schemeRegistry, HttpInformationEntry httpInfoEntity) {
		super(schemeRegistry);
		this.httpInfoEntity = httpInfoEntity;
	}

	@Override
	public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
		String host = target.getHostName();
		boolean sampled = MaaConfig.mode == MaaMode.SAMPLE && MaaConfig.sampleHosts.contains(host);
		String proxyHost = MaaConfig.getProxyHost();
		if (MaaManager.shouldUseDns(host) && !TextUtils.isEmpty(proxyHost) && !"https".equals(target.getSchemeName())) {
			if (sampled) {
				httpInfoEntity.setMaaFast(MaaConfig.proxyFast);
			}
			return new HttpRoute(target, null, new HttpHost(proxyHost, MaaConfig.proxyPort), false);
		}
		if (sampled) {
			httpInfoEntity.setMaaFast(MaaConfig.directFast);
		}
		return super.determineRoute(target, request, context);
	}
}
