/*
 * Provides the static age and name filters that choose entries to delete, and leaves the deletion
 * to subclasses through clean.
 */
package com.ericsson.infra.jsystemLogCleaner;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

public abstract class TrashCollector {
	
	private static final int MILISECOND = 1000;
	private static final int SECOND = 60;
	private static final int MINUTE = 60;
	private static final int HOUR = 24;
	private static final int DAY = 7;

	private static int week;
	
	private static final int WEEK_UPPER_LIMIT = 520;
	private static final int WEEK_LOWER_LIMIT = 1;
	
	/**
	 * Evaluated at class load while week is still 0, so the interval stays 0 until setWeek
	 * replaces it.
	 */
	private static long cleanInterval = MILISECOND * SECOND * 
			MINUTE * HOUR * DAY * week;
	
	/**
	 * Captured once when the class loads, so every age check in a run measures against the same
	 * instant.
	 */
	final static  long NOWTIME = new Date().getTime();
	
	public static File[] getTrashlist(File path){
		if(!path.isDirectory()){
			LogGenerator.report(path.getAbsolutePath() +
					"\n Not a directory!\n The directory maybe not exists");
			return null;
		}
		
		File[] noUsedfile = path.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File file) {
				if(file.lastModified() < (NOWTIME - cleanInterval)){
					return true;
				}
				return false;
			}
		});
		return noUsedfile;
	}
	
	public static File[] findUnkonwnFiles(File path){
		File[] unknownFiles = path.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File file) {
				return file.getName().startsWith("setup-");
			}
		});
		return unknownFiles;
	}
	
	public abstract boolean clean(File file);

	public static int getWeek() {
		return week;
	}

	/**
	 * The long cast before multiplying matters. Four weeks is 1000*60*60*24*7*4 = 2,419,200,000
	 * ms, which is past the int maximum of 2,147,483,647; 520 weeks gives 314,496,000,000 ms.
	 */
	public static boolean setWeek(int week) {
		if(week <= WEEK_UPPER_LIMIT && 
				week >= WEEK_LOWER_LIMIT){
			TrashCollector.week = week;
			// keep the expiry interval in step with the week count
			cleanInterval = (long) MILISECOND * SECOND * 
					MINUTE * HOUR * DAY * week;
			return true;
		}
		else{
			return false;
		}
	}

}
