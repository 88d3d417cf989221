/*
 * Serialises an object into a JSON request body with a plain Gson. The second form first deletes
 * every match of nullValue from the JSON text.
 */
package tse.ye.libmaster.http;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonBodyHelper {

    public static RequestBody parse(Object obj){
        // A plain Gson without GsonHelper's adapters, which leaves out null fields by default.
        Gson mGson = new Gson();
        return RequestBody.create(MediaType.parse("Content-Type, application/json"), mGson.toJson(obj));
    }

    public static RequestBody parse(Object obj,String nullValue){
        Gson mGson = new Gson();
        String json = mGson.toJson(obj);
        // nullValue is a regular expression, so characters such as . or * match more than their
        // literal text.
        json = json.replaceAll(nullValue,"");
        return RequestBody.create(MediaType.parse("Content-Type, application/json"), json);
    }
}
