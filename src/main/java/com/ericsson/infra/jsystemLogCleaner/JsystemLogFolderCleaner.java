/*
 * Entry point of the cleaner. It reads the log folder and the week count through PropertyUtil,
 * then visits each configured path and hands the selected subfolders' expired or setup- prefixed
 * entries to ServerLogCleaner, reporting every removal. TrashCollector.setWeek has to succeed
 * before any age filtering runs.
 */
package com.ericsson.infra.jsystemLogCleaner;

import com.ericsson.infra.property.PropertyUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

public final class JsystemLogFolderCleaner {
	private JsystemLogFolderCleaner(){
		
	}
	
	public static void main(String[] args) {
		
		String logPath = PropertyUtil.getLogPathProperty();
		// If the log folder is missing, no file handler is attached. Reports still reach the
		// logger's parent handlers, and the run goes on.
		if(LogGenerator.setLogPath(logPath)){
			LogGenerator.initLog();
		}
		
		// Must precede cleanPath, whose age filter reads this interval; a value outside 1..520
		// stops the run before anything is cleaned.
		if(!TrashCollector.setWeek(PropertyUtil.getTimeIntervalWeekProperty())){
			LogGenerator.report("Week out of range!\nCheck properties key:week!");
			return;
		}
		
		cleanPath();
	}
	
	private static boolean cleanPath(){
		
		List<String> pathList = PropertyUtil.getCleanPathProperty();	
		
		for (String path : pathList) {
			if(PropertyUtil.ifCleanBackup()){
				File backupFolder = new File(path + File.separator + "backup");
				File[] expiredFiles = TrashCollector.getTrashlist(backupFolder);
				cleanFiles(expiredFiles);
			}
			if(PropertyUtil.ifCleanOld()){
				File oldFolder = new File(path + File.separator + "old");
				File[] expiredFiles = TrashCollector.getTrashlist(oldFolder);
				cleanFiles(expiredFiles);
			}
			// This branch makes two passes: first the expired entries of old/cia_log, then every
			// entry directly in old whose name starts with setup-, whatever its age.
			if(PropertyUtil.ifCleanUnknown()){
				File unknownFolder = new File(path + File.separator + "old"
						+ File.separator + "cia_log");
				File[] expiredFiles = TrashCollector.getTrashlist(unknownFolder);
				cleanFiles(expiredFiles);
				
				File oldFolder = new File(path + File.separator + "old");
				File[] unknownFiles = TrashCollector.findUnkonwnFiles(oldFolder);
				cleanFiles(unknownFiles);
			}
		}
		return true;
	}

	/**
	 * A null or empty array means the folder was absent or nothing matched. The date is read
	 * before clean, because lastModified gives 0 once the file is gone.
	 */
	private static void cleanFiles(File[] expiredFiles) {
		if(expiredFiles == null || expiredFiles.length == 0){
			return;
		}
		
		TrashCollector tc = new ServerLogCleaner();
		
		for (File ef : expiredFiles) {
			long ftime = ef.lastModified();
			String rt = tc.clean(ef) ? " successful" : " failed";
			LogGenerator.report("Remove " + ef.getAbsolutePath() + 
					"; File Date: " +
					new Date(ftime)	+ rt);
		}
	}

}
