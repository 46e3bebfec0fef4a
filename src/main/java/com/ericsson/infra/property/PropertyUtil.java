/*
 * Reads and writes the cleaner's settings in cleanpath.properties under the working directory,
 * using the keys CleanPath, old, backup, unknown, logPath and week. Each setter updates its static
 * field, reloads the file, replaces one key and rewrites the whole file under the INTRODUCTION
 * header. If the file is absent, the setter falls back to propertiesGenerator, which writes every
 * field, so keys not set in this run get the defaults below. Getters reload the file on each call,
 * and a failed load leaves an empty Properties to read from.
 */
package com.ericsson.infra.property;

import com.ericsson.infra.jsystemLogCleaner.LogGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public final class PropertyUtil {
	private PropertyUtil() {
	}
	
	/**
	 * Defaults that are written when the file has to be generated. The three flags hold the
	 * strings "true" or "false".
	 */
	private static String cleanPath = "C:\\jsystem\\runner\\log";
	private static String old = String.valueOf(false);
	private static String backup = String.valueOf(false);
	private static String unknown = String.valueOf(false);
	private static String logPath = "C:\\jsystem\\runner\\log";
	/**
	 * These bounds are enforced only by setTimeIntervalWeekProperty; TrashCollector.setWeek at
	 * startup accepts 1 to 520 instead.
	 */
	private static final int WEEK_UPPER_LIMIT = 104;
	private static final int WEEK_LOWER_LIMIT = 1;
	private static int cleanIntervalWeek = 104;
	private static final String PROPERTY_PATH = System
			.getProperty("user.dir") + File.separator + "cleanpath.properties";

	/**
	 * Written as the file's header comment. Properties.store prefixes each of its lines with # so
	 * the text is not read back as keys.
	 */
	private static final String INTRODUCTION = " Init properties!\n\n"
			+ 
			"***************************************************************************************"
			+ "\n                !!!!IMPORTENT!!!!               \n"
			+ " KEY CleanPath->[path to clean]\n      We will check this folder and clean it \n"
			+ "      The path should be separated by \'|\' when it contains more than one paths\n"
			+ "      EXAMPLE:\n"
			+ "      C:\\bug log1|C:\\bug log2\n"
			+ "\n\n\n KEYS old,backup,unknown->[clean flags]."
			+ "\n      Cleaner will clean the folder which flag was set to 1.\n"
			+ "\n\n KEY logPath->[Store log here]\n"
			+ "      EXAMPLE:\n      C:\\jsystem\\runner\\log\n\n\n\n"
			+ " KEY week->[Clean time interval by week]\n"
			+ "\n"
			+ 
			"****************************************************************************************"
			;
	

	/**
	 * Writes all six current field values as a fresh file. If opening the file throws
	 * FileNotFoundException, it creates the file and tries once more under a different header.
	 * That retry returns false when createNewFile or the second write throws, for example when the
	 * parent folder is missing.
	 */
	private static boolean propertiesGenerator() {
		Properties pro = new Properties();
		pro.setProperty("CleanPath", cleanPath);
		pro.setProperty("old", old);
		pro.setProperty("backup", backup);
		pro.setProperty("unknown", unknown);
		pro.setProperty("logPath", logPath);
		pro.setProperty("week",String.valueOf(cleanIntervalWeek));
		
		try {
			FileOutputStream fos = new FileOutputStream(PROPERTY_PATH);
			pro.store(fos, INTRODUCTION);
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			File f = new File(PROPERTY_PATH);
			try {
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(PROPERTY_PATH);
				pro.store(fos,
						"File not found while updating propertiy, create a new one!");
				fos.close();
			} catch (IOException e1) {
				LogGenerator.report("Io fail! Can not create property!");
				e1.printStackTrace();
				return false;
			}
			return true;
		} catch (IOException e) {
			LogGenerator.report("Io fail! Can not create property!");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Applies the setters' load, replace and store pattern to CleanPath alone. Callers must set
	 * the field first, because a missing file is regenerated from the fields.
	 */
	private static boolean cleanPathPropertiesUpdator() {
		Properties pro = new Properties();
		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
			pro.setProperty("CleanPath", cleanPath);
			// The output stream is opened only after load has read the file, because opening it
			// truncates the file.
			FileOutputStream fos = new FileOutputStream(PROPERTY_PATH);
			pro.store(fos, INTRODUCTION);
			fos.close();
			return true;
		} catch (FileNotFoundException e1) {
			LogGenerator.report("File not found while updating propertiy, create a new one!");
			return propertiesGenerator();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not update property!");
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * Rejects null or empty text before the field changes. Whether the folder exists is checked
	 * only later, by LogGenerator.setLogPath at startup.
	 */
	public static boolean setLogPathProperty(String logPath) {
		if (logPath == null || logPath.isEmpty()) {
			LogGenerator.report("The parameter is null or empty!");
			return false;
		}
		PropertyUtil.logPath = logPath;
		Properties pro = new Properties();
		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
			pro.setProperty("logPath", logPath);
			FileOutputStream fos = new FileOutputStream(PROPERTY_PATH);
			pro.store(fos, INTRODUCTION);
			fos.close();
			return true;
		} catch (FileNotFoundException e1) {
			LogGenerator.report("File not found while updating propertiy, create a new one!");
			return propertiesGenerator();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not update property!");
			e1.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Stores the flag as "true" or "false", the exact text that ifCleanOld compares against.
	 */
	public static boolean setSubFolderOldProperty(boolean oldFolderFlag){
		old = String.valueOf(oldFolderFlag);
		Properties pro = new Properties();
		
		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
			pro.setProperty("old",old);
			FileOutputStream fos = new FileOutputStream(PROPERTY_PATH);
			pro.store(fos, INTRODUCTION);
			fos.close();
			return true;
		} catch (FileNotFoundException e1) {
			LogGenerator.report("File not found while updating propertiy, create a new one!");
			return propertiesGenerator();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not update property!");
			e1.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Stores "true" or "false" under the unknown key for ifCleanUnknown.
	 */
	public static boolean setSubFolderUnknownProperty(boolean unknownFolederFlag){
		unknown = String.valueOf(unknownFolederFlag);
		Properties pro = new Properties();
		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
			pro.setProperty("unknown",unknown);
			FileOutputStream fos = new FileOutputStream(PROPERTY_PATH);
			pro.store(fos, INTRODUCTION);
			fos.close();
			return true;
		} catch (FileNotFoundException e1) {
			LogGenerator.report("File not found while updating propertiy, create a new one!");
			return propertiesGenerator();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not update property!");
			e1.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Stores "true" or "false" under the backup key for ifCleanBackup.
	 */
	public static boolean setSubFolderBackupProperty(boolean backupFolderFlag){
		backup = String.valueOf(backupFolderFlag);
		Properties pro = new Properties();
		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
			pro.setProperty("backup",backup);
			FileOutputStream fos = new FileOutputStream(PROPERTY_PATH);
			pro.store(fos, INTRODUCTION);
			fos.close();
			return true;
		} catch (FileNotFoundException e1) {
			LogGenerator.report("File not found while updating propertiy, create a new one!");
			return propertiesGenerator();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not update property!");
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * Stores the text as given, so a string that contains '|' still reads back as several paths.
	 */
	public static boolean setCleanPathProperty(String path) {
		if (path == null || path.isEmpty()) {
			LogGenerator.report("The parameter is null or empty!");
			return false;
		} 
		cleanPath = path;
		return cleanPathPropertiesUpdator();
	}

	/**
	 * Joins the entries with '|', the separator getCleanPathProperty splits on. For example, [A,
	 * B] becomes "|A|B", and dropping the first character gives "A|B"; a one-entry list is stored
	 * as is.
	 */
	public static boolean setCleanPathProperty(List<String> pathList) {
		String pathToInsert = "";
		if (pathList == null || pathList.isEmpty()) {
			LogGenerator.report("The path list is null or empty!");
			return false;
		} else if (pathList.size() > 1) {
			for (String path : pathList) {
				pathToInsert += "|" + path;
			}
			cleanPath = pathToInsert.substring(1, pathToInsert.length());

		} else {
			cleanPath = pathList.get(0);
		}

		return cleanPathPropertiesUpdator();
	}

	/**
	 * Saves only values from 1 to 104 weeks. The field changes only when the value is in range.
	 */
	public static boolean setTimeIntervalWeekProperty(int week) {
		if (week > WEEK_UPPER_LIMIT || week < WEEK_LOWER_LIMIT) {
			LogGenerator.report("The week value is out of range!");
			return false;
		}
		cleanIntervalWeek = week;
		Properties pro = new Properties();
		
		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
			pro.setProperty("week",String.valueOf(cleanIntervalWeek));
			FileOutputStream fos = new FileOutputStream(PROPERTY_PATH);
			pro.store(fos, INTRODUCTION);
			fos.close();
			return true;
		} catch (FileNotFoundException e1) {
			LogGenerator.report("File not found while updating propertiy, create a new one!");
			return propertiesGenerator();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not update property!");
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * An unreadable file or a missing CleanPath key yields an empty list, so cleanPath does
	 * nothing. split takes a regex, hence the escaped pipe, and it drops trailing empty pieces, so
	 * "A|B|" gives [A, B]. The returned list is fixed-size.
	 */
	public static List<String> getCleanPathProperty() {
		Properties pro = new Properties();

		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
		} catch (FileNotFoundException e1) {
			LogGenerator.report("Get properties fail! Can not find property file!");
			e1.printStackTrace();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not get property file!");
			e1.printStackTrace();
		}
		String path = pro.getProperty("CleanPath");
		String[] temp = path == null ? new String[0] : path.split("\\|");
		return Arrays.asList(temp);
	}

	/**
	 * Returns null when the file or the key is missing, and LogGenerator.setLogPath then refuses
	 * it.
	 */
	public static String getLogPathProperty() {
		Properties pro = new Properties();

		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
		} catch (FileNotFoundException e1) {
			LogGenerator.report("Get properties fail! Can not find property file!");
			e1.printStackTrace();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not get property file!");
			e1.printStackTrace();
		}
		String path = pro.getProperty("logPath");
		return path;
	}
	
	/**
	 * Each call also overwrites cleanIntervalWeek with the value read, so a later
	 * propertiesGenerator writes that value back.
	 */
	public static int getTimeIntervalWeekProperty(){
		Properties pro = new Properties();

		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
		} catch (FileNotFoundException e1) {
			LogGenerator.report("Get properties fail! Can not find property file!");
			e1.printStackTrace();
		} catch (IOException e1) {
			LogGenerator.report("Io fail! Can not get property file!");
			e1.printStackTrace();
		}
		// Integer.parseInt throws NumberFormatException for a non-numeric value. No range check
		// here; TrashCollector.setWeek applies its own. A missing key keeps the field's value.
		String week = pro.getProperty("week", String.valueOf(cleanIntervalWeek));
		cleanIntervalWeek = Integer.parseInt(week);
		return cleanIntervalWeek;
	}
	
	/**
	 * Only the exact text "true" enables the flag; "1", "TRUE" or a missing key give false. A
	 * missing file returns false at once, but any other read error falls through and checks
	 * whatever was loaded.
	 */
	public static boolean ifCleanOld(){
		Properties pro = new Properties();

		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
		} catch (FileNotFoundException e) {
			LogGenerator.report("Get properties fail! Can not find property file! Use default false");
			return false;
		} catch (IOException e) {
			LogGenerator.report("Io fail! Can not get property file!");
			e.printStackTrace();
		}
		
		if(pro.getProperty("old") != null && pro.getProperty("old").equals(String.valueOf(true))){
			return true;
		}
		else if(pro.getProperty("old") == null){
			LogGenerator.report("Get properties fail! Can not find property from properties file! Use default false");
			return false;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Follows ifCleanOld's rules for the unknown key, which turns on both the cia_log age pass and
	 * the setup- removal in JsystemLogFolderCleaner.
	 */
	public static boolean ifCleanUnknown(){
		Properties pro = new Properties();

		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
		} catch (FileNotFoundException e) {
			LogGenerator.report("Get properties fail! Can not find property file! Use default false");
			return false;
		} catch (IOException e) {
			LogGenerator.report("Io fail! Can not get property file!");
			e.printStackTrace();
		}
		
		if(pro.getProperty("unknown") != null && pro.getProperty("unknown").equals(String.valueOf(true))){
			return true;
		}
		else if(pro.getProperty("unknown") == null){
			LogGenerator.report("Get properties fail! Can not find property from properties file! Use default false");
			return false;
		}
		else{
			return false;
		}
	}
	
/**
 * Follows ifCleanOld's rules for the backup key.
 */
public static boolean ifCleanBackup(){
		
		Properties pro = new Properties();

		try (FileInputStream fis = new FileInputStream(PROPERTY_PATH)) {
			pro.load(fis);
		} catch (FileNotFoundException e) {
			LogGenerator.report("Get properties fail! Can not find property file! Use default false");
			return false;
		} catch (IOException e) {
			LogGenerator.report("Io fail! Can not get property file!");
			e.printStackTrace();
		}
		
		if(pro.getProperty("backup") != null && (pro.getProperty("backup").equals(String.valueOf(true)))){
			return true;
		}
		else if(pro.getProperty("backup") == null){
			LogGenerator.report("Get properties fail! Can not find property from properties file! Use default false");
			return false;
		}
		else{
			return false;
		}
	}
	
	
}
