/*
 * Converts replies of the second envelope style, where an integer status sits beside a data value,
 * into the method's return type. When data is present it is parsed or returned as text according
 * to the DataParse type, whatever the status. When data is missing, a nonzero status becomes a
 * RuntimeException with the server's message and a zero status becomes a ServerException C1000001.
 * For NONE the whole body text is returned unparsed.
 */
package tse.ye.libmaster.http;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import tse.ye.libmaster.tool.Lg.Lg;

public class UCResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final ResponseAdapter<T> adapter;
    private String name = "data";
    private DataParse.ParseType parseType = DataParse.TYPE_DEFAULT;

    public UCResponseBodyConverter(ResponseAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public UCResponseBodyConverter(ResponseAdapter<T> adapter,DataParse.ParseType parseType){
        this.adapter = adapter;
        this.parseType = parseType;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response = value.string();

            Object dValue = null;
            if (parseType == DataParse.ParseType.NONE){
                return (T)response;
            }else{

                JSONObject jo = new JSONObject(response);

                // optInt gives 0 when status is missing, which counts as no error.
                int status = jo.optInt("status");
                if (jo.has(name)){
                    dValue = jo.get(name);
                }else{
                    //发生异常
                    if (status != 0){
                        // Here message is an object holding its own message field. If it is absent
                        // or not an object, the JSONException catch logs it and C1000001 is thrown
                        // instead.
                        JSONObject errormess = jo.getJSONObject("message");
                        if (errormess != null){
                            String message = errormess.getString("message");
                            // For example, status 3 with message {"message":"x"} throws
                            // RuntimeException("x").
                            throw new RuntimeException(message);
                        }
                        throw new RuntimeException("请示失败,错误状态->" + status);
                    }

                    throw new ServerException(StateCode.C1000001);
                }
                if (parseType == DataParse.ParseType.DATA){
                    return adapter.fromJson(dValue.toString());
                }else if (parseType == DataParse.ParseType.NOT_DATA){
                    // With NONE handled above, these two branches cover the remaining types, so
                    // the final throw is reached only through the JSONException catch.
                    return (T) dValue.toString();
                }
            }
        } catch (JSONException e){
            Lg.e(e.getMessage());
        }finally {
            value.close();
        }
        // Reached after a JSON parse error has been logged; the finally has already closed the
        // body.
        throw new ServerException(StateCode.C1000001);
    }
}
