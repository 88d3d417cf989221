/*
 * Marks a Retrofit service method with how its JSON reply is to be read. HttpConverterFactory
 * reads the annotation at runtime and passes its ParseType to the chosen response converter.
 */
package tse.ye.libmaster.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Http返回的字段主要分为
 * "success":true ,"data": {"updated": false}
 * "success":true ,"data": [{},{}]
 * "success":false,"error":{"code":1001, "message":"返回码错误"}
 * <p>
 * 为了区分一个json中不同字段的解析类
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DataParse {

    /**
     * Used by the factory and the converters when a method carries no DataParse, so an unannotated
     * method has its data value parsed through Gson.
     */
    ParseType TYPE_DEFAULT = ParseType.DATA;

    public ParseType type() default ParseType.DATA;

    public enum ParseType {
        /**
         * DATA parses the data value with Gson, NOT_DATA returns that value as text, and NONE
         * returns the whole body text unparsed.
         */
        NOT_DATA, DATA, NONE
    }
}
