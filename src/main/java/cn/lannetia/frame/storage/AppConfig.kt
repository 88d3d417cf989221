package cn.lannetia.frame.storage

object AppConfig {
    /**
     * The app id that the crash-report service (Bugly) knows this app by.
     */
    private const val BUGLY_APP_ID = "frame-assistant"

    @JvmStatic
    fun getBuglyAppId() = BUGLY_APP_ID
}
