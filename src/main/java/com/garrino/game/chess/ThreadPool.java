package com.garrino.game.chess;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**@brief 线程池
 * */
public final class ThreadPool {
	private ExecutorService executor = null; //Java线程池
	private List<Runnable> taskBuffer = null; //未执行任务列表
	private ExecutorService stopped = null; // shut down by pause; its interrupted task may still run
	
	/**
	 * One worker thread, so tasks run one at a time in the order added.
	 */
	public ThreadPool(){ //创建一个单线程的线程池
		executor = Executors.newSingleThreadExecutor();
		taskBuffer = new LinkedList<Runnable>();
	}
	
	public void pause(){
		synchronized(this){
			if(this.executor!=null){
				// The task already running is interrupted and not returned; only queued tasks get
				// buffered. resume waits for it to end before running them.
				List<Runnable> tasks = this.executor.shutdownNow(); //获得未完成任务列表
				Iterator<Runnable> itr = tasks.iterator();
				
				while(itr.hasNext()){ //将未完成任务列表保存，以便resume后执行
					this.taskBuffer.add(itr.next());
					itr.remove();
				}
				this.stopped = this.executor;
				this.executor = null;
			}
		}
	}
	
	public void resume(){
		synchronized(this){
			if(this.executor==null){
				this.executor = Executors.newSingleThreadExecutor();
				final ExecutorService previous = this.stopped;
				if (previous != null) {
					this.executor.execute(new Runnable() {
						@Override
						public void run() {
							try {
								previous.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
							} catch (InterruptedException e) {
							}
						}
					});
				}
				
				// Buffered tasks are resubmitted in order, before any later addTask.
				Iterator<Runnable> itr = this.taskBuffer.iterator(); //在这里执行未执行的任务
				while(itr.hasNext()){
					this.executor.execute(itr.next());
					itr.remove();
				}
			}
		}
	}
	
	public void shutDown(){
		synchronized(this){
			if(this.executor!=null){
				this.executor.shutdownNow();
			}
		}
	}
	
	public void addTask(Runnable task){
		synchronized(this){
			// While paused, tasks wait here until resume.
			if(this.executor==null){
				this.taskBuffer.add(task);
			} else {
				this.executor.execute(task);
			}
		}
	}
}
