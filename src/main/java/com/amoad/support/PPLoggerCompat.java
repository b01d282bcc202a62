/*
 * Drives an optional logging library that is found only by class name at runtime, so the app runs
 * whether or not that class is bundled. Each public call looks the class up with Class.forName,
 * gets an instance from its static getLogger(Context), and then invokes one instance method on
 * that instance. applyPPLogger combines these calls into a start sequence or a stop sequence. No
 * state is kept between calls, so every call repeats the lookup, and any failure is logged instead
 * of thrown.
 */
package com.amoad.support;

import android.content.Context;

import com.amoad.Logger;

import java.lang.reflect.Method;

/**
 * jp.pplogger.android.PPLoggerのクラスをリフレクションを用いて呼び出す.
 */
public final class PPLoggerCompat {

	private static final String TAG = "PPLoggerCompat";

	/**
	 * Utility method.
	 * jp.pplogger.android.PPLoggerをリフレクションで呼び出す
	 *
	 * @param context
	 * @param value setOptIn()引数
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final void setOptin(Context context, boolean value){

		Logger.d(TAG, "setOptin()");

		Class cls = null;
		try {
            //null = 存在していない
			cls = Class.forName("jp.pplogger.android.PPLogger");
		} catch (ClassNotFoundException e1) {
			Logger.d(TAG, e1.getMessage());
		}
		
		// cls stays null when the class is absent, which makes the method a no-op after a debug
		// log.
		if (null == cls)
			return;

		// Object PPLogger.getLogger(context)
		try {

			// getDeclaredMethod finds only methods declared on that exact class, not inherited
			// ones; setAccessible lets a non-public one be called.
			Method m = cls.getDeclaredMethod("getLogger", Context.class);
			m.setAccessible(true);
			// The null receiver makes this a static call; if getLogger were an instance method,
			// invoke would throw NullPointerException, which the catch below absorbs.
			Object plogger_obj = m.invoke(null, context);
			

			// PPLogger.setOptin(boolean)
			// The parameter type must be primitive boolean.class; Boolean.class would not match
			// and would throw NoSuchMethodException.
			m = cls.getDeclaredMethod("setOptin", boolean.class);
			m.setAccessible(true);
			m.invoke(plogger_obj, value);

		} catch (Exception e) {
			Logger.w(TAG, e);
		}

	}
	
	/**
	 * Utility method.
	 * jp.pplogger.android.PPLoggerをリフレクションで呼び出す
	 *
	 * @param context
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final void startPPLoggerByString(Context context){
		Logger.d(TAG, "startPPLoggerByString()");
		Class cls = null;
		try {
            //null = 存在していない
			cls = Class.forName("jp.pplogger.android.PPLogger");
		} catch (ClassNotFoundException e1) {
			Logger.d(TAG, e1.getMessage());
		}
		
		if (null == cls)
			return;

		// Object PPLogger.getLogger(context)
		try {

			Method m = cls.getDeclaredMethod("getLogger", Context.class);
			m.setAccessible(true);
			Object plogger_obj = m.invoke(null, context);
			

			// PPLogger.start()
			m = cls.getDeclaredMethod("start");
			m.setAccessible(true);
			m.invoke(plogger_obj);

		} catch (Exception e) {
			Logger.w(TAG, e);
		}

	}
	
	/**
	 * Utility method.
	 * jp.pplogger.android.PPLoggerをリフレクションで呼び出す
	 *
	 * @param context
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final void stopPPLoggerByString(Context context){

		Logger.d(TAG, "stopPPLoggerByString()");

		Class cls = null;
		try {
            //null = 存在していない
			cls = Class.forName("jp.pplogger.android.PPLogger");
		} catch (ClassNotFoundException e1) {
			Logger.d(TAG, e1.getMessage());
		}
		
		if (null == cls)
			return;

		// Object PPLogger.getLogger(context)
		try {

			Method m = cls.getDeclaredMethod("getLogger", Context.class);
			m.setAccessible(true);
			Object plogger_obj = m.invoke(null, context);
			

			// PPLogger.stop()
			m = cls.getDeclaredMethod("stop");
			m.setAccessible(true);
			m.invoke(plogger_obj);

		} catch (Exception e) {
			Logger.w(TAG, e);
		}

	}
	
	/**
	 * Utility method.
	 *
	 * @param context
	 * @param optOut optin or optout
	 */
	public static final void applyPPLogger(Context context, boolean optOut) {
		// Opting in sets opt-in to true before calling start, so the logger starts already
		// permitted; opting out only calls stop and leaves the opt-in flag unchanged.
		if (optOut) {
			Logger.d(TAG, "pplog stop");
			PPLoggerCompat.stopPPLoggerByString(context);
		} else {
			Logger.d(TAG, "pplog start");
			PPLoggerCompat.setOptin(context, true);
			PPLoggerCompat.startPPLoggerByString(context);
		}
	}

}
