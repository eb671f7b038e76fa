/*
 * Checks that starting the app creates its database. With the application started, the test opens
 * the DatabaseHelper2 database and reads every table and view name from sqlite_master. It then
 * requires all table names from TableConfigLoader.tableMap, except three keys, to be present, and
 * checks the default user's password through UserRepository.
 */
package com.dallatec.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallatec.Activity.AECGApplication;
import com.dallatec.data2.UserRepository;
import com.dallatec.util.TableConfigLoader;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dallatec.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the manifest's Application starts; the database holds every table and view of res/raw/database.xml. */
@RunWith(HostRunner.class)
public class SchemaTest {

	@Test
	public void appStartCreatesSchemaAndLocalUser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AECGApplication);
		Set<String> expected = new HashSet<String>(TableConfigLoader.tableMap.keySet());
		// The keys name, version and user_ecg are in tableMap but are not expected as schema
		// objects.
		expected.remove("name");
		expected.remove("version");
		expected.remove("user_ecg");
		SQLiteDatabase db = new DatabaseHelper2(app).getReadableDatabase();
		Set<String> found = new HashSet<String>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type IN ('table','view')", null);
		while (c.moveToNext()) {
			found.add(c.getString(0));
		}
		c.close();
		// The database is closed before UserRepository opens its own access.
		db.close();
		// Exactly 19 names are expected, so any change to the loaded table config must change this
		// count.
		assertEquals(19, expected.size());
		assertTrue(found.containsAll(expected));
		// the login screen's default user, first password "ecg"
		assertTrue(new UserRepository(app).checkPassword("ECG", "ecg"));
		// The same password in upper case fails, so the check is case-sensitive.
		assertFalse(new UserRepository(app).checkPassword("ECG", "ECG"));
	}
}
