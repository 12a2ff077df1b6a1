/*
 * Formats a double with two fixed decimals and at least one integer digit, e.g. 0.5 gives "0.50".
 */
package com.zalneno.dcone.engineer.utils;

import java.text.DecimalFormat;

public class DecimalUtils
{
    
    public static String format2Decimal(double value)
    {
        DecimalFormat df =new DecimalFormat("######0.00");
    	return df.format(value);
    }
    
}
