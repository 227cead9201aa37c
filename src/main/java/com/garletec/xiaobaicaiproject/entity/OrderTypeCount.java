/*
 * Carries five order counts, one per order state, each read and written through its own getter and
 * setter.
 */
package com.garletec.xiaobaicaiproject.entity;

public class OrderTypeCount {
	/**
	 * Every count starts at 0, so a count that is never set reads as zero.
	 */
	private int waitPayCount;
	private int waitSendCount;
	private int waitReceiveCount;
	private int waitCommentCount;
	private int refundCount;
	

	public int getWaitPayCount() {
		return waitPayCount;
	}

	public void setWaitPayCount(int waitPayCount) {
		this.waitPayCount = waitPayCount;
	}

	public int getWaitSendCount() {
		return waitSendCount;
	}

	public void setWaitSendCount(int waitSendCount) {
		this.waitSendCount = waitSendCount;
	}

	public int getWaitReceiveCount() {
		return waitReceiveCount;
	}

	public void setWaitReceiveCount(int waitReceiveCount) {
		this.waitReceiveCount = waitReceiveCount;
	}

	public int getWaitCommentCount() {
		return waitCommentCount;
	}

	public void setWaitCommentCount(int waitCommentCount) {
		this.waitCommentCount = waitCommentCount;
	}

	public int getRefundCount() {
		return refundCount;
	}

	public void setRefundCount(int refundCount) {
		this.refundCount = refundCount;
	}



}
