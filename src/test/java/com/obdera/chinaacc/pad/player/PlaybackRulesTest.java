/*
 * Fixes two player utilities without opening an activity: PlayUrlBuilder's host swap and signing,
 * and VideoDecryptor's key-bound decryption of a downloaded file. The expected values are built
 * with the same HashUtil and FileCipher the app calls, so only the combining rules are under test.
 */
package com.obdera.chinaacc.pad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.classroom.cdelplayer.util.PlayUrlBuilder;
import com.obdera.classroom.cdelplayer.util.VideoDecryptor;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.crypto.HashUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.crypto.BadPaddingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class PlaybackRulesTest {

	/** The play address goes to the given server and is signed over the original address and time. */
	@Test
	public void playUrlTakesTheServerAndIsSigned() {
		String url = "http://cware.school.example/media/6001/7001.mp4";
		// The signature hashes the original address, the time and the key, so it is the same
		// whichever host the result points to.
		String signed = "?pkey=" + HashUtil.hash(url + "20261216" + "k") + "&ptime=20261216";
		assertEquals("http://play.school.example/media/6001/7001.mp4" + signed,
				PlayUrlBuilder.build(url, "k", "play.school.example", "20261216"));
		// An empty server name keeps the original host and still signs the address.
		assertEquals(url + signed, PlayUrlBuilder.build(url, "k", "", "20261216"));
		// An empty address gives "" with no signature.
		assertEquals("", PlayUrlBuilder.build("", "k", "play.school.example", "20261216"));
	}

	/** videofile.dat opens only with this device's key; a wrong key leaves no videofile.mp4. */
	@Test
	public void aDownloadedFileDecryptsOnlyWithItsKey() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		FileCipher.encrypt(new ByteArrayInputStream("lesson 7001".getBytes("UTF-8")), new File(dir, "videofile.dat"),
				"device-a");
		try {
			// Decrypting with a different key must throw BadPaddingException; if it returns, fail
			// ends the test.
			VideoDecryptor.decrypt(null, dir.getPath(), "device-b");
			fail("decrypted with another device's key");
		} catch (BadPaddingException expected) {
			// A failed decryption leaves no partial videofile.mp4 behind.
			assertFalse(new File(dir, "videofile.mp4").exists());
		}
		VideoDecryptor.decrypt(null, dir.getPath(), "device-a");
		// With the matching key, the plain text comes back byte for byte in videofile.mp4.
		assertEquals("lesson 7001", new String(Files.readAllBytes(new File(dir, "videofile.mp4").toPath()), "UTF-8"));
	}
}
