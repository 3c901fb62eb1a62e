/*
 * Sends one GET or POST request with HttpURLConnection and hands back the response. Callers set
 * headers, query parameters, a body and the gzip flag first, then call getJSON or getText, which
 * read the whole stream from getResponse into a string. getResponse appends the encoded query
 * parameters to the URL, applies the headers, writes the body for POST and returns the input
 * stream. On every failure path these methods return null instead of throwing, and each read call
 * issues a new request.
 */
package com.ralravel.zalo.sdk.userqos.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class HttpClientRequest {
	private String mUrl;
	private Type mType;
	private Map<String, String> mHeader;
	private Map<String, String> mQueryParams;
	private String mBody = "";
	
	/**
	 * When true, every request gets a Content-Encoding: gzip header and a POST body is compressed.
	 */
	public boolean gzip = false;
	
	public static enum Type {
			GET, POST;
	}
	
	public HttpClientRequest(Type type, String url) {
		this.mType = type;
		this.mUrl = url;
		mHeader = new HashMap<String, String>();
		mQueryParams = new HashMap<String, String>();
	}
	
	public void addHeader(String key, String value) {
		mHeader.put(key, value);
	} 
	
	public void addQueryParams(String key, String value) {
		  mQueryParams.put(key, value);
		}
	  
	  /**
	   * Returns null on any failure, including a null stream from getResponse, since the reader
	   * cannot be built over it, and a body that is not a JSON object. A newline is appended after
	   * each line before parsing.
	   */
	  public JSONObject getJSON() {
	    BufferedReader br = null;
	    try {
	      br = new BufferedReader(new InputStreamReader(getResponse()));
	      StringBuilder sb = new StringBuilder();
	      String line;
	      while ((line = br.readLine()) != null) {
	        sb.append(line);
	        sb.append("\n");
	      }
	      br.close();
	      Log.i("debuglog", "connect server RESPONSE getJSON() : "+sb.toString());
	      return new JSONObject(sb.toString());
	    } catch (Exception ex) {
	      // This resolves to Log's format overload with ex as the argument, so a null exception
	      // message means nothing is logged.
	      Log.e(this.getClass().getName(), ex.getMessage(), ex);
	      if (br != null) {
	        try {
	          br.close();
	        } catch (Exception e) {
	        }
	      }
	      return null;
	    }
	  }
	
	public InputStream getResponse() {
		try {
			String tempUrl = mUrl;
			  if (mQueryParams.size() > 0) {
			      StringBuilder sb = new StringBuilder(mUrl);
			      if (!mUrl.contains("?") && mQueryParams.keySet().size() > 0) {
			        sb.append("?");
			      } else if (!mUrl.endsWith("?") && !mUrl.endsWith("&")) {
			        sb.append("&");
			      }
			      for (String k : mQueryParams.keySet()) {
			        try {
			          sb.append(URLEncoder.encode(k, "UTF-8"));
			          sb.append("=");
			          // URLEncoder encodes spaces as "+"; the replace turns them into %20, and it
			          // is applied to values only, not keys.
			          sb.append(URLEncoder.encode(mQueryParams.get(k),"UTF-8").replace("+", "%20"));
			          sb.append("&");
			        } catch(Exception e) {
			        	Log.e("debuglog", e);
			        }
			      }
			      tempUrl = sb.toString();
			      if (tempUrl.lastIndexOf("&") == tempUrl.length() - 1) {
			    	  tempUrl = tempUrl.substring(0, tempUrl.length() - 1);
			      }
			    } 
			
			URL url = new URL(tempUrl);
			// The cast needs an http or https URL; any other scheme throws ClassCastException,
			// which the catch turns into null.
			URLConnection con = url.openConnection();
			HttpURLConnection httpCon = (HttpURLConnection)con;
			for (String key : mHeader.keySet()) {
				httpCon.setRequestProperty(key, mHeader.get(key));
			}
			
			if (gzip) {
				httpCon.setRequestProperty("Content-Encoding", "gzip");
			}
			
			if (mType == Type.POST) {
				Log.i("debuglog", "connect server POST : "+tempUrl);
				httpCon.setDoInput(true);
				httpCon.setDoOutput(true);
				// A null or empty body skips writing, though the connection is still set up for
				// output.
				if (!TextUtils.isEmpty(mBody)) {
					OutputStream os = httpCon.getOutputStream();
					// check zip data
					if (gzip) {
						// Closing the GZIP stream finishes compression by writing its trailer.
						GZIPOutputStream zip = new GZIPOutputStream(os);
						zip.write(mBody.getBytes("UTF-8"));
						zip.close();
					}else {
						os.write(mBody.getBytes("UTF-8"));
					}
					os.flush();
					os.close();
				}
				Log.i("debuglog", "POST body: "+ mBody);
				// getResponseCode sends the request at this point; on the GET path it is sent by
				// getInputStream instead.
				Log.i("debuglog", "Response code: "+httpCon.getResponseCode());
			}else {
				Log.i("debuglog", "connect server GET : "+tempUrl);
			}
			
			// HttpURLConnection throws here for a status of 400 or above, so error responses come
			// back as null.
			return httpCon.getInputStream();
		} catch (Exception ex) {
			Log.v(ex.getMessage());
			return null;
		}
		
	}
	
	/**
	 * Uses the same read loop as getJSON but returns the raw text, with a newline after each line,
	 * or null on failure.
	 */
	public String getText() {
	    BufferedReader br = null;
	    try {
	      br = new BufferedReader(new InputStreamReader(getResponse()));
	      StringBuilder sb = new StringBuilder();
	      String line;
	      while ((line = br.readLine()) != null) {
	        sb.append(line);
	        sb.append("\n");
	      }
	      br.close();
	      Log.i("debuglog", "connect server RESPONSE getText() : "+sb.toString());
	      return sb.toString();
	    } catch (Exception ex) {
	      Log.e(this.getClass().getName(), ex.getMessage(), ex);
	      if (br != null) {
	        try {
	          br.close();
	        } catch (Exception e) {
	        }
	      }
	      return null;
	    }
	  }
	
	public void setBody(String body) {
		mBody = body;
	}

}
