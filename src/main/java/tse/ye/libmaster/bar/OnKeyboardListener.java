/*
 * Callback reporting whether a keyboard popped up and its height.
 */
package tse.ye.libmaster.bar;

public interface OnKeyboardListener {
	void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
