// Stand-in for TmeLib's result callback.
package com.timmystudios.tmelib;

public interface TmeResultCallback<T> {
	void onResult(T result);
}
