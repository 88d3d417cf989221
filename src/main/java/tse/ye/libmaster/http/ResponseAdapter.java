/*
 * Turns a JSON string into the target type; the converters depend only on this interface, and
 * GsonResponseAdapter is the Gson-based version.
 */
package tse.ye.libmaster.http;

import java.io.IOException;

public interface ResponseAdapter <T>{
     T fromJson(String value) throws IOException;
}
