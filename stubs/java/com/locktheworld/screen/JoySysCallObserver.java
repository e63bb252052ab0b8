// Stand-in for the theme engine's callback interface (the host app's side of the engine).
package com.locktheworld.screen;

import java.nio.ByteBuffer;

public interface JoySysCallObserver {
	void Calculator();
	void CallSprite();
	void Camera();
	void Clock();
	void GoTo(String target);
	void Message();
	void Music();
	void OpenStore();
	void PhoneCall();
	void ShowDeskFloatView();
	void ShowMsgWithShare();
	void SwitchFlashLight();
	void SwitchMobileNet();
	void SwitchWifi();
	void Unlock(String arg);
	void Vibrate();
	String getCurrentTheme();
	String getDIYConfig();
	int getUnReadCall();
	int getUnReadMsg();
	String getValue(String key);
	boolean isFirstUsed();
	boolean isPhone();
	boolean isSoundEnable();
	boolean isThemeOld();
	boolean isThemeTranslucent();
	boolean isTimeFormat12();
	void notifyDIYMessage(String message);
	void onLoadFinish();
	void onLoadStart();
	void onResumeStart();
	void openThemeSetting(String setting);
	void refresh(String s);
	void saveDIYConfig(String config);
	void setValue(String key, String value);
	void share(ByteBuffer buffer, String s);
}
