/*
 * Converts a reply in the success/data envelope into the method's return type. It reads the body
 * text, pulls out the data value, and either hands it to the Gson adapter or returns it as text,
 * depending on the DataParse type. LoggingInterceptor has already thrown on replies whose success
 * is not true. JSON that fails to parse ends in ServerException C1000001.
 */
package tse.ye.libmaster.http;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import tse.ye.libmaster.tool.Lg.Lg;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final ResponseAdapter<T> adapter;
    private String name = "data";
    private DataParse.ParseType parseType = DataParse.TYPE_DEFAULT;

    public ResponseBodyConverter(ResponseAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public ResponseBodyConverter(ResponseAdapter<T> adapter,DataParse.ParseType parseType){
        this.adapter = adapter;
        this.parseType = parseType;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response = value.string();
            Object dValue = null;
            if (parseType == DataParse.ParseType.NONE){
                // NONE returns the whole body text unchecked through an unchecked cast, so it
                // suits only methods declared to return String.
                return (T)response;
            }else{

                boolean isState = false;
                JSONObject jo = new JSONObject(response);

                isState = jo.optBoolean("success");
                // A successful reply without data is a format error; an unsuccessful reply without
                // data returns null below.
                if (isState && !jo.has(name)){
                    throw new ServerException(StateCode.C1000001);
                }
                if (jo.has(name)){
                    dValue = jo.get(name);
                }else{
                    return null;
                }
                if (parseType == DataParse.ParseType.DATA){
                    // data is turned back into text and parsed again by Gson; for example, data
                    // {"updated":false} becomes that string and then the target object.
                    return adapter.fromJson(dValue.toString());
                }else if (parseType == DataParse.ParseType.NOT_DATA){
                    // Gives the data value as text; a JSON array gives its string form, and a JSON
                    // null gives the text null.
                    return (T) dValue.toString();
                }else {
                    throw new ServerException(StateCode.C1000001);
                }
            }
        } catch (JSONException e){

            // The JSON failed to parse; after it is logged and the finally runs, the method throws
            // C1000001.
            Lg.e(e.getMessage());

        }finally {
            // Closes the body on every path, including the returns above.
            value.close();
        }

        throw new ServerException(StateCode.C1000001);
    }
}
