/*
 * Wraps a reader class that is located by name at runtime. The constructor creates one instance of
 * it, and setContext, load and getSegs are forwarded to that instance by reflection. mClass and
 * mInstance are the only shared state. When either stays null, because the class is missing or its
 * constructor failed, every method does nothing and getSegs returns null. Reflective errors are
 * logged and never rethrown.
 */
package com.amoad.support;

import android.content.Context;

import com.amoad.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * セグメントコードを返す.
 */
public final class SegsStoreReaderCompat {

	private static final String TAG = "SegsStoreReaderCompat";
	
	/**
	 * Both fields are set only in the constructor; mClass can be non-null while mInstance is null
	 * if the class was found but instantiation failed.
	 */
	private Class<?> mClass;
	private Object mInstance;

	/**
	 * constructor
	 */
	@SuppressWarnings("unchecked")
	public SegsStoreReaderCompat() {

		try {
			
            //null = 存在していない
			mClass = Class.forName("com.amoad.SegsStoreReader");
			
			// Instance of SegsStoreReader
			// Uses the no-arg constructor even if it is not public; a constructor that throws
			// surfaces as InvocationTargetException and is only logged.
			Constructor<?> ctor = mClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			mInstance = ctor.newInstance();
			
		} catch (ClassNotFoundException e1) {
			Logger.d(TAG, e1.getMessage());
		} catch (InstantiationException e1) {
			Logger.w(TAG, e1);
		} catch (IllegalAccessException e1) {
			Logger.w(TAG, e1);
		} catch (NoSuchMethodException e) {
			Logger.w(TAG, e);
		} catch (IllegalArgumentException e) {
			Logger.w(TAG, e);
		} catch (InvocationTargetException e) {
			Logger.w(TAG, e);
		}

	}

	/**
	 * Utility method.
	 *
	 * @param context context
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setContext(Context context) {

		if (mInstance == null || mClass == null) {
			return;
		}
			
		try {
			
			// getMethod sees only public methods, including inherited ones, so unlike load it
			// needs no setAccessible call.
			Method m = mClass.getMethod("setContext", Context.class);
			m.invoke(mInstance, context);
			
		} catch (NoSuchMethodException e) {
			Logger.w(TAG, e);
		} catch (IllegalArgumentException e) {
			Logger.w(TAG, e);
		} catch (IllegalAccessException e) {
			Logger.w(TAG, e);
		} catch (InvocationTargetException e) {
			Logger.w(TAG, e);
		}

	}

    /**
     * Calls SegsStoreReader.load() via reflection.
     */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void load() {
		
		if (mInstance == null || mClass == null) {
			return;
		}
		
		try {
			
			// load is looked up among the declared methods and made accessible, so a non-public
			// load on that class can still be called.
			Method m = mClass.getDeclaredMethod("load");
			m.setAccessible(true);
			m.invoke(mInstance);
			
        } catch (NoSuchMethodException e) {
			Logger.w(TAG, e);
		} catch (IllegalArgumentException e) {
			Logger.w(TAG, e);
		} catch (IllegalAccessException e) {
			Logger.w(TAG, e);
		} catch (InvocationTargetException e) {
			Logger.w(TAG, e);
		}

	}

    /**
	 * Utility method.
	 *
	 * @return String セグメントコード
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getSegs() {

		if (mInstance == null || mClass == null) {
			return null;
		}
		
		// result stays null if the call fails, so a null return means either the reader returned
		// no value or the call could not be made.
		String result = null;
		
		try {
			
			Method m = mClass.getMethod("getSegs");
			result = (String) m.invoke(mInstance);
			
        } catch (NoSuchMethodException e) {
			Logger.w(TAG, e);
		} catch (IllegalArgumentException e) {
			Logger.w(TAG, e);
		} catch (IllegalAccessException e) {
			Logger.w(TAG, e);
		} catch (InvocationTargetException e) {
			Logger.w(TAG, e);
		}

		return result;

	}

}
