/*
 * Wraps each server endpoint in one method that puts its arguments into a map of string
 * parameters, logs the call and hands the map and a fixed URL to the shared HttpRequest instance.
 * Every method except getNewsList adapts the reply the same way: on success the listener receives
 * the raw result string, and on any other state code it receives an empty string along with the
 * code and error message. getNewsList passes the result and next id through unchanged.
 * updateAvatar alone sends multipart RequestParams through requestHttpUpload. The instance also
 * caches the current account, loading it from the local database on first use.
 */
package com.zenlevio.ask.net;

import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.database.DbHelper;
import com.zenlevio.ask.entity.UserBean;

import java.io.File;
import java.util.HashMap;

public class HttpInterface {
    private static final String TAG = "HttpInterface";
    /**
     * Built lazily by getInstance and reused afterwards.
     */
    private static HttpInterface mInstance = null;
    /**
     * Method selectors passed to HttpRequest. Every call in this class uses REQUEST_METHOD_POST.
     */
    public static final int REQUEST_METHOD_GET = 1;
    public static final int REQUEST_METHOD_POST = 2;
    /**
     * State code that counts as success. Callbacks compare against it to decide whether to forward
     * the result or an empty string.
     */
    public static final int REQUEST_SUCCESS = 0;
    /**
     * Cached account, set by setAccountInfo or loaded by getAccountInfo. It stays null until one
     * of them runs.
     */
    private UserBean userBean;

    /**
     * Creates the instance on the first call. Later calls return that same object.
     */
    public static HttpInterface getInstance() {
        if (null == mInstance) {
            mInstance = new HttpInterface();
        }
        return mInstance;
    }


    /**
     * Replaces the cached account, so later getAccountInfo calls return this value without reading
     * the database.
     */
    public void setAccountInfo(UserBean info) {
        this.userBean = info;
    }

    public UserBean getAccountInfo() {
        // Lookup order is the memory cache, then the first stored UserBean row, then a new empty
        // UserBean, so the method never returns null.
        if (userBean == null) {
            try {
                // A DbException is only printed, and the method falls through to the empty-bean
                // case.
                userBean = DbHelper.getDB(AppContext.getInstance()).findFirst(UserBean.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Once an empty bean is cached, later calls return it without querying the database
            // again until setAccountInfo replaces it.
            if (userBean == null) {
                userBean = new UserBean();
            }
        }
        return userBean;
    }

    /***
     * 登录
     * @param account
     * @param pwd
     * @param listener
     */
    public void login(String account, String pwd, final OnAppRequestListener listener) {
        // Sends the account and password as POST parameters. Only the account is written to the
        // log.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("account", account);
        parms.put("password", pwd);
        String url = "https://www.medask.example:8080/main/Login";
        Log.e("调用接口login", "调用接口login：" + url + "?account=" + account);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url, new HttpRequest.OnSendRequestListener() {
            @Override
            public void onSendRequest(int stateCode, String errorMsg, String result) {
                String params = "";
                // Failure replaces the result with an empty string, so listeners should check
                // stateCode before parsing params.
                if (stateCode == REQUEST_SUCCESS) {
                    params = result;
                    Log.e(TAG, "getPhotos ok , result :" + result);
                } else {
                    Log.e(TAG, "getPhotos fail!");
                }
                // A null listener is allowed. The reply is then only logged.
                if (listener != null) {
                    listener.onAppRequest(stateCode, errorMsg, params);
                }
            }
        });
    }

    /***
     * 获取新闻列表
     * @param userID
     * @param nextID
     * @param fetchnum
     * @param listener
     */
    public void getNewsList(String userID, int nextID, int fetchnum, final HttpRequest.OnSendRequestListenerPage listener) {
        // Builds a paged request. nextID and fetchnum are converted to decimal strings, for
        // example 0 and 20 become "0" and "20".
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", userID);
        parms.put("nextid", "" + nextID);
        parms.put("fetchnum", "" + fetchnum);
        String url = "https://www.medask.example:8080/main/GetNewsList";
        Log.e("调用接口getNewsList", "调用接口getNewsList：" + url + "?userid=" + userID + "&nextid=" + nextID + "&fetchnum=" + fetchnum);
        // Uses requestHttpPage so the callback also carries a next id, which the caller can send
        // as nextID to fetch the following page.
        HttpRequest.getInstance().requestHttpPage(REQUEST_METHOD_POST, parms, url, new HttpRequest.OnSendRequestListenerPage() {
            @Override
            public void onSendRequestpage(int stateCode, String errorMsg, String result, int nextId) {
                // Unlike the other methods, the result is forwarded unchanged whether or not the
                // request succeeded, so it is not replaced with an empty string on failure.
                if (stateCode == REQUEST_SUCCESS) {
                    Log.e(TAG, "getNewsList ok , result :" + result);
                } else {
                    Log.i(TAG, "getNewsList fail!");
                }
                // stateCode, errorMsg, result and nextId are forwarded exactly as received.
                if (listener != null) {
                    listener.onSendRequestpage(stateCode, errorMsg, result, nextId);
                }
            }
        });
    }


    /***
     * 获取分类
     * @param userID
     * @param listener
     */
    public void getCategorys(String userID, final OnAppRequestListener listener) {
        // Requests the category list for one user. The only parameter is userid.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", userID);
        String url = "https://www.medask.example:8080/main/getCategorys";
        Log.e("调用接口getCategorys", "调用接口getCategorys：" + url + "?userid=" + userID);
        // On success the listener receives the result string as it came back. On failure it
        // receives an empty string with the error code and message.
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url, new HttpRequest.OnSendRequestListener() {
            @Override
            public void onSendRequest(int stateCode, String errorMsg, String result) {
                String params = "";
                if (stateCode == REQUEST_SUCCESS) {
                    params = result;
                    Log.e(TAG, "getVIPPhotos ok , result :" + result);
                } else {
                    Log.i(TAG, "getPhotos fail!");
                }
                if (listener != null) {
                    listener.onAppRequest(stateCode, errorMsg, params);
                }
            }
        });
    }

