// Part of the app's server replacement: the endpoints of the exam area (seed: seed-exam.json).
package stubserver;

class ExamArea extends Area {

	ExamArea(AppServer server) {
		super(server);
	}
}
