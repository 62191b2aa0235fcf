/*
 * Tests two Utils helpers: that CopyStream copies a whole stream, and that
 * isCurrentTaskInForground is true only when the process list shows this app's package at
 * foreground importance.
 */
package com.telsavia.smsreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void copyStreamCopiesPastItsBuffer() {
		// Copying 2500 bytes of a repeating pattern makes any lost or repeated chunk show in the
		// array comparison.
		byte[] data = new byte[2500];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.CopyStream(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void foregroundOnlyForThisAppsForegroundProcess() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(inForeground(context, context.getPackageName(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
		assertFalse(inForeground(context, context.getPackageName(), RunningAppProcessInfo.IMPORTANCE_CACHED));
		assertFalse(inForeground(context, "other.app", RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
	}

	/**
	 * Replaces the activity manager's process list with one entry of the given name and importance
	 * before each query, so the three checks in the test do not affect one another.
	 */
	private static boolean inForeground(Context context, String process, int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(process, 1, null);
		info.importance = importance;
		shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
		return Utils.isCurrentTaskInForground(context);
	}
}
