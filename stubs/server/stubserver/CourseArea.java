// Part of the app's server replacement: the endpoints of the course area (seed: seed-course.json).
package stubserver;

class CourseArea extends Area {

	CourseArea(AppServer server) {
		super(server);
	}
}
