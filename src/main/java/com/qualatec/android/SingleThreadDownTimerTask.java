/*
 * Reports progress on each timer tick: compares the task's byte count with the count saved at the
 * previous tick, derives bytes per second and remaining seconds, and passes them to the status
 * callback.
 */
package com.qualatec.android;

import java.util.TimerTask;

public class SingleThreadDownTimerTask extends TimerTask {
	private SingleThreadDownTask _singlethreaddowntask;
	private int oldDownSize;
	public SingleThreadDownTimerTask(SingleThreadDownTask singlethreaddowntask) {
		super();
		this._singlethreaddowntask = singlethreaddowntask;
		oldDownSize = _singlethreaddowntask.getCurrentDownSize();
	}

	@Override
	public void run() {
		int AllSize = _singlethreaddowntask.getFileAllSize();
		int downLoadSize = _singlethreaddowntask.getCurrentDownSize();
		// With delay 3000, 9000 new bytes give 9000 / 3 = 3000 per second.
		int speed = (_singlethreaddowntask.getCurrentDownSize() - oldDownSize)
				/ (SingleThreadDownTask.getDelay() / 1000);
		// Skips the tick when no bytes arrived, which also avoids a division by zero.
		if(speed!=0){			
			int time = (AllSize-downLoadSize)/speed;
			_singlethreaddowntask.get_idownstatus().Downing(
					_singlethreaddowntask.get_uid(), AllSize, downLoadSize,speed,time+1);
		}
		oldDownSize = _singlethreaddowntask.getCurrentDownSize();
	}
}
