/*
 * Checks how generateString ends lines and what it returns once its task is cancelled.
 */
package com.BELDEREX.meoweather.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractAsyncRequestGetTest {

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void generateStringEndsEveryLineWithNewlineAndGivesNullOnceCancelled() throws Exception {
		AbstractAsyncRequestGet task = new AbstractAsyncRequestGet();
		// CRLF and LF endings both come out as \n, and the last line, which has no ending, gains
		// one.
		assertEquals("<a>\n<b/>\n</a>\n", task.generateString(stream("<a>\r\n<b/>\n</a>"), 12));
		// Once the task is cancelled, the same call gives null instead of the text.
		task.cancel(false);
		assertNull(task.generateString(stream("<a/>"), 4));
	}
}
