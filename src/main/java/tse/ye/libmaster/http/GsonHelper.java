/*
 * Builds a new Gson on each call, with the lenient number adapters from NumberTypeAdapters
 * registered for int, double, float and long. A null, empty or non-numeric value for such a field
 * then reads as zero instead of failing the whole reply.
 */
package tse.ye.libmaster.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    public static Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(int.class, NumberTypeAdapters.INTEGER_TYPE_ADAPTER)
                .registerTypeAdapter(double.class, NumberTypeAdapters.DOUBLE_TYPE_ADATPER)
                .registerTypeAdapter(float.class, NumberTypeAdapters.FLOAT_TYPE_ADATPER)
                .registerTypeAdapter(long.class, NumberTypeAdapters.LONG_TYPE_ADAPTER)

                .registerTypeAdapter(Integer.class, NumberTypeAdapters.INTEGER_TYPE_ADAPTER)
                .registerTypeAdapter(Double.class, NumberTypeAdapters.DOUBLE_TYPE_ADATPER)
                .registerTypeAdapter(Float.class, NumberTypeAdapters.FLOAT_TYPE_ADATPER)
                .registerTypeAdapter(Long.class, NumberTypeAdapters.LONG_TYPE_ADAPTER)
                .create();
    }

}
