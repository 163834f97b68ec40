/*
 * An empty package-private class that declares no fields or methods.
 */
package com.obdera.chinaacc.pad.exam.task;

class TaskMarker {
}
