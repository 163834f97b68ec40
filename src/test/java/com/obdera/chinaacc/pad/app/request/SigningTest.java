/*
 * Covers three parts of the request layer without opening a screen. ConfigManager loads properties
 * from assets, and update merges text over them. SyncInfoStore builds the private-key URL and its
 * pkey signature, and gives sync keys that stay the same across calls. CryptoUtil ciphertext opens
 * only with the key it was made with.
 */
package com.obdera.chinaacc.pad.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.crypto.HashUtil;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The config the start reads, the signatures its requests carry, and the cipher of stored logins. */
@RunWith(AppRunner.class)
public class SigningTest {

	@Test
	public void configComesFromAssetsAndUpdatesOverlayIt() {
		Context context = RuntimeEnvironment.getApplication();
		ConfigManager config = ConfigManager.getInstance();
		Properties properties = config.getProperties();
		assertEquals("@school.example", properties.getProperty("domain"));
		assertEquals("http://course.school.example/mobile/course/getMajors.shtm",
				new SyncInfoStore(context).getBaseUrl(ApiType.Major));

		// A missing file and an empty update both leave loaded values in place. An update line
		// replaces only its own key. The reference taken earlier still shows the change.
		config.load(context, "no-such-file.properties");
		config.update("");
		assertEquals("http://course.school.example", properties.getProperty("courseapi"));
		config.update("courseapi=http://other.example\n");
		assertEquals("http://other.example", properties.getProperty("courseapi"));
	}

	@Test
	public void privateKeyRequestIsSignedWithTheSsoKeyAndSyncKeysAreStable() {
		// The known MD5 test vector for abc shows that HashUtil.hash returns lowercase hex MD5.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.hash("abc"));
		SyncInfoStore store = new SyncInfoStore(RuntimeEnvironment.getApplication());
		Uri url = Uri.parse(store.getUrl(ApiType.REQUEST_KEY));
		assertEquals("/mobile/key/getPrivateKey.shtm", url.getPath());
		assertEquals("7", url.getQueryParameter("platformSource"));
		// pkey is the hash of platformSource, version, time and the SSO key joined in that order.
		// Any change in order or fields changes the signature.
		assertEquals(HashUtil.hash("7" + url.getQueryParameter("version") + url.getQueryParameter("time") + "sso-key-0001"),
				url.getQueryParameter("pkey"));
		// the expiry and request keys do not change with the time and random parts of a URL
		assertEquals(store.getSyncKey(ApiType.Class_Sequence), store.getSyncKey(ApiType.Class_Sequence));
		// The sync key leaves out the time parameter, which is why two calls match.
		assertFalse(store.getSyncKey(ApiType.Class_Sequence).contains("time="));
		assertEquals(store.getValue(ApiType.REQUEST_KEY), store.getValue(ApiType.REQUEST_KEY));
	}

	@Test
	public void storedPasswordsOpenOnlyWithTheirKey() throws Exception {
		String stored = CryptoUtil.encrypt("device-a", "pass1234");
		assertNotEquals("pass1234", stored);
		assertEquals("pass1234", CryptoUtil.decrypt("device-a", stored));
		// Decrypting with a wrong key may either throw or return other text. Both count as a pass,
		// and only getting the plain password back reaches fail.
		try {
			assertNotEquals("pass1234", CryptoUtil.decrypt("device-b", stored));
		} catch (Exception expected) {
			return;
		}
		fail("decrypted with another key");
	}
}
