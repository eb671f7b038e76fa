package com.dallatec;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** The raw ids the code holds as numbers (RawResourceIds) are the ones aapt gives res/raw. */
public class RawResourceIdsTest {

	@Test
	public void rawIdsMatchGenerated() throws Exception {
		Field[] ids = RawResourceIds.class.getDeclaredFields();
		// Equal counts plus a name match for every field below mean the two sets of ids are
		// identical.
		assertEquals(R.raw.class.getDeclaredFields().length, ids.length);
		for (Field f : ids) {
			assertEquals(f.getName(), R.raw.class.getField(f.getName()).getInt(null), f.getInt(null));
		}
	}
}
