/*
 * Runs the cleaner's main end to end in a child JVM, each time in a fresh folder holding a
 * cleanpath.properties built from the test's arguments, then checks on disk what was removed. tree
 * builds backup, old and old/cia_log with 30-day and 1-day entries. run adds a log folder, starts
 * the program with a two-week limit and returns its single .txt log. The tests check that each
 * flag cleans only its own folder and only when exactly "true", that every |-joined path is
 * handled, that each removal is logged and that the week bounds the age.
 */
package com.ericsson.infra.jsystemLogCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs main in a child JVM started in a temporary folder, since the settings path, the log path
 * and the time of the run are fixed once per JVM.
 */
public class JsystemLogFolderCleanerTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File entry(File f, int days) throws IOException {
		f.createNewFile();
		f.setLastModified(System.currentTimeMillis() - days * DAY);
		return f;
	}

	/**
	 * In each sub-folder: a file and a folder 30 days old and a file 1 day old; in old also a
	 * recent setup- entry.
	 */
	private File tree(String... subs) throws IOException {
		File root = tmp.newFolder();
		for (String sub : subs) {
			File folder = new File(root, sub + "/expiredDir");
			folder.mkdirs();
			entry(new File(folder, "inner.log"), 30);
			// The folder is backdated after its inner file is made, since creating that file
			// updates the folder's modification time.
			entry(folder, 30);
			entry(new File(root, sub + "/expired.log"), 30);
			entry(new File(root, sub + "/recent.log"), 1);
		}
		// old exists only when old or old/cia_log is among subs; setup-recent is 1 day old, so
		// only the unknown rule, not age, can remove it.
		if (new File(root, "old").isDirectory()) {
			entry(new File(root, "old/setup-recent"), 1);
		}
		return root;
	}

	private File tree() throws IOException {
		// Listing old/cia_log after old nests cia_log inside old, so cleaning old must leave
		// cia_log alone.
		return tree("backup", "old", "old/cia_log");
	}

	/** Runs the program with a two weeks' limit and gives back the text of its one log file. */
	private String run(String cleanPath, String backup, String old, String unknown) throws Exception {
		File logDir = tmp.newFolder();
		start(cleanPath, backup, old, unknown, logDir.getPath(), "2");
		// The log file's name is not known in advance, so any .txt file in the new folder is
		// taken, and exactly one must exist.
		File[] logs = logDir.listFiles((d, name) -> name.endsWith(".txt"));
		assertEquals(1, logs.length);
		return new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
	}

	/**
	 * Runs the program in a new folder and checks that it ends normally; a null value leaves its
	 * key out.
	 */
	private void start(String cleanPath, String backup, String old, String unknown, String logPath,
			String week) throws Exception {
		File dir = tmp.newFolder();
		Properties pro = new Properties();
		pro.setProperty("CleanPath", cleanPath);
		pro.setProperty("backup", backup);
		pro.setProperty("old", old);
		pro.setProperty("unknown", unknown);
		if (logPath != null) {
			pro.setProperty("logPath", logPath);
		}
		if (week != null) {
			pro.setProperty("week", week);
		}
		FileOutputStream fos = new FileOutputStream(new File(dir, "cleanpath.properties"));
		pro.store(fos, null);
		fos.close();

		// The classpath is the folder or jar holding the compiled main class, so the child runs
		// the code under test.
		String classes = new File(JsystemLogFolderCleaner.class.getProtectionDomain()
				.getCodeSource().getLocation().toURI()).getPath();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The working directory dir is where the child finds this cleanpath.properties; output
		// goes to out.txt so a filled pipe cannot block the child.
		Process p = new ProcessBuilder(java, "-cp", classes, JsystemLogFolderCleaner.class.getName())
				.directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "out.txt")).start();
		// A normal exit with code 0 is required, even when the week is refused.
		assertEquals(0, p.waitFor());
	}

	private static void assertCleaned(File folder) {
		assertFalse(new File(folder, "expired.log").exists());
		assertFalse(new File(folder, "expiredDir").exists());
		assertTrue(new File(folder, "recent.log").exists());
	}

	private static void assertUntouched(File folder) {
		assertTrue(new File(folder, "expired.log").exists());
		assertTrue(new File(folder, "expiredDir/inner.log").exists());
		assertTrue(new File(folder, "recent.log").exists());
	}

	@Test
	public void backupCleansOnlyBackupWhileOtherFlagsAreNotExactlyTrue() throws Exception {
		File root = tree();
		// "1" and "TRUE" are not exactly "true", so old and cia_log keep all their entries.
		run(root.getPath(), "true", "1", "TRUE");
		assertCleaned(new File(root, "backup"));
		assertUntouched(new File(root, "old"));
		assertUntouched(new File(root, "old/cia_log"));
		assertTrue(new File(root, "old/setup-recent").exists());
	}

	@Test
	public void oldCleansExpiredEntriesOfOld() throws Exception {
		File root = tree();
		run(root.getPath(), "false", "true", "false");
		assertCleaned(new File(root, "old"));
		assertUntouched(new File(root, "old/cia_log"));
		assertTrue(new File(root, "old/setup-recent").exists());
	}

	@Test
	public void unknownCleansCiaLogAndEverySetupEntry() throws Exception {
		File root = tree();
		run(root.getPath(), "false", "false", "true");
		assertCleaned(new File(root, "old/cia_log"));
		assertFalse(new File(root, "old/setup-recent").exists());
		assertUntouched(new File(root, "old"));
	}

	@Test
	public void everyPathIsCleanedAndAMissingFolderIsSkipped() throws Exception {
		File first = tree("backup");
		File second = tree();
		// first holds only backup, so its old folder is missing; this is logged as not a directory
		// and the run goes on to second.
		String log = run(first.getPath() + "|" + second.getPath(), "true", "true", "false");
		assertTrue(log.contains(new File(first, "old").getAbsolutePath() + "\n Not a directory!"));
		assertCleaned(new File(first, "backup"));
		assertCleaned(new File(second, "backup"));
		assertCleaned(new File(second, "old"));
	}

	@Test
	public void logHasOneSuccessLinePerRemoval() throws Exception {
		File root = tree();
		String log = run(root.getPath(), "true", "true", "true");
		// Two in each of backup, old and cia_log, and the setup- entry.
		assertEquals(7, log.split("INFO: Remove .*? successful", -1).length - 1);
		assertTrue(log.contains("Remove " + new File(root, "old/setup-recent").getAbsolutePath()));
	}

	@Test
	public void weekOutsideTheRangeRemovesNothing() throws Exception {
		File root = tree("backup");
		// Week 0 is outside the range, so not even the 30-day entries are removed.
		start(root.getPath(), "true", "false", "false", tmp.getRoot().getPath(), "0");
		assertUntouched(new File(root, "backup"));
	}

	@Test
	public void withoutLogPathAndWeekKeysTheRunGoesOnWith104Weeks() throws Exception {
		File root = tree("backup");
		// 800 days is beyond the default of 104 weeks (728 days) and 30 days is not, so only
		// ancient.log should go.
		File ancient = entry(new File(root, "backup/ancient.log"), 800);
		// The logPath and week keys are left out of the file.
		start(root.getPath(), "true", "false", "false", null, null);
		assertFalse(ancient.exists());
		assertUntouched(new File(root, "backup"));
	}
}
