/*
 * Runs on every call in the OkHttp chain. It adds the JSON and bearer-token headers, logs the
 * method, URL and request body, sends the request, and for a successful reply reads the whole body
 * to log it and check its success flag. A reply whose success is not true becomes a
 * RuntimeException carrying the server's error message, and a failed or missing reply becomes a
 * ServerException with C1000000. Reading consumes the body, so a new body is built from the same
 * text before the response goes on to the converters. A token header on the reply is posted on
 * EventBus as a RefreshToken.
 */
package tse.ye.libmaster.http;

import android.text.TextUtils;

import okio.Buffer;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tse.ye.libmaster.RefreshToken;
import tse.ye.libmaster.tool.Lg.Lg;

public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // addHeader appends, so a header already set on the service method is kept and a second
        // value is added beside it.
        Request newRequest = request.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + Http.token)
                .build();

        RequestBody requestBody = newRequest.body();
        String log = newRequest.method() + " " + newRequest.url() ;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            String s = buffer.readUtf8();
            log += "?\n" + s;
        }
        Lg.i(log);

        Response response = null;
        try {
            // An IOException from the network is logged and swallowed; response stays null, and
            // the else branch below turns that into a ServerException.
            response = chain.proceed(newRequest);
        } catch (IOException e) {

            Lg.e(e + "->>>" + newRequest.url());

        }
        // Only 2xx replies that have a body are read and checked; a 4xx or 5xx reply also goes to
        // the else branch.
        if (response != null && response.isSuccessful() && response.body() != null){
            MediaType contentType = response.body().contentType();
            // string() reads the body to the end and closes it, so it can be read only once; the
            // converter later reads the rebuilt body instead.
            String newJson = response.body().string();
            Lg.e(newJson);
            // This runs before the token check, so a reply with success not true throws here and
            // its token header is never posted.
            checkJsonState(newRequest,newJson);
            // The original content type is kept so that the converter sees the same media type and
            // charset.
            ResponseBody mResponseBody = ResponseBody.create(contentType, newJson);
            //重新获取token
            String reFreshToken =response.header("token");
            Lg.e("refresh token>>"+ (TextUtils.isEmpty(reFreshToken) ? "" : "***"));
            // An absent or empty header means no refresh.
            if (!TextUtils.isEmpty(reFreshToken)){
                EventBus.getDefault().post(new RefreshToken(reFreshToken));
            }
            return response.newBuilder()
                    .body(mResponseBody)
                    .build();
        }else{
            // Called with null, checkJsonState always throws ServerException C1000000, so this
            // path never returns normally.
            checkJsonState(null,null);
        }
        return response;
    }

    // 校验返回的json，失败时抛出异常
    private void checkJsonState(Request request,String json){

        if (json == null){
            throw new ServerException(StateCode.C1000000);
        }

        try {

            JSONObject jo = new JSONObject(json);
            // A missing success field counts as failure.
            boolean success = jo.optBoolean("success",false);
            if (!success) {
                JSONObject error = jo.getJSONObject("error");
                if (error != null){

                    // optInt gives 0 when code is missing.
                    int code = error.optInt("code");

                    String message = error.getString("message");

                    String url = request.url().toString();

                    // On these two endpoints, code 1003 replaces the server's text with a fixed
                    // local message about banned words; for example, a post-create reply with code
                    // 1003 throws with that text.
                    if (!TextUtils.isEmpty(url)){
                        if (url.contains("/api/renjian/posts/create")){
                            if (code == 1003) {
                                message = "抱歉，内容中含有不和谐用词";
                            }
                        }else if (url.contains("/api/member/current/nickname")){
                            if (code == 1003){
                                message = "抱歉，昵称中含有不和谐用词";
                            }
                        }
                    }

                    // A plain RuntimeException, not a ServerException, so
                    // StateCode.isNetWorkException returns false for it.
                    throw new RuntimeException(message);

                }
            }

        }catch (JSONException e){

            Lg.e(e.getMessage());

        }
    }

}
