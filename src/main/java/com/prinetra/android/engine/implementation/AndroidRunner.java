/*
 * Installs an AndroidFactory built from the application when the process starts, then calls the
 * subclass's run.
 */
package com.prinetra.android.engine.implementation;

import android.app.Application;

import com.prinetra.engine.core.Engine;

public abstract class AndroidRunner extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		Engine.setFactory(new AndroidFactory(this));
		run();
	}

	protected abstract void run();
}
