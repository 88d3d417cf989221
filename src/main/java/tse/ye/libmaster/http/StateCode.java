/*
 * Lists the status codes that failures are mapped to, each with a numeric status string and a
 * user-facing Chinese message. getStateCode and getMessage look a code up by its status string,
 * falling back to C0000000 or to placeholder text. The two is-checks test whether a throwable is a
 * ServerException with one particular code.
 */
package tse.ye.libmaster.http;

import android.content.Context;

public enum StateCode {
     C0000000("0000000", "未知异常"), //未知
     C1000000("1000000", "请求失败，建议稍后再试"), //后台接口请求失败
     C1000001("1000001", "返回数据格式有误"),
     C1000002("1000002", "图片上传失败"),
     C1000003("1000003", "图片上传Token失效"),

     C2000000("2000000", "调用成功"),


//    Status: 状态码说明
    // ====================================== 公共的 ===========================================
    C5000000("5000000", "通用的失败状态码"), //操作失败
    C5000001("5000001", "找不到"), //页面不存在
    C5000103("5000103", "会话信息失效"), //用戶token過期、未登入
    C50001030("50001030", "退出登录成功"),
    C50001031("50001031", "修改密码成功"),
    C5000104("5000104", "用户未登录"), //客户token为空
    C5000105("5000105", "帐号或密码错误"), //登录账号或密码错误
    C5000106("5000106", "帐号不存在"),
    C5000107("5000107", "手机校验码错误"),

    //==========================================密码============================================
    C5000108("5000108", "参数不完整"),

    //==========================================手机===========================================
    C5000504("5000504", "用户已经被禁用"),
    C5000509("5000509", "该手机号已被注册"),
    C5000505("5000505", "手机号码不存在");


    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    /**
     * Setters change the shared enum constant for the whole process, so a changed message shows in
     * every ServerException built from that constant afterwards.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    StateCode() {
    }

    StateCode(String status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        return "StateCode{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Returns the message of the first constant whose status matches, or placeholder text when
     * none does; a null status also gets the placeholder, since equals(null) is false.
     */
    public static String getMessage(Context context, String status) {
        for (StateCode c : values()) {
            if (c.getStatus().equals(status)) {
                return c.getMessage();
            }
        }
        return "待添加的错误码";
    }

    /**
     * Unknown and null statuses map to C0000000; for example, "9999999" gives C0000000.
     */
    public static StateCode getStateCode(String status) {
        if (status == null) {
            return C0000000;
        }

        for (StateCode c : values()) {
            if (c.getStatus().equals(status)) {
                return c;
            }
        }
        return C0000000;
    }

    public static boolean isNetWorkException(Throwable e) {
        boolean isNetWorkException = false;
        if (e instanceof ServerException) {
            // True only for a ServerException whose code has the status of C1000000, which
            // LoggingInterceptor throws for a failed or non-2xx reply.
            return ((ServerException) e).getCode().getStatus().equals(C1000000.getStatus());
        }
        return isNetWorkException;
    }

    public static boolean isUploadTokenInvalid(Throwable e) {
        boolean invalid = false;
        if (e instanceof ServerException) {
            // The same test for C1000003.
            return ((ServerException) e).getCode().getStatus().equals(C1000003.getStatus());
        }
        return invalid;
    }
}
