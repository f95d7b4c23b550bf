/*
 * Runs HTTP requests on a shared thread pool and reports each result to listeners keyed by a
 * ticket. A DataSource is made only through the Builder. setCache installs the response cache at
 * once, while build() sets up cookies and then the executor, so build() must run before any
 * request. executeRequest wraps a request in a QueryRunner, records it in the requests map under a
 * new ticket, observes it and queues it. update() then removes that entry and passes the Response
 * or the exception to the request's listeners. makeRequest goes through FutureRequestHelper, which
 * turns those callbacks into futures.
 */
package com.inqbarna.datasource;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.integralblue.httpresponsecache.HttpResponseCache;

import java.io.File;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataSource implements Observer {
    /**
     * Pool size the Builder uses unless setMaxRequests is given a value of 1 or more.
     */
    private static final int DEFAULT_MAXIMUM_NUMBER_OF_PARALLEL_REQUESTS = 5;

	static final String TAG = "IQDataSource";
    private FutureRequestHelper mRequestHelper = null;
	private static boolean DEFAULT_USE_COOCKIES = true;
    private static long DEFAULT_THREAD_KEEP_ALIVE_SECS = 60;

	
	/**
	 * Static, so tickets from nextId are unique across every DataSource in the process.
	 */
	private static long sid = 0;
	
	
	/**
	 * Non-null only when the java.net.CookieManager could not be installed; that one set is then
	 * handed to every QueryRunner.
	 */
	private Set<String> cookies;
	
	private ThreadPoolExecutor executor;

	/**
	 * Ticket to in-flight request, guarded by its own monitor because executeRequest, forceStop
	 * and update can be called from different threads.
	 */
	private final Map<Object, RequestRunning> requests;
	
	private DataSource() {
	    // The helper is given this instance before any executor exists, so it must not issue
	    // requests until build() has run.
	    mRequestHelper = new FutureRequestHelper(this);
		requests = new HashMap<Object, DataSource.RequestRunning>();
	}

	public static Builder builder() {
		return new DataSource.Builder( new DataSource() );
	}
	
	
	
	/**
	 * Puts the cache in an "http" subfolder of baseFolder. It tries the platform HttpResponseCache
	 * through reflection, and on any failure falls back to the library one. A second failure is
	 * only logged, so setup goes on without a cache.
	 */
	private void enableCache(long mMaxSizeBytes, File baseFolder) {
	    File cacheDir = new File(baseFolder, "http");

	    try {
	        Class<?> httpResponseCacheClass = Class.forName("android.net.http.HttpResponseCache");
	        Method installMethod = httpResponseCacheClass.getMethod("install", File.class, long.class);
	        installMethod.invoke(null, cacheDir, mMaxSizeBytes);
	    } catch (Exception httpResponseCacheNotAvailable) {
	        Log.d(TAG, "android.net.http.HttpResponseCache not available, probably because we're running on a pre-ICS version of Android. Using com.integralblue.httpresponsecache.HttpHttpResponseCache.");
				try {
					HttpResponseCache.install(cacheDir, mMaxSizeBytes);
	    	} catch (Exception e) {
	        	    Log.e(TAG, "Failed to set up com.integralblue.httpresponsecache.HttpResponseCache", e);
	    	}
	    }
	}
	/**
	 * Installs a CookieManager with ACCEPT_ALL as the process-wide default CookieHandler, so it
	 * affects every connection that uses that default. If reflection fails, the manual cookie set
	 * takes its place.
	 */
	private void enableCookies() {
		boolean useManualCookies = false;

		try {
			CookieHandler myCookieHandler = (CookieHandler) Class.forName("java.net.CookieManager")
					.getConstructor(
							Class.forName("java.net.CookieStore"),
							Class.forName("java.net.CookiePolicy")
					)
					.newInstance(null, Class.forName("java.net.CookiePolicy").getField("ACCEPT_ALL").get(null));
			CookieHandler.setDefault(myCookieHandler);
		} catch (Exception javaNetCookieNotAvailable) {
			javaNetCookieNotAvailable.printStackTrace();
			Log.d(TAG, "java.net.CookieManager not available, probably because we're running on a pre-ICS version of Android. Using com.integralblue.httpresponsecache.HttpHttpResponseCache.");
			useManualCookies = true;
		}
		
		if ( useManualCookies ) {
			cookies = new HashSet<String>();
		} else {
			cookies = null;
		}
	}
	
    private void createExecutor(int maxParallelRequests, long keepAliveSecs) {
        // Core and maximum size are equal and the queue is unbounded, so at most
        // maxParallelRequests run at once; waiting runnables leave the queue in priority order
        // rather than arrival order.
        executor = new ThreadPoolExecutor(maxParallelRequests, maxParallelRequests, keepAliveSecs, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        // Lets even core threads end after keepAliveSecs of idling, so an idle DataSource holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
    }
    
    /**
     * Without a listener the result is still tracked and removed in update(), but nobody is called
     * back.
     */
    Object executeRequest(Context context, RequestInterface request) {
        return executeRequest(context, request, null);
    }
    
	/**
	 * Returns the ticket that forceStop and the listener callbacks use as the key.
	 */
	Object executeRequest( Context context, RequestInterface request, HttpListener listener ) {
		Object ticket = nextId();
		if ( request.hasEnableDebug() ) {
		    Log.d( TAG, "Will execute -> " + request.getRequestMethod().toString() + " " + request.getUrl() );
		}
		// Only the application context is passed on, so the runner holds no reference to the
		// caller's context.
		QueryRunner qr = QueryRunner.createQueryRunner(context.getApplicationContext(), request.getPriority(), request.getUrl(), request.getRequestMethod(), request.getHeaders(), request.getCharset(), request.getBodyBuilder(), request.isNecessaryForceNoCache(), ticket, request.hasEnableDebug(), request.hasEnableTrustCertificates() );
		// The entry is stored before the observer is added and the runner is queued, so update()
		// finds it even if the runner finishes at once.
		synchronized (requests) {
			requests.put(ticket, new RequestRunning(qr, request, listener));
		}
		qr.addObserver(this);
		if(cookies!=null)
			qr.setCookies(cookies);
		executor.execute(qr);
		return ticket;
	}

    /**
     * processor turns the raw Response into V, and cacheSource is attached to the returned future
     * for getCache.
     */
    public <V> FutureData<V> makeRequest( Context ctxt, Request r, DataProcessor<V> processor, CacheSource<V> cacheSource ) {
        return mRequestHelper.makeRequest(ctxt, r, processor, cacheSource);
    }

    public FutureData<Response> makeRequest( Context ctxt, Request req ) {
        // Identity processor, so the future yields the Response itself.
        return mRequestHelper.makeRequest(ctxt, req, new DataProcessor<Response>() {
            @Override
            public Response ProcessResult(Response r) throws Exception {
                return r;
            }
        }, null);
    }
	
	public int getMaximumNumberOfParallelRequests() {
		return executor.getMaximumPoolSize();
	}
	
	/**
	 * The order matters: ThreadPoolExecutor rejects a maximum below the current core size. Going
	 * from 5 to 3, the core drops to 3 first and then the maximum becomes 3. Going from 5 to 8,
	 * the maximum rises to 8 before the core follows.
	 */
	public void setMaximumNumberOfParallelRequests(
			int maximumNumberOfParallelRequest) {
		if (maximumNumberOfParallelRequest < executor.getCorePoolSize()) {
			executor.setCorePoolSize(maximumNumberOfParallelRequest);
		}
		executor.setMaximumPoolSize(maximumNumberOfParallelRequest);
		executor.setCorePoolSize(maximumNumberOfParallelRequest);
	}

	public static class Builder {
		private DataSource mInstance;
		private boolean mHasCookies;
		private int mMaxRequests;
        private long mKeepAliveSecs;

		Builder( DataSource instance ) {
			mInstance = instance;
			mHasCookies = DEFAULT_USE_COOCKIES;
			mMaxRequests = DEFAULT_MAXIMUM_NUMBER_OF_PARALLEL_REQUESTS;
            mKeepAliveSecs = DEFAULT_THREAD_KEEP_ALIVE_SECS;
		}

		public Builder disableCookies() {
			mHasCookies = false;
			return this;
		}

		/**
		 * Ignored when the size is 0 or less or the folder is null; otherwise the cache is
		 * installed right away, not at build().
		 */
		public Builder setCache ( long cacheSizeBytes, File cacheDir ) {
			if ( cacheSizeBytes > 0 && null != cacheDir ) {
				mInstance.enableCache( cacheSizeBytes, cacheDir );
			}
			return this;
		}

		public Builder setMaxRequests( int maxReq ) {
			// Values below 1 are ignored and the previous value is kept.
			if ( maxReq >= 1 ) {
				mMaxRequests = maxReq;
			}
			return this;
		}

        /**
         * Number of seconds threads take idle before terminate
         */
        public Builder setThreadAliveTime(long seconds) {
            // Values below 20 are ignored, so the default of 60 stays.
            if (seconds>=20) {
                mKeepAliveSecs = seconds;
            }
            return this;
        }

		public DataSource build() {
			if ( mHasCookies ) {
				mInstance.enableCookies();
			}
			
			mInstance.createExecutor( mMaxRequests, mKeepAliveSecs );
			
			return mInstance;
		}
	}
	
	
	/**
	 * Unknown or already reported tickets do nothing, because update() removes the entry first;
	 * the stop call is made outside the lock.
	 */
	public void forceStop(Object ticket) {
		RequestRunning requestInfo;
		synchronized (requests) {
			requestInfo = requests.get(ticket);			
		}
		
		if (requestInfo!=null) {
			requestInfo.getQueryRunner().forceStop();
		}
	}
	
	/**
	 * Synchronized on the class, so concurrent callers get distinct values: the first call returns
	 * 0, the next 1, boxed as Long.
	 */
	private static synchronized Object nextId() {
		return sid++;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof QueryRunner) {
			observable.deleteObserver(this);
			Pair<Object, Object> pair = ( Pair<Object, Object> )data;
			RequestRunning requestInfo;
			
			synchronized (requests) {
				 requestInfo = requests.remove(pair.first);
			}
			
			if (requestInfo != null) {
				if (pair.second instanceof Response) {
				    for ( HttpListener listener : requestInfo.getListeners() ) {
				        listener.onDataReceived(pair.first, ( Response ) pair.second);
				    }
				} else if (pair.second instanceof Exception || null == pair.second) {
				    for ( HttpListener listener : requestInfo.getListeners() ) {
				        listener.onErrorOccurred(pair.first, ( Exception )pair.second);
				    }
				} else {
					throw new RuntimeException();
				}
			}
		}
	}
	
	/**
	 * Ties a runner to its request and listeners. The constructor skips a null listener, but
	 * addListener throws on one.
	 */
	private class RequestRunning {
	    final private QueryRunner queryRunner;
	    final private RequestInterface request;
	    final private List<HttpListener> listeners;
        
        public RequestRunning(QueryRunner queryRunner, RequestInterface request, HttpListener listener) {
            super();
            this.queryRunner = queryRunner;
            this.request = request;
            listeners = new ArrayList<HttpListener>();
            
            if ( null != listener ) {
                listeners.add(listener);
            }
        }
        
        public RequestRunning(QueryRunner queryRunner, RequestInterface request) {
            this( queryRunner, request, null );
        }
        
        public void addListener( HttpListener listener ) {
            if ( null == listener ) {
                throw new NullPointerException("The listener can't be null.");
            }
            
            listeners.add( listener );
        }
        
        public QueryRunner getQueryRunner() {
            return queryRunner;
        }
        public RequestInterface getRequest() {
            return request;
        }
        public List<HttpListener> getListeners() {
            return listeners;
        }
	    
	}
}
