/*
 * Inflates layout resources with a LayoutInflater built from AllApplication.a instead of a
 * caller-supplied context.
 */
package com.zalneno.dcone.engineer.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalneno.dcone.engineer.achuanxin.AllApplication;

public class InflateUtils {

	public static View inflate(int resId, ViewGroup parent, boolean build)
	{
		return LayoutInflater.from(AllApplication.a).inflate(resId, parent, build);
	}
}
