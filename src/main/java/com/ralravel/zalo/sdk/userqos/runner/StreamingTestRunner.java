/*
 * Runs a ranged HTTP download test a configured number of times and reports one JSON record per
 * pass. Each pass first sends a HEAD request with a Range header and requires a Content-Range
 * reply. It then sends a GET with the same range, times it, and checks status, length and total
 * size against the StreamingTest's expected values. One connection variable is reused for both
 * requests, so each request's finally block disconnects before the next one opens. The records and
 * the negated failure count go to notifyListenerSuccess.
 */
package com.ralravel.zalo.sdk.userqos.runner;

import android.content.Context;

import com.ralravel.zalo.sdk.userqos.test.StreamingTest;
import com.ralravel.zalo.sdk.userqos.test.Test;
import com.ralravel.zalo.sdk.userqos.util.Log;
import com.ralravel.zalo.sdk.userqos.util.QOSUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamingTestRunner extends TestRunner {
	/**
	 * Milliseconds, so two minutes; used as both the connect and read timeout on both requests.
	 */
	private static final int DEFAULT_TIMEOUT = 120000;

	public StreamingTestRunner(Context context, Test test) {
		super(context, test);
	}
	
	/**
	 * Exact class equality, so a subclass of StreamingTest is rejected.
	 */
	public static boolean canRunTest(Test test){
		return test != null && test.getClass().equals(StreamingTest.class);
	}

	@Override
	public void execute() {
		Log.i("StreamingTestRunner####execute");
		StreamingTest streamingTest = (StreamingTest) test;
		String url = null;
		HttpURLConnection connection = null;
		JSONArray jsonContents = null;
		try {
			jsonContents = new JSONArray();
			url = streamingTest.url;
			// Zero bounds are left out, except a start of 0 before an end. For example, start 100
			// and end 8191 give "bytes=100-8191", start 0 and end 1023 give "bytes=0-1023", and
			// start 100 with end 0 gives the open-ended "bytes=100-".
			String agent = "bytes=";
			if (streamingTest.start > 0 || streamingTest.end > 0) {
				agent += streamingTest.start;
			}
			// With start and end both 0, the header becomes "bytes=-".
			agent += "-";
			if (streamingTest.end > 0) {
				agent += streamingTest.end;
			}

			int loopCount = 0;
			int countTestFail = 0;
			// A loop of zero or less makes no requests, which gives an empty contents array and a
			// result of 0.
			while(loopCount < streamingTest.loop){
				// All six keys are set up front so that every record has them, whichever step
				// fails.
				JSONObject jsonContent = new JSONObject();
				jsonContent.put("contentLength", 0);
				jsonContent.put("totalLength", 0);
				jsonContent.put("statusCode", 0);
				jsonContent.put("errorCode", -60000);
				jsonContent.put("latency", 0);
				jsonContent.put("errorCat", 0);

				try {
					// Check whether the server supports the Range header
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(DEFAULT_TIMEOUT);
					connection.setReadTimeout(DEFAULT_TIMEOUT);
					connection.setRequestMethod("HEAD");
					connection.setRequestProperty("Range", agent);
					connection.connect();
					// A HEAD reply without Content-Range counts as a failure, and the GET is
					// skipped for this pass.
					if (connection.getHeaderField("Content-Range") == null) {
						countTestFail++;
						// NOT_SUPPORT_RANGE
						jsonContent.put("errorCode", -60008);
						jsonContent.put("errorCat", 0);
						jsonContents.put(jsonContent);
						loopCount++;
						continue;
					}
				} catch (SocketTimeoutException e1) {
					countTestFail++;
					// CANT_CONNECT
					jsonContent.put("errorCode", -60002);
					jsonContent.put("errorCat", 2);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				} catch (IOException e) {
					countTestFail++;
					// IO_EXCEPTION
					jsonContent.put("errorCode", -60000);
					jsonContent.put("errorCat", 1);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				} catch (Exception ex) {
					countTestFail++;
					// OTHER_EXCEPTION
					jsonContent.put("errorCode", -60000);
					jsonContent.put("errorCat", 0);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				} finally {
					// This runs even on continue, so the HEAD connection is closed before the GET
					// or the next pass.
					if (connection != null) {
						connection.disconnect();
					}
				}

				// Timing starts before the GET opens. Latency therefore covers connecting, the
				// response headers, and the full body read when no length header is present.
				long start = System.currentTimeMillis();
				try {
					// Download the requested portion of the file
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(DEFAULT_TIMEOUT);
					connection.setReadTimeout(DEFAULT_TIMEOUT);
					connection.setRequestProperty("Range", agent);
					connection.connect();
				} catch (SocketTimeoutException e1) {
					countTestFail++;
					// CANT_CONNECT
					jsonContent.put("errorCode", -60002);
					jsonContent.put("errorCat", 2);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				} catch (IOException e) {
					countTestFail++;
					// IO_EXCEPTION
					jsonContent.put("errorCode", -60000);
					jsonContent.put("errorCat", 1);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				} catch (Exception ex) {
					countTestFail++;
					// OTHER_EXCEPTION
					jsonContent.put("errorCode", -60000);
					jsonContent.put("errorCat", 0);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				}

				try {
					// The GET is actually sent here, so timeouts and I/O errors from it land in
					// the handlers below with errorCat 3 rather than 2.
					int statusCode = connection.getResponseCode();
					jsonContent.put("statusCode", statusCode);
					int contentLength = connection.getContentLength();
					InputStream inputStream = null;
					// A value of -1 means no Content-Length header. The body is read in 16384-byte
					// chunks and its byte count is used as the length. A read failure records
					// -60001.
					if (contentLength == -1) {
						try {
							inputStream = connection.getInputStream();
							byte buffer[] = new byte[16384];
							int len;
							ByteArrayOutputStream output = new ByteArrayOutputStream();
							while ((len = inputStream.read(buffer, 0,
									16384)) != -1) {
								output.write(buffer, 0, len);
							}
							output.flush();
							contentLength = output.toByteArray().length;

						} catch (Exception e) {
							countTestFail++;
							// NO_CONTENT_LENGTH
							jsonContent.put("errorCode", -60001);
							jsonContent.put("errorCat", 3);
							jsonContents.put(jsonContent);
							loopCount++;
							// The inner finally closes the stream, and the outer finally
							// disconnects before the next pass.
							continue;
						} finally {
							try {
								if (inputStream != null) {
									inputStream.close();
								}
							} catch (IOException e) {
								Log.v(e.getMessage());
							}
						}

					}
					jsonContent.put("contentLength", contentLength);
					long latency = System.currentTimeMillis() - start;
					jsonContent.put("latency", latency);

					long totalLegth = 0;
					// For "bytes 0-8191/412501070", splitting on "/" gives "412501070". A missing
					// header or a non-numeric total leaves the value at 0.
					try {
						// bytes 0-8191/412501070
						String totalLength = connection
								.getHeaderField("Content-Range").split("/")[1];
						totalLegth = Long.parseLong(totalLength);
					} catch (Exception ex) {

					}

					/*
					 * Expect: statusCode equal streamingTest.expectedStatusCode,
					 * contentLength equal streamingTest.expectedContentLength and
					 * totalLength in ContentRange, if present, equal
					 * streamingTest.expectedTotalLength
					 */
					jsonContent.put("totalLength", totalLegth);
					if (statusCode != streamingTest.expectedStatusCode) {
						countTestFail++;
						// STATUS_CODE_FAIL
						jsonContent.put("errorCode", -60004);
						jsonContents.put(jsonContent);
						loopCount++;
						continue;
					}

					// A total of 0 skips the total check. For example, with range 0-8191 and an
					// expected length of 8192, a reply of 8192 bytes passes whenever the total is
					// unknown.
					if (contentLength != streamingTest.expectedContentLength
							|| (totalLegth > 0 && totalLegth != streamingTest
									.expectedTotalLength)) {
						countTestFail++;
						jsonContent.put("errorCode", -60005);
						jsonContents.put(jsonContent);
						loopCount++;
						continue;
					} else {
						// Test success
						jsonContent.put("errorCode", 0);
						jsonContents.put(jsonContent);
						// Only a passing attempt whose status is in endTestStatusCode sets endDate
						// to 0 on the test object.
						if (streamingTest.endTestStatusCode != null && QOSUtils.indexOf(streamingTest.endTestStatusCode,
								statusCode) >= 0) {
							streamingTest.endDate = 0L;
						}
						// Success has no continue, so the pass ends here and the loop moves on.
						loopCount++;
					}

				} catch (SocketTimeoutException e) {
					countTestFail++;
					// CANT_CONNECT
					jsonContent.put("errorCode", -60002);
					jsonContent.put("errorCat", 3);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				} catch (IOException e) {
					countTestFail++;
					// IO_EXCEPTION
					jsonContent.put("errorCode", -60000);
					jsonContent.put("errorCat", 3);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				} catch (Exception ex) {
					countTestFail++;
					// OTHER_EXCEPTION
					jsonContent.put("errorCode", -60000);
					jsonContent.put("errorCat", 0);
					jsonContents.put(jsonContent);
					loopCount++;
					continue;
				} finally {
					connection.disconnect();
				}
			}

			Map<String, Object> content = new HashMap<String, Object>();
			content.put("type", "sys");
			content.put("id", streamingTest.id);
			content.put("cmd", 6);
			// Negative failure count; for example, 5 passes with 2 failures give -2, and 0 means
			// every pass succeeded.
			content.put("result", -countTestFail);
			content.put("contents", jsonContents);

			notifyListenerSuccess(content);

		} catch (Exception e) {
			Log.e(e);
			notifyListenerFailure(-1);
		}
	}

}
