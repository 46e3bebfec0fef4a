/*
 * Holds one static java.util.logging Logger that every class reports through. setLogPath must
 * accept a folder before initLog attaches a FileHandler writing to the timestamped file it named.
 */
package com.ericsson.infra.jsystemLogCleaner;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public final class LogGenerator {
	private LogGenerator(){
		
	}
	
	private static Logger logger = Logger.getLogger(LogGenerator.class.getName());
	private static String logPath = null;
	
	/**
	 * Appends CRLF to every message. Before initLog adds a file handler, messages reach only the
	 * logger's parent handlers.
	 */
	public static void report(String line){
		logger.info(line + "\r\n");
	}
	
	public static boolean initLog(){
		FileHandler fh;
		try {
			fh = new FileHandler(logPath);
			fh.setFormatter(new SimpleFormatter());
			logger.addHandler(fh);
			logger.setLevel(Level.ALL);
			return true;
		} catch (SecurityException e) {
			e.printStackTrace();
			report("Init log failed, SecurityException");
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			report("Init log failed, IOException");
			return false;
		}
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		LogGenerator.logger = logger;
	}

	public static String getLogPath() {
		return logPath;
	}

	/**
	 * Only the first accepted call fixes the file name. The folder must exist, and the current
	 * Date text, with spaces and colons turned into underscores, becomes the .txt name. Later
	 * calls keep that name and return true.
	 */
	public static boolean setLogPath(String path) {
		if(path == null || !new File(path).exists()){
			report("Log path not exists!\nCheck properties key:logPath!");
			return false;
		}
		if(logPath == null){
			if(path != null){
				String time = new Date().toString();
				time = time.replace(' ', '_');
				time = time.replace(':', '_');
				logPath = path + File.separator 
						+ time + ".txt";
				return true;
			}
			return false;
		}
		else{
			return true;
		}
	}
	

	
}
