package com.valteno.web;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The client for "https:" addresses: a DefaultHttpClient, whose default https scheme accepts a
 * server whose certificate the device's trust store vouches for and names its host.
 */
public class HttpClientHelper {

	public HttpClient getHttpClient() {
		return new DefaultHttpClient();
	}
}
