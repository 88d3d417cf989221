/*
 * Shared constants: a location permission request code and a splash-data key.
 */
package tse.ye.libmaster;

public class Constants {
    /**
     * 定位权限请求码
     */
    public static final int LOCATION_PERMISSION_REQ_CODE = 100;
    /**
     * 启动页数据
     */
    public static final String KEY_SPLASH_DATA = "splash_data";

}
