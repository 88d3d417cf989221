/*
 * Picks, for each Retrofit method, a converter that unwraps the JSON envelope of the reply and
 * turns its payload into the declared return type. It reads the method's DataParse annotation,
 * falling back to DATA, looks up a Gson adapter for the return type, and passes both to
 * ResponseBodyConverter when httpType is 0 or to UCResponseBodyConverter for any other value.
 */
package tse.ye.libmaster.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class HttpConverterFactory extends Converter.Factory{
    public static HttpConverterFactory create(Gson gson) {
        // httpType 0 selects the success/data envelope.
        return new HttpConverterFactory(0,gson);
    }

    public static HttpConverterFactory create(int httpType,Gson gson){
        return new HttpConverterFactory(httpType,gson);
    }

    private final Gson gson;
    /**
     * Any value other than 0 selects the status-based converter, not only 1.
     */
    private int httpType;//0 老接口，1 uc 组织接口

    private HttpConverterFactory(int httpType,Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.httpType = httpType;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        DataParse.ParseType parseType = DataParse.TYPE_DEFAULT;
        // Only the first DataParse among the method annotations counts.
        for (Annotation anno : annotations) {
            if (anno instanceof DataParse) {
                parseType = ((DataParse) anno).type();
                break;
            }
        }
        // The raw GsonResponseAdapter lets the wildcard-typed adapter be passed to converters
        // declared with a type parameter.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.<Type>get(type));
        final GsonResponseAdapter tGsonResponseAdapter = new GsonResponseAdapter(adapter);
        if (httpType == 0){
            return new ResponseBodyConverter(tGsonResponseAdapter,parseType);
        }
        return new UCResponseBodyConverter(tGsonResponseAdapter,parseType);
    }
}
