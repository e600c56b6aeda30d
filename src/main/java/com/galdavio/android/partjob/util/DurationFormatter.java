/*
 * Turns a number of minutes into Chinese hour/minute text, optionally adding how far it runs past
 * a limit.
 */
package com.galdavio.android.partjob.util;

public class DurationFormatter {
	/**
	 * Hours are always written and minutes only when nonzero, for example 125 gives "2小时5分" and
	 * 120 gives "2小时".
	 */
	public static String formatHours(long minutes){
		StringBuffer buffer = new StringBuffer();
		buffer.append(minutes/60+"小时");
		long m = minutes % 60;
		if(m > 0) buffer.append(m+"分");
		return buffer.toString();
	}
	
	public static String formatHoursWithTimeout(long minutes,int overMinutes){
		StringBuffer buffer = new StringBuffer();
		int hours = (int) (minutes/60);
		buffer.append(hours+"小时");
		long m = minutes % 60;
		if(m > 0){
			buffer.append(m+"分");
		}
		// The overtime part appears only when minutes is greater than overMinutes. For example,
		// 150 with a limit of 120 gives "2小时30分(超时0小时30分钟)", and 180 with a limit of 120 gives
		// "3小时(超时1小时)".
		if(minutes > overMinutes){
			long over = minutes - overMinutes;
			buffer.append("(超时");
			buffer.append(over/60+"小时");
			if(over % 60 > 0){
				buffer.append(over % 60+"分钟)");
			}else{
				buffer.append(")");
			}
		}
		
		return buffer.toString();
	}
}
