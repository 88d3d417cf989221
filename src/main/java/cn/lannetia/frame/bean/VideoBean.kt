package cn.lannetia.frame.bean

/**
 * A video: its length in seconds, its name (the file name without extension) and the path of its
 * cover picture ("" until set).
 */
class VideoBean(var duration: Int, var name: String, var cover: String = "")
