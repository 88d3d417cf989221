package tse.ye.libmaster.bar;

// 隐藏状态栏，显示状态栏，隐藏虚拟导航栏，显示虚拟导航栏
public enum BarHide {
	// 隐藏状态栏
	FLAG_HIDE_STATUS_BAR,
	// 隐藏虚拟导航栏
	FLAG_HIDE_NAVIGATION_BAR,
	// 隐藏状态栏和虚拟导航栏
	FLAG_HIDE_BAR,
	// 取消隐藏状态栏和虚拟导航栏
	FLAG_SHOW_BAR
}
