package com.zensarel.game.fw.core;

import android.os.AsyncTask;

/**
 * Background step attaches the listener to every Observable passed to execute and keeps that
 * array; onPostExecute, on the UI thread, removes the listener from the same array.
 */
public class ResourceLoadTask extends AsyncTask {

	Observable[] tasks;
	FloatProperty listener;
	
	public ResourceLoadTask(FloatProperty listener) {
		this.listener = listener;
	}
	
	protected Boolean runTasks(Observable... tasks) {
		this.tasks = tasks;
		for(Observable task : tasks) {
			task.addListener(listener);
		}
		return true;
	}
	
	protected void finishTasks(Boolean result) {
		for(Observable task : tasks) {
			task.removeListener(listener);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runTasks((Observable[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishTasks((Boolean)result);
	}
}
