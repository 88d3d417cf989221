/*
 * Unchecked exception carrying a StateCode. The interceptor and converters throw it so that
 * callers can test a failure by its code, as the StateCode checks do.
 */
package tse.ye.libmaster.http;

public class ServerException extends RuntimeException {
    
    StateCode code;

    public ServerException(StateCode code) {
        // Uses the code's own message as the exception message.
        this(code.getMessage(), code);
    }

    public ServerException(String detailMessage, StateCode code) {
        super(detailMessage);
        this.code = code;
    }

    public StateCode getCode() {
        return code;
    }

    public String toString() {
        return getClass().getName() + ":{ code = " + code.getStatus() + " , " + getMessage() + " }";
    }
}
