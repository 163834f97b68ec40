/*
 * Rebuilds a QuestionResult from a parcel: two ints and four strings feed the constructor, then
 * five more fields are read through setters.
 */
package com.obdera.chinaacc.pad.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a QuestionResult back in the order writeToParcel writes it. */
class QuestionResultCreator implements Parcelable.Creator<QuestionResult> {

	@Override
	public QuestionResult createFromParcel(Parcel source) {
		// Java evaluates constructor arguments left to right, so this read order is fixed; any
		// change must match the write side field for field.
		QuestionResult questionResult = new QuestionResult(source.readInt(), source.readInt(),
				source.readString(), source.readString(), source.readString(), source.readString());
		questionResult.setQuestionId(source.readString());
		questionResult.setPaperScoreId(source.readInt());
		questionResult.setResult(source.readInt());
		questionResult.setRightAnswer(source.readString());
		questionResult.setUserScore(source.readString());
		return questionResult;
	}

	@Override
	public QuestionResult[] newArray(int size) {
		return new QuestionResult[size];
	}
}
