/*
 * Checks the age and path rules of the cleaner classes: TrashCollector.setWeek accepts only 1 to
 * 520 weeks and getTrashlist lists the entries of a folder older than that limit, while a missing
 * path gives null or false from TrashCollector, ServerLogCleaner and LogGenerator.
 */
package com.ericsson.infra.jsystemLogCleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CleanerRulesTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File entry(String name, int days) throws IOException {
		File f = tmp.newFile(name);
		// Backdates the file by whole days; the product is a long because DAY is a long.
		f.setLastModified(System.currentTimeMillis() - days * DAY);
		return f;
	}

	@Test
	public void trashlistHoldsEntriesOlderThanTheWeeksSetWithin1To520() throws IOException {
		File expired = entry("expired", 30);
		entry("recent", 6);
		assertTrue(TrashCollector.setWeek(1));
		assertFalse(TrashCollector.setWeek(0));
		assertFalse(TrashCollector.setWeek(521));
		// With one week (7 days), the 30-day entry is past the limit and the 6-day one is not, and
		// the refused 0 and 521 left the week at 1.
		assertArrayEquals(new File[] {expired}, TrashCollector.getTrashlist(tmp.getRoot()));
		assertTrue(TrashCollector.setWeek(520));
		// 520 weeks is far older than either entry, so the list is empty rather than null.
		assertEquals(0, TrashCollector.getTrashlist(tmp.getRoot()).length);
	}

	@Test
	public void missingPathsAreRefused() {
		File missing = new File(tmp.getRoot(), "missing");
		assertNull(TrashCollector.getTrashlist(missing));
		assertFalse(new ServerLogCleaner().clean(missing));
		assertFalse(LogGenerator.setLogPath(missing.getPath()));
		// After the refused path the getter gives null.
		assertNull(LogGenerator.getLogPath());
	}
}
