/*
 * Reads the hand-kept R.java and the one aapt generated with a single regex, turning each into a
 * map from "class.field" to a value string, then checks that every compiled entry exists in the
 * hand-kept file with the same value. Entries only in the hand-kept file are allowed. The current
 * class is whichever "class X {" matched last. Int arrays are flattened to comma lists, with
 * R.attr references looked up among attrs already parsed, so those attrs must come earlier in the
 * file.
 */
package com.obdera.chinaacc.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource that aapt compiled has the id that the hand-kept R.java gives it. */
public class RIdsMatchTest {

	@Test
	public void compiledResourcesKeepTheirIds() throws Exception {
		Map<String, String> kept = read(new File("src/main/java/com/obdera/chinaacc/pad/R.java"));
		Map<String, String> compiled = read(new File("target/aapt-r/com/obdera/chinaacc/pad/R.java"));
		// A parse that matches nothing gives an empty map, and the loop below would then pass
		// without checking anything; requiring more than 100 compiled entries rules that out.
		assertTrue(compiled.size() > 100);
		for (Map.Entry<String, String> e : compiled.entrySet()) {
			String mine = kept.get(e.getKey());
			assertNotNull("R." + e.getKey() + " is compiled but not in R.java", mine);
			assertEquals("R." + e.getKey(), mine, e.getValue());
		}
	}

	/** class.name -> value, ints as decimal, arrays as their attr names or ids. */
	private static Map<String, String> read(File file) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Map<String, String> out = new HashMap<String, String>();
		String cls = null;
		// Group 1 is a class name; group 2 is set only for int[]; group 3 is the field name; group
		// 4 is the value, a brace list, hex or decimal.
		Matcher m = Pattern.compile("class (\\w+)\\s*\\{|int(\\[\\])? (\\w+)\\s*=\\s*(\\{[^}]*\\}|0x[0-9a-fA-F]+|\\d+)").matcher(text);
		Map<String, Integer> attrs = new HashMap<String, Integer>();
		while (m.find()) {
			if (m.group(1) != null) {
				cls = m.group(1);
			} else if (m.group(2) == null) {
				// Integer.decode reads both hex and decimal, so "0x10" and "16" both become "16"
				// and compare equal.
				int v = Integer.decode(m.group(4));
				out.put(cls + "." + m.group(3), String.valueOf(v));
				if ("attr".equals(cls)) {
					attrs.put("R.attr." + m.group(3), v);
				}
			} else {
				StringBuilder ids = new StringBuilder();
				for (String part : m.group(4).replaceAll("[{}\\s]", "").split(",")) {
					if (!part.isEmpty()) {
						// An R.attr reference not seen yet maps to "null"; for example "{R.attr.a,
						// 0x2}" becomes a's decimal id, then "2,", each with a trailing comma.
						ids.append(part.startsWith("R.") ? String.valueOf(attrs.get(part)) : String.valueOf(Integer.decode(part))).append(',');
					}
				}
				out.put(cls + "." + m.group(3), ids.toString());
			}
		}
		return out;
	}
}
