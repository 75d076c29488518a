/*
 * Spring request interceptor that logs each outgoing request URI through LogUtil and then lets the
 * request proceed unchanged.
 */
package kor.com.mujipassport.android.app.service;

import java.io.IOException;

import kor.com.mujipassport.android.app.util.LogUtil;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class MujiApiInterceptor implements ClientHttpRequestInterceptor {

	/**
	 * Must call execute and return its response; without that call the request would never be
	 * sent.
	 */
	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
		//リクエストのログを表示
		LogUtil.d(request.getURI().toString());
		//通常通り処理
		return execution.execute(request, body);
	}

}
