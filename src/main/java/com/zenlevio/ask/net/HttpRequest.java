/*
 * Sends GET or POST form requests through LiteHttp's async executor, and multipart uploads through
 * xUtils' HttpUtils, then reports each outcome to a caller's listener. getInstance lazily builds
 * the single instance and the static LiteHttpClient; the three LiteHttp methods hand that client
 * to a new executor on every call without checking it, so getInstance must have run first. On
 * success, requestHttpNormal, requestHttpUpload and requestHttpPage read a JSON envelope of code,
 * info and result (plus nextid when paging). When a field is missing or parsing fails, they fall
 * back to REQUEST_NO_NETWORK and a fixed failure message, while requestHttpAllBack passes the raw
 * body on. On failure, an HttpExceptionHandler turns the exception into codes 111 to 114 or the
 * HTTP status.
 */
package com.zenlevio.ask.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpClientException.ClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpNetException.NetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.HttpServerException.ServerException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpExceptionHandler;
import com.litesuits.http.response.handler.HttpResponseHandler;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.utils.UtilsLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	
	/**
	 * Local failure codes 111 to 114 are passed to listeners in place of the server's own code; an
	 * HTTP error status is passed as it is.
	 */
	public final static int REQUEST_CLIENT_ERROR = 111;
	public final static int REQUEST_NETWORK_ERROR = 112;
	public final static int REQUEST_UNREACHABLE_ERROR = 113;
	public final static int REQUEST_NETWORKDISABLED_ERROR = 114;
	/**
	 * Every success handler starts with this code, so a listener gets -2 whenever the body has no
	 * "code" field or is not valid JSON, even though the HTTP exchange itself succeeded.
	 */
	public static final int REQUEST_NO_NETWORK = -2;
	public static final int REQUEST_SUCCESS = 0;
	
	// 返回JSON中的字段名
	public static final String TAG_CODE = "code";
	public static final String TAG_INFO = "info";
	public static final String TAG_RESULT = "result";
	/**
	 * Read only by requestHttpPage and parsed there as an int page cursor.
	 */
	public static final String TAG_NEXTID="nextid";
	/****************************************************************************************/
	public static LiteHttpClient liteclient; // http连接客户端

	// 请求类型
	public final static int REQUEST_METHOD_GET = 1;
	public final static int REQUEST_METHOD_POST = 2;

	private static HttpRequest mInstance;
	private static final String TAG = "HttpRequest";

	
	/**
	 * The instance and the client are checked separately, so a client cleared to null elsewhere is
	 * rebuilt on the next call even though the instance already exists.
	 */
	public static HttpRequest getInstance() {
		if (mInstance == null)
			mInstance = new HttpRequest();
		
		if(liteclient == null)
			liteclient = LiteHttpClient.newApacheHttpClient(AppContext
					.getInstance());
		return mInstance;
	}
	
	
	// 发送普通的get或post请求
	public void requestHttpNormal(final int requestMethod,
			final HashMap<String, String> map, final String url, final OnSendRequestListener listener) {

		// 获取执行开始时间
		final long start1 = System.currentTimeMillis();

		// 获取异步网络处理类对象
		HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance(liteclient);

		// The Request and its parameters are built on the calling thread; execute then returns at
		// once and the listener is called later from the handler below.
		Request req = new Request(url);
		LinkedList<NameValuePair> pList = new LinkedList<NameValuePair>();

		// The map is dereferenced in both branches, so a null map throws NullPointerException
		// here, while an empty map sends the request with no parameters.
		if (requestMethod == REQUEST_METHOD_GET) {
			
			UtilsLog.e(TAG, "sendVolleyRequestString getmethod url : " + url);
			
			// 设置get请求方式
			req.setMethod(HttpMethod.Get);
			
			// HashMap iteration order is unspecified, so the order of query parameters can differ
			// between calls with the same map.
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key =(String) entry.getKey();
				String val =(String) entry.getValue();
				req.addUrlParam(key, val);
			}
			
		} else if (requestMethod == REQUEST_METHOD_POST) {

			// For POST, each entry goes into pList, which is encoded once as an
			// application/x-www-form-urlencoded body after the loop.
			UtilsLog.e(TAG, "sendVolleyRequestString postmethod url : " + url);
			
			//设置post请求方式
			req.setMethod(HttpMethod.Post);
			
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key =(String) entry.getKey();
				String val =(String) entry.getValue();
				pList.add(new NameValuePair(key,val));
			}
			req.setHttpBody(new UrlEncodedFormBody(pList));
		}

		asyncExecutor.execute(req, new HttpResponseHandler() {

			// 请求失败的回调
			protected void onFailure(final Response res, HttpException e) {

				UtilsLog.e(TAG, "sendVolleyRequestString onFailure message is : " + e.getMessage());
				
				// Every failure callback passes this toString() of the Response as its result
				// argument, not a parsed "result" field.
				final String ress = res.toString();
				// A handler is built for each failure, and handleException dispatches to exactly
				// one of the three overrides by exception kind.
				final HttpExceptionHandler exceptionHandler = new HttpExceptionHandler() {

					@Override
					protected void onClientException(
							HttpClientException e,ClientException type) {
						if (listener != null)
							listener.onSendRequest(REQUEST_CLIENT_ERROR, ""+e.toString(), ress);
					}

					@Override
					protected void onNetException(HttpNetException e, NetException type) {

						UtilsLog.e(TAG, "sendVolleyRequestString onNetException :" + e.getMessage());
						
						// Example: a NetworkError failure reaches the listener as code 112 with
						// the exception text as the message.
						if(type == NetException.NetworkError){
							UtilsLog.e(TAG, "sendVolleyRequestString NetworkError");
							if (listener != null)
								listener.onSendRequest(REQUEST_NETWORK_ERROR, ""+e.toString(), ress);
						}else if (type == NetException.UnReachable){
							
							UtilsLog.e(TAG, "sendVolleyRequestString UnReachable");
							
							if (listener != null)
								listener.onSendRequest(REQUEST_UNREACHABLE_ERROR, ""+e.toString(), ress);
						}else if(type == NetException.NetworkDisabled){
							
							UtilsLog.e(TAG, "sendVolleyRequestString NetworkDisabled");
							
							if (listener != null)
								listener.onSendRequest(REQUEST_NETWORKDISABLED_ERROR, ""+e.toString(), ress);
						}
					}

					@Override
					protected void onServerException(HttpServerException e,ServerException cmdException,HttpStatus status) {
						// A server error passes its HTTP status as the code.
						// NetException types other than the three checked above produce no
						// callback.
						UtilsLog.e(TAG, "sendVolleyRequestString onServerException : " + e.getMessage());
						if (listener != null)
							listener.onSendRequest(status.getCode(), ""+e.toString(), ress);
					}
				};

				exceptionHandler.handleException(e);
			}

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {

				// 获取执行结束时间
				long end1 = System.currentTimeMillis();
				UtilsLog.e(TAG, "sendVolleyRequestString onSuccess time : "
						+ (end1 - start1) + "ms");
				
				// These defaults survive whenever a field is absent or null in the JSON.
				int code = REQUEST_NO_NETWORK;
				String message = "请求服务失败";
				String result = null;
				
				try{
					String resString = res.getString();
					UtilsLog.e(TAG, "sendVolleyRequestString onSuccess result : " + resString);
					JSONObject jObj=new JSONObject(resString);
					if (!jObj.isNull(TAG_CODE)){
						// The code arrives as a string and is parsed with Integer.valueOf; a
						// non-numeric value throws NumberFormatException, which the JSONException
						// catch below does not handle.
						code = Integer.valueOf(jObj.getString(TAG_CODE));
					}
					if(!jObj.isNull(TAG_INFO)){
						message = jObj.getString(TAG_INFO);
					}
					if (!jObj.isNull(TAG_RESULT)){
						result = jObj.getString(TAG_RESULT);
					}
				}catch (JSONException e) {
					UtilsLog.e(TAG, "sendVolleyRequestString onSuccess JSONException : " + e.getMessage());
					e.printStackTrace();
				}
				
				// On success the listener is called exactly once, with the parsed or default
				// values.
				if (listener != null)
					listener.onSendRequest(code, message, result);
			}
		});
	}
	
	// 发送请求的接口
	public interface OnSendRequestListener {
		/**
		 * code is the server's own code on success, or a local error code or HTTP status on
		 * failure; result is the "result" field as a string, or failure text.
		 */
		public abstract void onSendRequest(int code, String message, String result);
	}
	
	
	
	// 发送直接返回所有内容的请求
	public void requestHttpAllBack(final int requestMethod,final HashMap<String, String> map, final String url, final OnSendRequestListener listener) {

		// 获取执行开始时间
		final long start1 = System.currentTimeMillis();

		// 获取异步网络处理类对象
		HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance(liteclient);

		// Builds the request exactly as requestHttpNormal does; only the success handling differs.
		Request req = new Request(url);
		LinkedList<NameValuePair> pList = new LinkedList<NameValuePair>();

		if (requestMethod == REQUEST_METHOD_GET) {
			
			UtilsLog.e(TAG, "sendVolleyRequestString getmethod url : " + url);
			
			// 设置get请求方式
			req.setMethod(HttpMethod.Get);
			
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key =(String) entry.getKey();
				String val =(String) entry.getValue();
				req.addUrlParam(key, val);
			}
			
		} else if (requestMethod == REQUEST_METHOD_POST) {

			UtilsLog.e(TAG, "sendVolleyRequestString postmethod url : " + url);
			
			//设置post请求方式
			req.setMethod(HttpMethod.Post);
			
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key =(String) entry.getKey();
				String val =(String) entry.getValue();
				pList.add(new NameValuePair(key,val));
			}
			req.setHttpBody(new UrlEncodedFormBody(pList));
		}

		asyncExecutor.execute(req, new HttpResponseHandler() {

			// 请求失败的回调
			protected void onFailure(final Response res, HttpException e) {

				UtilsLog.e(TAG, "sendVolleyRequestString onFailure message is : " + e.getMessage());
				
				final String ress = res.toString();
				final HttpExceptionHandler exceptionHandler = new HttpExceptionHandler() {

					@Override
					protected void onClientException(HttpClientException e, ClientException type) {
						
						UtilsLog.e(TAG, "sendVolleyRequestString onClientException message is : " + e.getMessage());
						
						if (listener != null)
							listener.onSendRequest(REQUEST_CLIENT_ERROR, ""+e.toString(), ress);
					}

					@Override
					protected void onNetException(HttpNetException e,NetException type) {
						
						UtilsLog.e(TAG, "sendVolleyRequestString onNetException message is : " + e.getMessage());
						
						if(type == NetException.NetworkError){
							
							UtilsLog.e(TAG, "sendVolleyRequestString NetworkError");
							
							if (listener != null)
								listener.onSendRequest(REQUEST_NETWORK_ERROR, ""+e.toString(), ress);
						}else if (type == NetException.UnReachable){
							
							UtilsLog.e(TAG, "sendVolleyRequestString UnReachable");
							if (listener != null)
								listener.onSendRequest(REQUEST_UNREACHABLE_ERROR, ""+e.toString(), ress);
						}else if(type == NetException.NetworkDisabled){
							
							UtilsLog.e(TAG, "sendVolleyRequestString NetworkDisabled");
							if (listener != null)
								listener.onSendRequest(REQUEST_NETWORKDISABLED_ERROR, ""+e.toString(), ress);
						}
					}

					@Override
					protected void onServerException(HttpServerException e,
							ServerException cmdException, HttpStatus status) {
						
						UtilsLog.e(TAG, "sendVolleyRequestString onServerException message : " + e.getMessage());
						if (listener != null)
							listener.onSendRequest(status.getCode(), ""+e.toString(), ress);
					}
				};

				exceptionHandler.handleException(e);
			}

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {

				// 获取执行结束时间
				long end1 = System.currentTimeMillis();
				UtilsLog.e(TAG, "sendVolleyRequestString onSuccess time : "	+ (end1 - start1) + "ms");
				
				// Success never sets the code or message here, so the listener always gets -2 and
				// the default message, with the unparsed body as result, and must read the status
				// from the body itself.
				int code = REQUEST_NO_NETWORK;
				String message = "请求服务失败";
				String result = res.getString();
				
				if (listener != null)
					listener.onSendRequest(code, message, result);
			}
		});
	}
	
	
	//使用xutils上传文件
	public void requestHttpUpload(RequestParams params, final String url,
			final OnSendRequestListener listener) {
		// A new HttpUtils is made on every call and liteclient is not used; the caller's
		// RequestParams carries the upload parts, sent as a POST.
		HttpUtils http = new HttpUtils();
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
        		url,
        		params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Logs progress as current/total bytes; nothing is passed to the listener
                        // until the transfer finishes.
                        if(isUploading){
                            UtilsLog.e(TAG, "正在上传。。。" + current + "/" +total+". url : " + url);
                        } else {
                        	UtilsLog.e(TAG, "sendVolleyImageRequestString is not Uploading");
                        }
                        
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	
                    	// 获取执行结束时间
        				long end1 = System.currentTimeMillis();
        				
        				int code = REQUEST_NO_NETWORK;
        				String message = "请求服务失败";
        				String result = null;
        				
        				try{
        					UtilsLog.e(TAG, "sendVolleyImageRequestString onSuccess url : " + url);
        					UtilsLog.e(TAG, "sendVolleyImageRequestString onSuccess result : " + responseInfo.result);
        					
        					// Parses responseInfo.result with the same rules and defaults as
        					// requestHttpNormal, so a missing "code" still reaches the listener as
        					// -2.
        					JSONObject jObj=new JSONObject(responseInfo.result);
        					if (!jObj.isNull(TAG_CODE)){
        						code = Integer.valueOf(jObj.getString(TAG_CODE));
        					}
        					if(!jObj.isNull(TAG_INFO)){
        						message = jObj.getString(TAG_INFO);
        					}
        					if (!jObj.isNull(TAG_RESULT)){
        						result = jObj.getString(TAG_RESULT);
        					}
        				}catch (JSONException e){
        					e.printStackTrace();
        				}
        				
        				if (listener != null)
        					listener.onSendRequest(code, message, result);
                	}


					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException e, String errorMsg) {
							
						UtilsLog.e(TAG, "sendVolleyImageRequestString onFailure message : " + e.getMessage());
						// ress holds the error message text that is passed as result to the
						// listener; a null errorMsg would throw NullPointerException here.
						final String ress = errorMsg.toString();
						// The xUtils exception is passed to the same LiteHttp handler type that
						// the other methods use to pick a callback.
						final HttpExceptionHandler exceptionHandler = new HttpExceptionHandler() {

							@Override
							protected void onClientException(
									HttpClientException e,ClientException type) {
								
								UtilsLog.e(TAG, "sendVolleyImageRequestString onClientException message : " + e.getMessage());
								
								if (listener != null)
									listener.onSendRequest(REQUEST_CLIENT_ERROR,""+e,ress);
							}

							@Override
							protected void onNetException(HttpNetException e,NetException type) {
								
								UtilsLog.e(TAG, "sendVolleyImageRequestString onNetException message : " + e.getMessage());
								
								if(type == NetException.NetworkError){

									UtilsLog.e(TAG, "sendVolleyImageRequestString NetworkError");
									
									if (listener != null)
										listener.onSendRequest(REQUEST_NETWORK_ERROR,""+e,ress);
								}else if (type == NetException.UnReachable){
									
									UtilsLog.e(TAG, "sendVolleyImageRequestString UnReachable");
									
									if (listener != null)
										listener.onSendRequest(REQUEST_UNREACHABLE_ERROR,""+e,ress);
								}else if(type == NetException.NetworkDisabled){
									
									UtilsLog.e(TAG, "sendVolleyImageRequestString NetworkDisabled");
									
									if (listener != null)
										listener.onSendRequest(REQUEST_NETWORKDISABLED_ERROR,""+e,ress);
								}
							}

							@Override
							protected void onServerException(HttpServerException e,ServerException cmdException, HttpStatus status){
								
								// This branch only logs, so a server-side failure on upload
								// produces no listener callback.
								UtilsLog.e(TAG, "sendVolleyImageRequestString onServerException message : " + e.getMessage());
							}
						};

						exceptionHandler.handleException(e);
					}
                });
	}
	
	
	
	// 发送分页请求
		public void requestHttpPage(final int requestMethod,final HashMap<String, String> map, final String url, final OnSendRequestListenerPage listener) {

			// 获取执行开始时间
			final long start1 = System.currentTimeMillis();

			// 获取异步网络处理类对象
			HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance(liteclient);

			// Builds the request exactly as requestHttpNormal does; the listener type adds a
			// next-page id.
			Request req = new Request(url);
			LinkedList<NameValuePair> pList = new LinkedList<NameValuePair>();

			if (requestMethod == REQUEST_METHOD_GET) {
				
				UtilsLog.e(TAG, "sendVolleyRequestString getmethod url : " + url);
				
				// 设置get请求方式
				req.setMethod(HttpMethod.Get);
				
				Iterator iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key =(String) entry.getKey();
					String val =(String) entry.getValue();
					req.addUrlParam(key, val);
				}
				
			} else if (requestMethod == REQUEST_METHOD_POST) {

				UtilsLog.e(TAG, "sendVolleyRequestString postmethod url : " + url);
				
				//设置post请求方式
				req.setMethod(HttpMethod.Post);
				
				Iterator iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key =(String) entry.getKey();
					String val =(String) entry.getValue();
					pList.add(new NameValuePair(key,val));
				}
				req.setHttpBody(new UrlEncodedFormBody(pList));
			}

			asyncExecutor.execute(req, new HttpResponseHandler() {

				// 请求失败的回调
				protected void onFailure(final Response res, HttpException e) {

					UtilsLog.e(TAG, "sendVolleyRequestString onFailure message is : " + e.getMessage());
					
					final String ress = res.toString();
					final HttpExceptionHandler exceptionHandler = new HttpExceptionHandler() {

						@Override
						protected void onClientException(HttpClientException e, ClientException type) {
							
							// Every failure reports nextId as -1, the same value a success gets
							// when the body has no "nextid".
							if (listener != null)
								listener.onSendRequestpage(REQUEST_CLIENT_ERROR, ""+e.toString(), ress, -1);
						}

						@Override
						protected void onNetException(HttpNetException e,NetException type) {
							
							UtilsLog.e(TAG, "sendVolleyRequestString onNetException :" + e.getMessage());
							
							if(type == NetException.NetworkError){
								
								UtilsLog.e(TAG, "sendVolleyRequestString NetworkError");
								
								if (listener != null)
									listener.onSendRequestpage(REQUEST_NETWORK_ERROR, ""+e.toString(), ress, -1);
							}else if (type == NetException.UnReachable){
								
								UtilsLog.e(TAG, "sendVolleyRequestString UnReachable");
								
								if (listener != null)
									listener.onSendRequestpage(REQUEST_UNREACHABLE_ERROR, ""+e.toString(), ress, -1);
							}else if(type == NetException.NetworkDisabled){
								
								UtilsLog.e(TAG, "sendVolleyRequestString NetworkDisabled");
								
								if (listener != null)
									listener.onSendRequestpage(REQUEST_NETWORKDISABLED_ERROR, ""+e.toString(), ress, -1);
							}
						}

						@Override
						protected void onServerException(HttpServerException e,
								ServerException cmdException, HttpStatus status) {
							
							UtilsLog.e(TAG, "sendVolleyRequestString onServerException : " + e.getMessage());
							if (listener != null)
								listener.onSendRequestpage(status.getCode(), ""+e.toString(), ress, -1);
						}
					};

					exceptionHandler.handleException(e);
				}

				@Override
				protected void onSuccess(Response res, HttpStatus status,
						NameValuePair[] headers) {

					// 获取执行结束时间
					long end1 = System.currentTimeMillis();
					UtilsLog.e(TAG, "sendVolleyRequestString onSuccess time : "	+ (end1 - start1) + "ms");
					
					int code = REQUEST_NO_NETWORK;
					String message = "请求服务失败";
					String result = null;
					// It stays -1 when "nextid" is missing or parsing stops earlier; for example,
					// {"code":"0","nextid":"20"} gives code 0 and nextId 20.
					int nextid=-1;
					try{
						String resString = res.getString();
						UtilsLog.e(TAG, "sendVolleyRequestString onSuccess result : " + resString);
						
						JSONObject jObj=new JSONObject(resString);
						if (!jObj.isNull(TAG_CODE)){
							code = Integer.valueOf(jObj.getString(TAG_CODE));
						}
						if(!jObj.isNull(TAG_INFO)){
							message = jObj.getString(TAG_INFO);
						}
						if (!jObj.isNull(TAG_RESULT)){
							result = jObj.getString(TAG_RESULT);
						}
						if (!jObj.isNull(TAG_NEXTID)){
							// Parsed last, so a JSON error on an earlier field leaves it at -1,
							// and a non-numeric value throws NumberFormatException that is not
							// caught here.
							nextid=Integer.valueOf(jObj.getString(TAG_NEXTID));
				        }
					}catch (JSONException e) {

						UtilsLog.e(TAG, "sendVolleyRequestString onSuccess JSONException : " + e.getMessage());
						
						e.printStackTrace();
					}
					
					if (listener != null)
						listener.onSendRequestpage(code, message, result,nextid);
				}
			});
		}
		
		// 发送分页请求的接口
		public interface OnSendRequestListenerPage {
			/**
			 * nextId is the parsed "nextid" value, or -1 on failure or when it is absent.
			 */
			public abstract void onSendRequestpage(int code, String message, String result,int nextId);
		}
		
}
