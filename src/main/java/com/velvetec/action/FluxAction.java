package com.velvetec.action;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A class handler to execute an action in order. This class works with
 * <code>SerialDispatcher</code> class to queue up Actions and executed it one by one. <br/>
 * To perform an action: <br/>
 * <ol>
 * <li>Create an Action object</li>
 * <li>Implement <code>execute()</code> with the background operation</li>
 * <li>Enqueue the Action to the Dispatcher</li>
 * </ol>
 * 
 */
public abstract class FluxAction<Params> implements Runnable 
{
	private static String LOG_TAG = FluxAction.class.getSimpleName();
	
	/** Name of action */
	protected String name = "NoName";
	/** Parameters */
	protected Params[] params;
	/** The background process */
	protected Callable<ActionResult> callable;
	
	protected ExecutorService executor;
	
	/** Maximum time to process action. Default is 30 seconds. */
	protected int timeout = 30000;
	/**
	 * Create a FluxAction
	 */
	@SafeVarargs
	public FluxAction(Params...params) 
	{
		setParams(params);
	}
	/**
	 * Set name of this action
	 * @param name Action name need to be set.
	 * @return Self
	 * @throws IllegalArgumentException
	 * 				if name is <code>null</code> or empty
	 */
	public FluxAction<Params> setName(final String name) throws IllegalArgumentException 
	{
		if (TextUtils.isEmpty(name)) 
		{
			throw new IllegalArgumentException("Action name can not null or empty");
		}
		this.name = name;
		return this;
	}
	/**
	 * Get an asynchronous process
	 * @return A Callable represents an asynchronous operation
	 */
	public Callable<ActionResult> getCallable() 
	{
		// Built once on first use and reused by every later run().
		if (callable == null)
		{
			callable = new Callable<ActionResult>() 
			{
				@Override
				public ActionResult call() throws Exception {
					return execute();
				}
			};
		}
		return callable;
	}
	
	/**
	 * Get the action name
	 * @return Action name
	 */
	public String getName() 
	{
		// Unnamed actions get "@hashCode" so log lines can tell them apart. The test ignores case,
		// so "noname" also gets the suffix.
		return name.equalsIgnoreCase("NoName") ? name + "@" + hashCode() : name;
	}
	
	/**
	 * Give the time allowed to execute the action before it times out
	 * 
	 * @return Timeout in milliseconds.
	 */
	public int getTimeout() 
	{
		return timeout;
	}
	
	/**
	 * Synchronized on the action, so posting one instance twice runs it twice in sequence. The
	 * dispatcher thread waits here for up to the timeout.
	 */
	@Override
	public final synchronized void run() 
	{
		try
		{
			// executor stays null until SerialDispatcher.enqueue sets it. A null or shut-down
			// executor throws here, and the outer catch drops the action without logging.
			Future<ActionResult> completion = executor.submit(getCallable());
			try
			{
				// The result is discarded. After a timeout the task is not cancelled and keeps
				// running on the pool.
				completion.get(getTimeout(), TimeUnit.MILLISECONDS);
				Log.i(LOG_TAG, toString() + " finished");
			}
			catch (TimeoutException e)
			{
				Log.w(LOG_TAG, toString() + " time out");
			}
			catch (Exception e)
			{
				// Failures from execute() arrive wrapped in ExecutionException, so this logs the
				// wrapper's message.
				Log.e(LOG_TAG, toString() + " error. Details: " + e.getMessage());
			}
		}
		catch(Exception e)
		{
			//Dispatcher can be shutdown
		}
	}
	
	@Override
	public String toString() 
	{
		return "Action " + getName();
	}
	/**
	 * Set action timeout (in millisecond)
	 * @param timeout timeout need to be set
	 * @return instance of FluxAction
	 * @throws IllegalArgumentException
	 * 					if timeout <= 0
	 */
	public FluxAction<Params> setTimeout(final int timeout) throws IllegalArgumentException 
	{
		if (timeout <= 0)
		{
			throw new IllegalArgumentException("Action timeout must be greater than 0");
		}
		
		this.timeout = timeout;
		return this;
	}
	/** Set parameters for the action */
	public FluxAction setParams(Params...parms) 
	{
		// The array is stored without a copy. Calling with no arguments stores an empty array.
		this.params = parms;
		return this;
	}
	
	/**
	 * Package-private so only this package, meaning the dispatcher, can set it.
	 */
	void setExecutor(ExecutorService executor)
	{
		this.executor = executor;
	}
	/** Perform an action in background */
	public abstract ActionResult execute();
	/** Represent action's result */
	public static class ActionResult {
		
	}
}
