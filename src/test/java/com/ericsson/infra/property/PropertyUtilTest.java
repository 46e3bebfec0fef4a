/*
 * Tests how PropertyUtil reads and writes cleanpath.properties in the working directory. The file
 * is removed before and after each test, so no test starts from another's file. write seeds all
 * six keys plus an extra one, and read loads the file back to see what a setter stored. The tests
 * check that a missing file reads as false, that each setter rewrites only its key, that refused
 * values leave the bytes unchanged and that path lists are joined with bars.
 */
package com.ericsson.infra.property;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Works on cleanpath.properties in the working directory, which surefire sets to target.
 */
public class PropertyUtilTest {

	private final File file = new File(System.getProperty("user.dir"), "cleanpath.properties");

	/**
	 * Running both before and after means a file left by a failed test cannot affect the next one.
	 */
	@Before
	@After
	public void removeFile() {
		file.delete();
	}

	private Properties read() throws IOException {
		Properties pro = new Properties();
		FileInputStream in = new FileInputStream(file);
		pro.load(in);
		in.close();
		return pro;
	}

	private void write() throws IOException {
		Properties pro = new Properties();
		pro.setProperty("CleanPath", "/data");
		pro.setProperty("old", "false");
		pro.setProperty("backup", "false");
		pro.setProperty("unknown", "false");
		pro.setProperty("logPath", "/log");
		pro.setProperty("week", "2");
		pro.setProperty("other", "kept");
		FileOutputStream out = new FileOutputStream(file);
		pro.store(out, null);
		out.close();
	}

	@Test
	public void missingFileReadsAsFalseAndIsGeneratedWholeWithValuesSetEarlier() throws IOException {
		assertFalse(PropertyUtil.ifCleanOld());
		assertFalse(PropertyUtil.ifCleanUnknown());
		assertFalse(PropertyUtil.ifCleanBackup());
		write();
		// After the file is deleted, setting backup generates a new file with exactly the six keys
		// and no "other", and week still holds the 3 set here.
		assertTrue(PropertyUtil.setTimeIntervalWeekProperty(3));
		file.delete();
		assertTrue(PropertyUtil.setSubFolderBackupProperty(true));
		Properties pro = read();
		assertEquals(new HashSet<String>(Arrays.asList("CleanPath", "old", "backup", "unknown", "logPath",
				"week")), pro.stringPropertyNames());
		assertEquals("3", pro.getProperty("week"));
		assertTrue(PropertyUtil.ifCleanBackup());
	}

	@Test
	public void settersChangeOneKeyEachAndKeepTheOthers() throws IOException {
		write();
		assertTrue(PropertyUtil.setCleanPathProperty("/a"));
		assertTrue(PropertyUtil.setLogPathProperty("/logs"));
		assertTrue(PropertyUtil.setSubFolderOldProperty(true));
		assertTrue(PropertyUtil.setSubFolderUnknownProperty(true));
		assertTrue(PropertyUtil.setSubFolderBackupProperty(true));
		assertTrue(PropertyUtil.setTimeIntervalWeekProperty(1));
		assertEquals(Collections.singletonList("/a"), PropertyUtil.getCleanPathProperty());
		assertEquals("/logs", PropertyUtil.getLogPathProperty());
		assertTrue(PropertyUtil.ifCleanOld());
		assertTrue(PropertyUtil.ifCleanUnknown());
		assertTrue(PropertyUtil.ifCleanBackup());
		assertEquals(1, PropertyUtil.getTimeIntervalWeekProperty());
		// 104 is the highest week accepted here, while 105 is refused below.
		assertTrue(PropertyUtil.setTimeIntervalWeekProperty(104));
		assertEquals(104, PropertyUtil.getTimeIntervalWeekProperty());
		// The extra key survives every setter.
		assertEquals("kept", read().getProperty("other"));
	}

	@Test
	public void refusedValuesLeaveTheFileAsItWas() throws IOException {
		write();
		byte[] before = Files.readAllBytes(file.toPath());
		// The casts pick the String or the List overload of the setter.
		assertFalse(PropertyUtil.setCleanPathProperty((String) null));
		assertFalse(PropertyUtil.setCleanPathProperty(""));
		assertFalse(PropertyUtil.setCleanPathProperty((List<String>) null));
		assertFalse(PropertyUtil.setCleanPathProperty(Collections.<String>emptyList()));
		assertFalse(PropertyUtil.setLogPathProperty(null));
		assertFalse(PropertyUtil.setLogPathProperty(""));
		assertFalse(PropertyUtil.setTimeIntervalWeekProperty(0));
		assertFalse(PropertyUtil.setTimeIntervalWeekProperty(105));
		// Properties.store writes a date comment, so equal bytes show that no refused call rewrote
		// the file.
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aListIsJoinedWithBarsAndReadBackSplit() throws IOException {
		write();
		assertTrue(PropertyUtil.setCleanPathProperty(Arrays.asList("/a", "/b", "/c")));
		assertEquals("/a|/b|/c", read().getProperty("CleanPath"));
		assertEquals(Arrays.asList("/a", "/b", "/c"), PropertyUtil.getCleanPathProperty());
		// A one-element list is written without any bar.
		assertTrue(PropertyUtil.setCleanPathProperty(Collections.singletonList("/d")));
		assertEquals("/d", read().getProperty("CleanPath"));
	}
}
