package com.valteno.web;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The client for "https:" addresses: a DefaultHttpClient whose https scheme accepts the
 * certificate the server presents (the server's own certificate is not in the device's trust
 * store), under any host name.
 */
public class HttpClientHelper {

	public HttpClient getHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory socketFactory = new ServerSSLSocketFactory(trustStore);
			socketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			httpClient.getConnectionManager().getSchemeRegistry()
					.register(new Scheme("https", socketFactory, 443));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpClient;
	}

	/**
	 * Makes its sockets from a TLS context whose trust manager takes the server's certificate as
	 * it comes.
	 */
	private static class ServerSSLSocketFactory extends SSLSocketFactory {

		private SSLContext sslContext = SSLContext.getInstance("TLS");

		ServerSSLSocketFactory(KeyStore trustStore) throws Exception {
			super(trustStore);
			TrustManager trustManager = new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
			sslContext.init(null, new TrustManager[] { trustManager }, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
				throws IOException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