    /***
     * 获取一系列精选提问
     * @param userID
     * @param suid
     * @param listener
     */
    public void getChoiceQuestions(String userID, String suid, final OnAppRequestListener listener) {
        // suid is sent under the key subcateid, alongside the user id.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", userID);
        parms.put("subcateid", suid);
        String url = "https://www.medask.example:8080/main/getChoiceQuestions";
        Log.e("调用接口getChoiceQuestions", "调用接口getChoiceQuestions：" + url + "?userid=" + userID + "&subcateid=" + suid);
        // Same reply handling as the other single-result requests: the raw result on success, an
        // empty string otherwise.
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url, new HttpRequest.OnSendRequestListener() {
            @Override
            public void onSendRequest(int stateCode, String errorMsg, String result) {
                String params = "";
                if (stateCode == REQUEST_SUCCESS) {
                    params = result;
                    Log.e(TAG, "getChoiceQuestions ok , result :" + result);
                } else {
                    Log.e(TAG, "getChoiceQuestions fail!");
                }
                if (listener != null) {
                    listener.onAppRequest(stateCode, errorMsg, params);
                }
            }
        });
    }


    /***
     * 获取问答提问
     * @param userID
     * @param suid
     * @param listener
     */
    public void getAnswerQuestions(String userID, String suid, final OnAppRequestListener listener) {
        // Uses the same keys as getChoiceQuestions, but posts to the getEssayQuestions endpoint.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", userID);
        parms.put("subcateid", suid);
        String url = "https://www.medask.example:8080/main/getEssayQuestions";
        Log.e("调用接口getAnswerQuestions", "调用接口getAnswerQuestions：" + url + "?userid=" + userID + "&subcateid=" + suid);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url, new HttpRequest.OnSendRequestListener() {
            @Override
            public void onSendRequest(int stateCode, String errorMsg, String result) {
                String params = "";
                if (stateCode == REQUEST_SUCCESS) {
                    params = result;
                    Log.e(TAG, "getAnswerQuestions ok , result :" + result);
                } else {
                    Log.e(TAG, "getAnswerQuestions fail!");
                }
                // The listener gets stateCode and errorMsg unchanged, so it can tell a failure
                // apart from a successful but empty reply.
                if (listener != null) {
                    listener.onAppRequest(stateCode, errorMsg, params);
                }
            }
        });
    }

    /***
     * 进行回答
     * @param userID
     * @param quesid
     * @param answer
     * @param listener
     */
    public void answerQuestions(String userID, String quesid, String answer, final OnAppRequestListener listener) {
        // quesid is sent as question_id and the answer text as answer, each as a plain string
        // parameter.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", userID);
        parms.put("question_id", quesid);
        parms.put("answer", answer);
        String url = "https://www.medask.example:8080/main/AddAnswer";
        Log.e("调用接口answerQuestions", "调用接口answerQuestions：" + url + "?userid=" + userID + "&question_id=" + quesid + "&answer=" + answer);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url, new HttpRequest.OnSendRequestListener() {
            @Override
            public void onSendRequest(int stateCode, String errorMsg, String result) {
                String params = "";
                if (stateCode == REQUEST_SUCCESS) {
                    params = result;
                    Log.e(TAG, "answerQuestions ok , result :" + result);
                } else {
                    Log.e(TAG, "answerQuestions fail!");
                }
                if (listener != null) {
                    listener.onAppRequest(stateCode, errorMsg, params);
                }
            }
        });
    }

    /***
     * 评论接口
     * @param usrid
     * @param id
     * @param content
     * @param listener
     */
    public void sentCommment(String usrid, String id, String content, final OnAppRequestListener listener) {
        // Posts a comment. usrid goes out as userid and id as question_id, the same key
        // answerQuestions uses for its question.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", usrid);
        parms.put("question_id", id);
        parms.put("content", content);
        String url = "https://www.medask.example:8080/main/AddComment";
        Log.e("调用接口sentCommment", "调用接口sentCommment：" + url + "?userid=" + usrid + "&question_id=" + id + "&content=" + content);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url, new HttpRequest.OnSendRequestListener() {
            @Override
            public void onSendRequest(int stateCode, String errorMsg, String result) {
                String params = "";
                if (stateCode == REQUEST_SUCCESS) {
                    params = result;
                    Log.e(TAG, "sentCommment ok , result :" + result);
                } else {
                    Log.e(TAG, "sentCommments fail!");
                }
                // The listener is invoked at most once per reply, after the outcome has been
                // logged.
                if (listener != null) {
                    listener.onAppRequest(stateCode, errorMsg, params);
                }
            }
        });
    }


    /***
     * 手机验证码
     * @param phone
     * @param listener
     */
    public void getPhoneCode(String phone, final OnAppRequestListener listener) {
        // The phone number is the only parameter.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("phone", phone);
        String url = "https://www.medask.example:8080/main/sendPhoneCode";
        Log.e("调用接口getPhoneCode", "调用接口getPhoneCode：" + url + "?phone=" + phone);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url,
                new HttpRequest.OnSendRequestListener() {
                    @Override
                    public void onSendRequest(int stateCode, String errorMsg, String result) {
                        // params starts empty and is filled only on REQUEST_SUCCESS.
                        String params = "";
                        if (stateCode == REQUEST_SUCCESS) {
                            params = result;
                            Log.e(TAG, "getPhoneCode ok , result :" + result);
                        } else {
                            Log.e(TAG, "getPhoneCode fail!");
                        }
                        if (listener != null) {
                            listener.onAppRequest(stateCode, errorMsg, params);
                        }
                    }
                });
    }


    //更新密码
    public void updatePassword(String account, String phone, String code, String pwd, final OnAppRequestListener listener) {
        // Sends four fields to updatePasswordV2: account, phone, code and the new password. Only
        // account and phone appear in the log.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("account", account);
        parms.put("phone", phone);
        parms.put("code", code);
        parms.put("password", pwd);
        String url = "https://www.medask.example:8080/main/updatePasswordV2";
        Log.e("调用接口updatePassword", "调用接口updatePassword：" + url + "?account=" + account + "&phone=" + phone);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url,
                new HttpRequest.OnSendRequestListener() {
                    @Override
                    public void onSendRequest(int stateCode, String errorMsg, String result) {
                        String params = "";
                        // Any code other than REQUEST_SUCCESS reaches the listener with an empty
                        // result.
                        if (stateCode == REQUEST_SUCCESS) {
                            params = result;
                            Log.e(TAG, "updatePassword ok , result :" + result);
                        } else {
                            Log.e(TAG, "updatePassword fail!");
                        }
                        if (listener != null) {
                            listener.onAppRequest(stateCode, errorMsg, params);
                        }
                    }
                });
    }

    /***
     * 注册账号
     * @param account
     * @param pwd
     * @param phone
     * @param name
     * @param listener
     */
    public void registerAccount(String account, String pwd, String phone, String name, final OnAppRequestListener listener) {
        // Registers with account, password, phone and name. The password is left out of the log
        // line.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("account", account);
        parms.put("password", pwd);
        parms.put("phone", phone);
        parms.put("name", name);
        String url = "https://www.medask.example:8080/main/Register";
        Log.e("调用接口updatePassword", "调用接口updatePassword：" + url + "?account=" + account + "&phone=" + phone + "&name=" + name);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url,
                new HttpRequest.OnSendRequestListener() {
                    @Override
                    public void onSendRequest(int stateCode, String errorMsg, String result) {
                        String params = "";
                        // On success the raw result goes to the listener unchanged.
                        if (stateCode == REQUEST_SUCCESS) {
                            params = result;
                            Log.e(TAG, "registerAccount ok , result :" + result);
                        } else {
                            Log.e(TAG, "registerAccount fail!");
                        }
                        if (listener != null) {
                            listener.onAppRequest(stateCode, errorMsg, params);
                        }
                    }
                });
    }


    /**
     * 获取回复
     *
     * @param userID
     * @param pageSize
     * @param firstid
     * @param listener
     */
    public void getExpertReplys(String userID, int pageSize, int firstid, final OnAppRequestListener listener) {
        // pageSize is sent as fetchnum and firstid as nextid, matching the keys getNewsList uses.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", userID);
        parms.put("fetchnum", "" + pageSize);
        parms.put("nextid", "" + firstid);
        String url = "https://www.medask.example:8080/main/getExpertReplys";
        Log.e("调用接口getExpertReplys", "调用接口getExpertReplys：" + url + "?userid=" + userID + "&fetchnum=" + pageSize + "&nextid=" + firstid);
        // This goes through requestHttpNormal, not requestHttpPage, so the callback has no next id
        // and the caller must work out the next firstid from the result itself.
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url,
                new HttpRequest.OnSendRequestListener() {
                    @Override
                    public void onSendRequest(int stateCode, String errorMsg, String result) {
                        String params = "";
                        if (stateCode == REQUEST_SUCCESS) {
                            params = result;
                            Log.e(TAG, "getExpertReplys ok , result :" + result);
                        } else {
                            Log.e(TAG, "getExpertReplys fail!");
                        }
                        if (listener != null) {
                            listener.onAppRequest(stateCode, errorMsg, params);
                        }
                    }
                });
    }

    /**
     * 已读回复
     *
     * @param account
     * @param analysisId
     * @param listener
     */
    public void readExpertReply(String account, String analysisId, final OnAppRequestListener listener) {
        // The first argument is sent under the key account, not userid, together with analysis_id.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("account", account);
        parms.put("analysis_id", analysisId);
        String url = "https://www.medask.example:8080/main/ReadExpertReply";
        Log.e("调用接口updatePassword", "readExpertReply：" + url + "?userid=" + account + "&analysis_id=" + analysisId);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url,
                new HttpRequest.OnSendRequestListener() {
                    @Override
                    public void onSendRequest(int stateCode, String errorMsg, String result) {
                        String params = "";
                        // A successful reply passes the result string through. A failed one passes
                        // an empty string.
                        if (stateCode == REQUEST_SUCCESS) {
                            params = result;
                            Log.e(TAG, "readExpertReply ok , result :" + result);
                        } else {
                            Log.e(TAG, "readExpertReply fail!");
                        }
                        if (listener != null) {
                            listener.onAppRequest(stateCode, errorMsg, params);
                        }
                    }
                });
    }


    /***
     * 更新头像
     * @param userID
     * @param file
     * @param listener
     */
    public void updateAvatar(String userID, File file, final OnAppRequestListener listener) {
        // The avatar goes as a multipart body built with RequestParams instead of a string map.
        // userid is a body parameter, and the File is attached under the key file.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userid", "" + userID);
        requestParams.addBodyParameter("file", file);
        String url = "https://www.medask.example:8080/main/updateAvatar";
        Log.e("调用接口updateAvatar", "调用接口updateAvatar：" + url + "?userid=" + userID);
        // Goes through requestHttpUpload, which takes the RequestParams and URL but no method
        // selector.
        HttpRequest.getInstance().requestHttpUpload(requestParams, url, new HttpRequest.OnSendRequestListener() {
            @Override
            public void onSendRequest(int stateCode, String errorMsg, String result) {
                String params = "";
                // The success and failure handling matches the string-map requests.
                if (stateCode == REQUEST_SUCCESS) {
                    params = result;
                    Log.e(TAG, "updateAvatar ok , result :" + result);
                } else {
                    Log.e(TAG, "updateAvatar fail!");
                }
                if (listener != null) {
                    listener.onAppRequest(stateCode, errorMsg, params);
                }

            }
        });
    }

    /***
     * 更新昵称
     * @param userID
     * @param nickname
     * @param listener
     */
    public void updateNickName(String userID, String nickname, final OnAppRequestListener listener) {
        // Sends the new nickname with the user id. Both values appear in the log line.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", userID);
        parms.put("nickname", nickname);
        String url = "https://www.medask.example:8080/main/updateNickName";
        Log.e("调用接口updateNickName", "调用接口updateNickName：" + url + "?userid=" + userID + "&nickname=" + nickname);
        HttpRequest.getInstance().requestHttpNormal(REQUEST_METHOD_POST, parms, url,
                new HttpRequest.OnSendRequestListener() {
                    @Override
                    public void onSendRequest(int stateCode, String errorMsg, String result) {
                        String params = "";
                        if (stateCode == REQUEST_SUCCESS) {
                            params = result;
                            Log.e(TAG, "updateNickName ok , result :" + result);
                        } else {
                            Log.e(TAG, "updateNickName fail!");
                        }
                        if (listener != null) {
                            // As everywhere else in this class, a null listener means the reply is
                            // only logged and then dropped.
                            listener.onAppRequest(stateCode, errorMsg, params);
                        }
                    }
                });
    }
}
