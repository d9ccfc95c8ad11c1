/*
 * Runs one HTTP GET or POST off the main thread with OkHttp and reports the outcome through
 * Callback. onPreExecute shows the progress view and calls onStart. doInBackground gets the body
 * and headers from the callback, runs the call synchronously and passes a non-empty 200 or 401
 * body to onResponse; in every other case it records resultCode and errorMessage. onPostExecute
 * hides the progress view and calls onSuccess or onError. Every path returns -1, so the outcome is
 * decided by the resultCode field, not by the returned value.
 */
package app.http;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvobex.ads.blocker.R;

import app.ads.custom.DialogUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HttpRequestTask
        extends AsyncTask<Void, String, Integer> {
    public final Callback callback;
    public final String url;
    public final int method;
    public final View progressView;
    public final Context context;
    /**
     * Checked in onPostExecute before the views or the callback are touched.
     */
    public WeakReference<Context> contextRef;
    public RequestBody body;
    public HashMap<String, String> headers;
    /**
     * 1 means onResponse received a body and 0 means failure. It stays 0 if never set.
     */
    public int resultCode;
    public String errorMessage = "";
    /**
     * Stays -1 until a network response with a body arrives, so failures that happen earlier
     * report -1 to onError.
     */
    public int httpStatus = -1;

    public HttpRequestTask(Context context, int method, String url, @Nullable View progressView, Callback callback) {
        this.context = context;
        this.method = method;
        this.url = url;
        this.progressView = progressView;
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public Integer doInBackground(Void... params) {
        // Only checks that the URL contains "http" somewhere. Otherwise it returns before getBody
        // and getHeaders, leaving resultCode 0 and errorMessage empty, so the caller gets
        // onError("", -1).
        if (url != null && url.contains("http")) {
            if (callback != null) {
                // getBody and getHeaders run on the background thread, not the main thread.
                body = callback.getBody();
            }
            if (callback != null) {
                headers = callback.getHeaders();
            }
        } else {
            return -1;
        }
        try {
            Request.Builder request = new Request.Builder();
            request.url(url);
            // method code 11111 sends the body as POST, anything else is a GET
            if (method == 11111) {
                // OkHttp rejects a POST with a null body with IllegalArgumentException. The outer
                // catch takes that and reports the internal-server-error message.
                request.method("POST", body);
            } else {
                request.method("GET", null);
            }
            if (headers != null) {
                // Null values are skipped, and addHeader keeps any earlier value for the same
                // name.
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    if (value != null) {
                        request.addHeader(key, value);
                    }
                }
            }
            Request req = request.build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // A new client is built for every task, so nothing is shared between requests.
            OkHttpClient okHttpClient = builder.build();
            Call call = okHttpClient.newCall(req);
            try {
                // Blocks this worker thread until the server responds or the call throws.
                Response response = call.execute();
                if (response.networkResponse() != null && response.body() != null) {
                    httpStatus = response.networkResponse().code();
                    String.valueOf(httpStatus);
                    // A 401 is handled like a 200, so its body also goes to onResponse. Any other
                    // status, e.g. 500, closes the response and fails.
                    if (httpStatus == 200 || httpStatus == 401) {
                        String strResponse = response.body().string();
                        // With an empty body, the message depends on connectivity: an unknown
                        // error if a network is available, a no-internet message if not.
                        if (strResponse.equalsIgnoreCase("")) {
                            resultCode = 0;
                            if (DialogUtils.isNetworkAvailable(context)) {
                                errorMessage = context.getString(R.string.str_error_unknown);
                            } else {
                                errorMessage = context.getString(R.string.str_error_no_internet_connection);
                            }
                        } else {
                            if (callback != null) {
                                // onResponse runs here on the background thread, and onSuccess
                                // follows later on the main thread.
                                callback.onResponse(strResponse);
                                resultCode = 1;
                                return -1;
                            }
                            // Without a callback, even a non-empty body counts as a failure.
                            resultCode = 0;
                            if (!DialogUtils.isNetworkAvailable(context)) {
                                errorMessage = context.getString(R.string.str_error_no_internet_connection);
                            } else {
                                errorMessage = context.getString(R.string.str_error_internal_server_error);
                            }
                        }

                    } else {
                        response.close();
                        errorMessage = context.getString(R.string.str_error_internal_server_error);
                        resultCode = 0;
                        if (!DialogUtils.isNetworkAvailable(context)) {
                            errorMessage = context.getString(R.string.str_error_no_internet_connection);
                        }
                    }
                } else {
                    resultCode = 0;
                    if (DialogUtils.isNetworkAvailable(context)) {
                        errorMessage = context.getString(R.string.str_error_unknown);
                    } else {
                        errorMessage = context.getString(R.string.str_error_no_internet_connection);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                String.valueOf(ex);
                resultCode = 0;
                errorMessage = context.getString(R.string.str_error_internal_server_error);
                if (!DialogUtils.isNetworkAvailable(context)) {
                    errorMessage = context.getString(R.string.str_error_no_internet_connection);
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            resultCode = 0;
            String.valueOf(ex2);
            errorMessage = context.getString(R.string.str_error_internal_server_error);
            if (!DialogUtils.isNetworkAvailable(context)) {
                errorMessage = context.getString(R.string.str_error_no_internet_connection);
            }
        }

        return -1;
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // If the context has been collected, nothing runs: the progress view stays visible and no
        // callback fires.
        if (contextRef.get() != null) {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (callback != null) {
                // Example: a 200 with the body "ok" calls onResponse("ok") and then onSuccess(). A
                // 404 calls onError with the server-error message and 404.
                if (resultCode == 1) {
                    callback.onSuccess();
                } else if (resultCode == 0) {
                    callback.onError(errorMessage, httpStatus);
                } else {
                    errorMessage = context.getString(R.string.str_error_unknown);
                    callback.onError(errorMessage, httpStatus);
                }
            }
        }
    }

    /**
     * HttpRequestTask callback interface
     */
    public interface Callback {
        void onStart();

        void onSuccess();

        void onResponse(String str);

        /**
         * httpCode is the HTTP status if a response arrived, and -1 otherwise.
         */
        void onError(String _err, int httpCode);

        HashMap<String, String> getHeaders();

        RequestBody getBody();
    }

}
