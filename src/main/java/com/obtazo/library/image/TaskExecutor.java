/*
 * Three fixed-size pools built once in a static block: normalPool and cachePool with twice the CPU
 * count of threads, limitedPool with 3, so on 4 cores that is 8, 3 and 8. Core size equals maximum
 * size, so the zero keep-alive never retires threads. Queues are unbounded deques, so extra work
 * waits in the queue rather than being rejected.
 */
package com.obtazo.library.image;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {

	private static final ThreadPoolExecutor normalPool;

	private static final ThreadPoolExecutor limitedPool;

	private static final ThreadPoolExecutor cachePool;

	static {
		int cpuNum = Runtime.getRuntime().availableProcessors();
		normalPool = new ThreadPoolExecutor(cpuNum << 1, cpuNum << 1, 0L,
				TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
				new ThreadPoolExecutor.CallerRunsPolicy());
		limitedPool = new ThreadPoolExecutor(3, 3, 0L, 
				TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
				new ThreadPoolExecutor.CallerRunsPolicy());
		cachePool = new ThreadPoolExecutor(cpuNum << 1, cpuNum << 1, 0L,
				TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
				new ThreadPoolExecutor.CallerRunsPolicy());
	}
	
	/**
	 * Runs on normalPool: the cachePool requests that wait for it (a signed request's device
	 * registration) would otherwise deadlock once they fill cachePool.
	 */
	public static <T> Future<T> submit(Callable<T> task) {
		return normalPool.submit(task);
	}

	public static void execute(Runnable task) {
		// Each execute method holds its pool's monitor while enqueuing; submit does not.
		synchronized (normalPool) {
			normalPool.execute(task);
		}
	}
	
	public static void executeLimited(Runnable task) {
		synchronized (limitedPool) {
			limitedPool.execute(task);
		}
	}
	
	public static void executeCached(Runnable task) {
		synchronized (cachePool) {
			cachePool.execute(task);
		}
	}

}
