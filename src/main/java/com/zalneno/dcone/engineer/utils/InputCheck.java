/*
 * Validates email and phone input. Each check method returns the matching is result and, when it
 * is false, shows a toast through ToastUtils.set.
 */
package com.zalneno.dcone.engineer.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCheck
{
	
    public static boolean checkEmail(Context context, String emailText)
    {
    	boolean result = false;
    	result = isEmail(emailText);
    	if(!result){
    		ToastUtils.set(context, "您输入的 Email 格式错误");
    	}
        return result;
    }
    
    public static boolean checkPhone(Context context, String phoneText)
    {
    	boolean result = false;
    	result = isPhone(phoneText);
    	if(!result){
    		ToastUtils.set(context, "您输入的电话号码格式错误");
    	}
    	return result;
    }
    
    public static boolean checkPhoneNumber(Context context, String phoneText)
    {
    	boolean result = false;
    	result = isPhoneNumber(phoneText);
    	if(!result){
    		ToastUtils.set(context, "您输入的电话号码格式错误");
    	}
    	return result;
    }
    
    public static boolean isEmail(String email)
    {
    	boolean result = false;
    	if(email!=null && email.length()>0){
            String check = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            result = matcher.matches();
    	}
        return result;

    }
    
    public static boolean isPhone(String phone)
    {
        // Exactly eleven digits and nothing else. With both anchors, find() accepts only
        // whole-string matches, so "1234567890a" fails.
        String check = "^[0-9]{11}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(phone);
        return matcher.find();

    }

    public static boolean isPhoneNumber(String phone)
    {
    	//"1"代表第1位为数字1
		//"(3|4|5|7|8)"代表第二位可以为3、4、5、7、8
		//"\\d{9}"代表后面是可以是0～9的数字，"\\d"代表0～9的一个数字，"{9}"代表前面的"\\d"可以出现9次
    	String check = "^1(3|4|5|7|8)\\d{9}$";
        // For example, "13812345678" passes, while "12812345678" fails on its second digit.
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(phone);
        return matcher.find();

    }
}
