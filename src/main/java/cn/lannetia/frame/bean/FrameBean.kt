package cn.lannetia.frame.bean

/**
 * One frame picture of a video.
 */
class FrameBean
