/*
 * Supplies Gson adapters for double, float, long and int that do not fail on bad input. A JSON
 * null, an empty string, a boolean, object or array, and any text that does not parse as the
 * target type all read as zero. Each concrete class supplies only parse, and the shared read
 * decides when to fall back to parsing "0". The instances are shared singletons that GsonHelper
 * registers.
 */
package tse.ye.libmaster.http;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NumberTypeAdapters {
    /**
     * The adapters hold no state, so one instance serves every Gson.
     */
    public static final DoubleTypeAdatper DOUBLE_TYPE_ADATPER = new DoubleTypeAdatper();
    public static final FloatTypeAdatper FLOAT_TYPE_ADATPER = new FloatTypeAdatper();
    public static final LongTypeAdapter LONG_TYPE_ADAPTER = new LongTypeAdapter();
    public static final IntegerTypeAdapter INTEGER_TYPE_ADAPTER = new IntegerTypeAdapter();

    private static abstract class NumberTypeAdapter<T extends Number> extends TypeAdapter<T> {
        @Override
        public void write(JsonWriter out, T value)
                throws IOException {
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            // nextString accepts both JSON numbers and strings, so 12 and "12" both reach parse.
            // For an int field, 12.5 reaches Integer.valueOf, throws NumberFormatException, is
            // swallowed below, and the field becomes 0.
            try {
                // null值需要被消费，否则后续读取会出错
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    // JSON null gives 0, not null, even for boxed fields such as Integer.
                    return parse("0");
                }
                String param = reader.nextString();
                // An empty string falls through to the zero at the end.
                if (!param.equals("")) {
                    return parse(param);
                }
            } catch (IllegalStateException notANumber) {
                // A boolean, object or array is skipped whole, so the reader stays in step.
                reader.skipValue();
            } catch (Exception ignore) {
            }
            // Also reached after a parse failure; by then nextString has already consumed the
            // value, so the reader is still in step.
            return parse("0");
        }

        /**
         * Must accept "0" because read uses it as the fallback. Values out of range also fail and
         * read as 0; for example, "3000000000" is too large for Integer.valueOf.
         */
        protected abstract T parse(String p);
    }

    static class DoubleTypeAdatper extends NumberTypeAdapter<Double> {
        private DoubleTypeAdatper() {
        }

        @Override
        protected Double parse(String p) {
            return Double.valueOf(p);
        }
    }

    static class FloatTypeAdatper extends NumberTypeAdapter<Float> {
        private FloatTypeAdatper() {
        }

        @Override
        protected Float parse(String p) {
            return Float.valueOf(p);
        }
    }

    static class LongTypeAdapter extends NumberTypeAdapter<Long> {
        private LongTypeAdapter() {
        }

        @Override
        protected Long parse(String p) {
            return Long.valueOf(p);
        }
    }

    static class IntegerTypeAdapter extends NumberTypeAdapter<Integer> {
        private IntegerTypeAdapter() {
        }

        @Override
        protected Integer parse(String p) {
            return Integer.valueOf(p);
        }
    }
}
