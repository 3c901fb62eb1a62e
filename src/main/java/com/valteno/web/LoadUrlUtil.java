/*
 * Runs a form-encoded HTTP POST on a worker thread and reports the parsed reply to a success or
 * failure callback. The caller first sets url and params_l, through the constructor or
 * initLoadUrlUtil, and then calls beginAccessUrl (with a progress indicator) or beginAccessUrl_ng
 * (silent). Either call starts a thread that calls requestUrl, and the result string of the
 * MsgCarrier it returns picks the callback. Progress changes, toasts, logout and cleanup are
 * posted as messages to WaitHandler and ToastHandler on the thread that built this object. The
 * final WAIT_OVER message clears the callbacks and handler queues, so one instance serves one
 * request at a time.
 */
package com.valteno.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.valteno.activity.R;
import com.valteno.util.util.GsonUtil;
import com.valteno.util.util.ProgressParent;
import com.valteno.util.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoadUrlUtil {
	/**
	 * These values are sent as msg.what, and WaitHandler switches on the literals 1 to 5, so each
	 * number must stay matched to its case there.
	 */
	private final int WAIT_STAR = 1;
	private final int WAIT_STOD = 2;
	private final int WAIT_TIMEOUT = 3;
	private final int LOGINOUT = 4;
	private final int WAIT_OVER = 5;

	CallbackSuccess callbackSuccess;
	Callbackfail callbackfail;
	private Handler handlerToast;
	private Handler handlerWait;
	// 请求线程
	private MyRequestThread myRequestThread = null;
	// 后台请求线程
	private MyRequestThread_bg myRequestThread_bg = null;

	String url;
	List<String[]> params_l;
	ProgressParent progressParent;
	/**
	 * When true, the request thread sends WAIT_TIMEOUT (the no-network display) on any non-success
	 * result and never falls back to a dialog.
	 */
	boolean isInsize = false;
	/**
	 * Milliseconds, applied in requestUrl to both the connection timeout and the socket read
	 * timeout.
	 */
	private int timeout = 60000;
	private Class<?> carrierClass;

	/**
	 * Both handlers use the no-argument Handler constructor, which binds them to the current
	 * thread's Looper, so every constructor must run on a Looper thread such as the main thread.
	 */
	public LoadUrlUtil() {
		handlerToast = new ToastHandler(this);
		handlerWait = new WaitHandler(this);

	}

	public LoadUrlUtil(Context context2, String url, List<String[]> params_l) {
		handlerToast = new ToastHandler(this);
		handlerWait = new WaitHandler(this);

		this.url = url;
		this.params_l = params_l;
	}

	/**
	 * Stores the hint under the "msg" key that ToastHandler reads; the worker thread can call this
	 * because the dialog is built on the handler's thread.
	 */
	final void sendToastMessage(String hint) {
		Message msg = handlerToast.obtainMessage();
		Bundle b = new Bundle();// 存放数据
		b.putString("msg", hint);
		msg.setData(b);

		try {
			handlerToast.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送等待消息
	final void sendWaitMessage(int type) {
		try {
			handlerWait.sendEmptyMessage(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 申请异步访问URL
	 * 
	 * @param carrier
	 *            //成功回调
	 * @param fail
	 *            //失败回调
	 * @param carrier2
	 *            //返回信息载体的类，须为MsgCarrier类型
	 * @param progressParent
	 */

	public void beginAccessUrl(CallbackSuccess carrier, Callbackfail fail, Class<?> carrier2, ProgressParent progressParent) {
		callbackSuccess = carrier;
		callbackfail = fail;
		this.progressParent = progressParent;
		carrierClass = carrier2;

		// Without a connection no thread starts, and the failure callback runs synchronously on
		// the caller's thread with an "error_noweb" carrier.
		if (!ValueUtil.isHaveInternet()) {
			progressParent.isNoWeb();

			MsgCarrier tempCar = new MsgCarrier("error_noweb", ValueUtil.getResourcesString(R.string.no_network));
			if (fail != null) {
				System.out.println("not internet");
				fail.doCallback(tempCar);
			}
			return;
		}
		// 启动访问线程
		myRequestThread = new MyRequestThread(this);
		myRequestThread.start();

	}

	/**
	 * 申请异步访问URL 不带动画
	 * 
	 * @param carrier
	 *            //成功回调函数
	 * @param fail
	 *            //错误回调函数
	 * @param carrier2
	 *            //返回信息载体的类，须为MsgCarrier类型
	 * 
	 */

	public void beginAccessUrl_ng(Context context, String url, List<String[]> params_l, CallbackSuccess carrier, Callbackfail fail, Class<?> carrier2) {
		this.url = url;
		this.params_l = params_l;
		callbackSuccess = carrier;
		callbackfail = fail;
		carrierClass = carrier2;
		// 启动访问线程
		myRequestThread_bg = new MyRequestThread_bg(this);
		myRequestThread_bg.start();
	}

	/**
	 * The same request without animation, answered through listeners that run on the main thread:
	 * the answer as JSON and as the carrier class, or an error whose message is the answer's data.
	 */
	public <T> void beginAccessUrl_ng(Activity context, String url, List<String[]> params_l, final OnResponseSuccessListener<T> listener, final OnResponseErrorListener errorListener, final Class<T> carrier2) {
		// The adapter callbacks below are invoked on the worker thread, so each one posts to the
		// main looper before it touches the listeners.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		beginAccessUrl_ng(context, url, params_l, new CallbackSuccess() {
			public void doCallback(final MsgCarrier carrier) {
				mainHandler.post(new Runnable() {
					public void run() {
						JSONObject response = null;
						try {
							// GsonUtil serializes the carrier and the text is parsed again; if
							// that fails, the listener gets a null JSONObject together with the
							// typed carrier.
							response = new JSONObject(GsonUtil.toJson(carrier));
						} catch (Exception e) {
							e.printStackTrace();
						}
						listener.onResponse(response, carrier2.cast(carrier));
					}
				});
			}
		}, new Callbackfail() {
			public void doCallback(final MsgCarrier carrier) {
				mainHandler.post(new Runnable() {
					public void run() {
						errorListener.onErrorResponse(new VolleyError(carrier.getData()));
					}
				});
			}
		}, carrier2);
	}

	public int getTimeout() {
		return timeout;
	}

	public void initLoadUrlUtil(Context context, String url, List<String[]> params_l) {

		this.url = url;
		this.params_l = params_l;
	}

	public boolean isInsize() {
		return isInsize;
	}

	/**
	 * Runs through WAIT_OVER on the handler thread; after it, a worker that is still running finds
	 * both callbacks null and skips them.
	 */
	public void removeCallBacks() {
		try {

			handlerToast.removeCallbacksAndMessages(null);
			handlerWait.removeCallbacksAndMessages(null);
			progressParent = null;
			callbackSuccess = null;
			callbackfail = null;
			myRequestThread_bg = null;
			myRequestThread = null;

		} catch (Exception e) {
		}
	}

	public MsgCarrier requestUrl(String name, List<String[]> params) {
		List<BasicNameValuePair> pequestParams;
		HttpPost myHttpPost = null;
		HttpEntity resEntity;
		MsgCarrier msgCarrier = null;
		try {

			// Each params entry gives the field name at index 0 and the value at index 1, and
			// further elements are ignored; a shorter array or a null list throws and ends as
			// "error_exception".
			myHttpPost = new HttpPost(name);
			pequestParams = new ArrayList<BasicNameValuePair>();
			// 把params里面的值给pequestParams
			for (String[] strings : params) {
				pequestParams.add(new BasicNameValuePair(strings[0], strings[1]));
			}

			myHttpPost.setEntity(new UrlEncodedFormEntity(pequestParams, HTTP.UTF_8));
			HttpClient httpClient;
			// A URL containing "https:" uses the client from HttpClientHelper; any other URL uses
			// a plain DefaultHttpClient.
			if (name.contains("https:")) {
				httpClient = new HttpClientHelper().getHttpClient();
			} else {
				httpClient = new DefaultHttpClient();
			}

			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);

			HttpResponse response = httpClient.execute(myHttpPost);

			// 得到状态码
			int statuCode = response.getStatusLine().getStatusCode();
			// Status 200 parses the body into carrierClass and falls back to "error_null" if
			// parsing throws or yields null. 500 gives "error_500", 504 or 408 give
			// "error_504_508", and any other status, e.g. 404, gives "error_other". Every one of
			// these codes starts with "error", which the request threads route to the failure
			// path.
			if (statuCode == HttpStatus.SC_OK) {
				resEntity = response.getEntity();
				String result = EntityUtils.toString(resEntity);
				Log.i("result", result);
				try {
					msgCarrier = (MsgCarrier) GsonUtil.getObj(result, carrierClass);
				} catch (Exception e) {
					e.printStackTrace();
					msgCarrier = null;
				}
				if (msgCarrier == null) {
					// carrierClass must be a MsgCarrier subtype with an accessible no-argument
					// constructor, because newInstance builds each error carrier.
					msgCarrier = (MsgCarrier) carrierClass.newInstance();
					msgCarrier.initMsgCarrier("error_null", ValueUtil.getResourcesString(R.string.load_error_null));
				}
			} else {
				if (statuCode == 500) {
					msgCarrier = (MsgCarrier) carrierClass.newInstance();

					msgCarrier.initMsgCarrier("error_500", ValueUtil.getResourcesString(R.string.load_error_500));
				} else if (statuCode == 504 || statuCode == 408) {
					msgCarrier = (MsgCarrier) carrierClass.newInstance();
					msgCarrier.initMsgCarrier("error_504_508", ValueUtil.getResourcesString(R.string.load_error_timeout));
				} else {

					msgCarrier = (MsgCarrier) carrierClass.newInstance();
					msgCarrier.initMsgCarrier("error_other", ValueUtil.getResourcesString(R.string.load_error_other));
					Log.d("abcdefg", statuCode + "");
				}

			}
		} catch (Exception e) {

			// Network, encoding and reflection failures land here; if carrierClass itself cannot
			// be instantiated, a plain MsgCarrier carries the "error_exception" result instead.
			e.printStackTrace();
			try {
				msgCarrier = (MsgCarrier) carrierClass.newInstance();
			} catch (Exception e1) {
				msgCarrier = new MsgCarrier();
			}
			msgCarrier.initMsgCarrier("error_exception", ValueUtil.getResourcesString(R.string.load_error_exception));
		} finally {
			try {
				// Aborting releases the request's connection; if HttpPost construction threw,
				// myHttpPost is null and the resulting exception is swallowed.
				myHttpPost.abort();
			} catch (Exception e) {
			}
		}

		Log.i("msgCarrier", msgCarrier.toString());
		return msgCarrier;
	}

	public void sendMessageSuccess(MsgCarrier msgCarrier) {

		// The success callback runs directly on the calling thread, which is the worker thread in
		// both request threads.
		callbackSuccess.doCallback(msgCarrier);
	}

	public void setCallbackSuccess(CallbackSuccess carrier) {
		this.callbackSuccess = carrier;
	}

	public void setCallbackfail(Callbackfail fail) {
		this.callbackfail = fail;
	}

	public void setInsize(boolean isInsize) {
		this.isInsize = isInsize;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public interface CallbackSuccess {
		void doCallback(MsgCarrier carrier);
	}

	public interface Callbackfail {
		void doCallback(MsgCarrier carrier);
	}

	// 用于访问URL的线程
	class MyRequestThread extends Thread {
		private LoadUrlUtil loadUrlUtil = null;

		MyRequestThread(LoadUrlUtil loadUrlUtil2) {
			loadUrlUtil = loadUrlUtil2;
		}

		@Override
		public void run() {
			// Progress starts, then the blocking request runs and its result is routed, and
			// WAIT_OVER comes last, so the cleanup in removeCallBacks follows every callback.
			loadUrlUtil.sendWaitMessage(WAIT_STAR);
			MsgCarrier msg = loadUrlUtil.requestUrl(loadUrlUtil.url, loadUrlUtil.params_l);

			// An exact "error_loginOut" result also triggers the app logout, and the routing below
			// still treats it as an error because it contains "error".
			if (msg.getResult().equals("error_loginOut")) {
				loadUrlUtil.sendWaitMessage(LOGINOUT);
			}
			if (!loadUrlUtil.isInsize) {
				loadUrlUtil.sendWaitMessage(WAIT_STOD);
				// The checks run in order, so a result holding both "error" and "success" takes
				// the failure path. For "error" and "loseAppKey" the failure callback runs once
				// and is then cleared; with no callback, the carrier's data is shown in a dialog.
				// A result matching none of these reaches only the failure callback.
				if (msg.getResult().contains("error")) {
					if (loadUrlUtil.callbackfail != null) {
						loadUrlUtil.callbackfail.doCallback(msg);
						loadUrlUtil.callbackfail = null;
					} else {
						loadUrlUtil.sendToastMessage(msg.getData());
					}
				} else if (msg.getResult().contains("success")) {
					if (loadUrlUtil.callbackSuccess != null) {
						loadUrlUtil.sendMessageSuccess(msg);
					}
				} else if (msg.getResult().contains("loseAppKey")) {
					if (loadUrlUtil.callbackfail != null) {
						loadUrlUtil.callbackfail.doCallback(msg);
						loadUrlUtil.callbackfail = null;
					} else {
						loadUrlUtil.sendToastMessage(msg.getData());
					}

				} else {
					if (loadUrlUtil.callbackfail != null) {
						loadUrlUtil.callbackfail.doCallback(msg);
						loadUrlUtil.callbackfail = null;
					}
				}
			} else {
				// In this mode every non-success result, including "loseAppKey" or an unknown one,
				// is handled like a timeout.
				if (msg.getResult().contains("success")) {
					loadUrlUtil.sendWaitMessage(WAIT_STOD);
					if (loadUrlUtil.callbackSuccess != null) {
						loadUrlUtil.sendMessageSuccess(msg);
					}
				} else {
					loadUrlUtil.sendWaitMessage(WAIT_TIMEOUT);
					if (loadUrlUtil.callbackfail != null) {
						loadUrlUtil.callbackfail.doCallback(msg);
						loadUrlUtil.callbackfail = null;
					}
				}
			}
			loadUrlUtil.sendWaitMessage(WAIT_OVER);
		}
	}

	// 不带等待动画的访问线程
	class MyRequestThread_bg extends Thread {
		private LoadUrlUtil loadUrlUtil = null;

		MyRequestThread_bg(LoadUrlUtil loadUrlUtil2) {
			loadUrlUtil = loadUrlUtil2;
		}

		@Override
		public void run() {

			MsgCarrier msg = loadUrlUtil.requestUrl(loadUrlUtil.url, loadUrlUtil.params_l);
			// A result with neither "error" nor "success" calls nothing. For "error_loginOut" the
			// failure callback fires in the inner block and is cleared, so the check after it does
			// not call it again.
			if (!msg.getResult().contains("error")) {
				if (msg.getResult().contains("success")) {
					if (loadUrlUtil.callbackSuccess != null) {
						loadUrlUtil.sendMessageSuccess(msg);
					}
				}
			} else {
				if (msg.getResult().equals("error_loginOut")) {
					loadUrlUtil.sendWaitMessage(LOGINOUT);

					if (loadUrlUtil.callbackfail != null) {
						loadUrlUtil.callbackfail.doCallback(msg);
						loadUrlUtil.callbackfail = null;
					}
				}
				if (loadUrlUtil.callbackfail != null) {
					loadUrlUtil.callbackfail.doCallback(msg);
					loadUrlUtil.callbackfail = null;
				}
			}
			// WAIT_OVER makes removeCallBacks clear this instance; no progress message is sent on
			// this path.
			loadUrlUtil.sendWaitMessage(WAIT_OVER);
		}
	}

}
