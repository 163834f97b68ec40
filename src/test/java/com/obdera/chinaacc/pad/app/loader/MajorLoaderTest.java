/*
 * Feeds MajorLoader one good majors reply and then two unusable ones, checking the list it returns
 * each time. The calls share what MajorDb stores, so order matters: the good reply must come
 * first, or the bad replies have nothing to fall back on and the kept-list assertions fail.
 */
package com.obdera.chinaacc.pad.app.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.db.MajorDb;
import com.obdera.chinaacc.pad.app.model.Chapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The majors reply is stored; a bad or empty reply keeps what is stored. */
@RunWith(AppRunner.class)
public class MajorLoaderTest {

	/**
	 * The first major has one subject with course 201 and one with an empty courseID. The second
	 * major has only a subject with an empty courseID, so the filter leaves it out entirely.
	 */
	private static final String REPLY = "{\"code\":\"1\",\"coursesMsg\":["
			+ "{\"courseEduID\":\"1\",\"courseEduName\":\"初级\",\"subjectList\":["
			+ "{\"eduSubjectID\":\"101\",\"eduSubjectName\":\"实务\",\"mobileTitle\":\"\",\"courseID\":\"201\",\"boardID\":\"301\"},"
			+ "{\"eduSubjectID\":\"102\",\"eduSubjectName\":\"经济法\",\"mobileTitle\":\"\",\"courseID\":\"\",\"boardID\":\"302\"}]},"
			+ "{\"courseEduID\":\"2\",\"courseEduName\":\"没有课程\",\"subjectList\":["
			+ "{\"eduSubjectID\":\"103\",\"eduSubjectName\":\"财管\",\"mobileTitle\":\"\",\"courseID\":\"\",\"boardID\":\"303\"}]}]}";

	@Test
	public void replyIsStoredAndBadRepliesKeepIt() {
		Context context = RuntimeEnvironment.getApplication();
		MajorLoader loader = new MajorLoader();

		List<Chapter> majors = loader.loadMajors(context, null, REPLY);
		// a major is offered only with a subject that has a course, and only such subjects
		assertEquals(1, majors.size());
		assertEquals("初级", majors.get(0).getName());
		assertEquals(1, majors.get(0).getTopics().size());
		assertEquals("201", majors.get(0).getTopics().get(0).getCourseId());

		// A non-JSON error page and a well-formed reply with an empty list both count as unusable,
		// and each returns the stored list.
		for (String bad : new String[] {"<html>502 Bad Gateway</html>", "{\"code\":\"1\",\"coursesMsg\":[]}"}) {
			List<Chapter> kept = loader.loadMajors(context, null, bad);
			assertEquals(1, kept.size());
			assertEquals("实务", kept.get(0).getTopics().get(0).getName());
		}
		// The store still holds the one major after both bad replies, so neither one overwrote it.
		assertEquals(1, MajorDb.loadMajors().size());
	}
}
