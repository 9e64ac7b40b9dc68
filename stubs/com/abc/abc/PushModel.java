// Stand-in for the app's push class com.abc.abc.PushModel: the ids of a received push message.
package com.abc.abc;

public interface PushModel {

	String getTaskid();

	String getMessageid();
}
