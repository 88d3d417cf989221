/*
 * Wraps a Gson TypeAdapter behind ResponseAdapter, so the response converters turn a JSON string
 * into the target type without using Gson directly.
 */
package tse.ye.libmaster.http;

import com.google.gson.TypeAdapter;

import java.io.IOException;

public class GsonResponseAdapter<T> implements ResponseAdapter<T>{

    private TypeAdapter<T> adapter;

    public GsonResponseAdapter(TypeAdapter<T> adapter){
        this.adapter = adapter;
    }

    @Override
    public T fromJson(String value) throws IOException {
       return adapter.fromJson(value);
    }
}
