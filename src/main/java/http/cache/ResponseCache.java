/*
 * Stores response bodies on disk in a DiskLruCache, keyed by the lowercase hex MD5 of the URL or
 * key string, with each entry split into a metadata stream holding an 8-byte big-endian write
 * timestamp and a body stream. A single shared instance is created by initialize from a Context
 * and fetched with getInstance, which returns null until initialize succeeds. Writers come from
 * beginWrite, which records the timestamp at once, and are finished through closeWriter, which
 * commits or aborts depending on whether any write failed. Readers come from beginRead, which
 * discards entries older than ttl or dated in the future, and are released through closeReader.
 * The cache version passed to DiskLruCache is the app's version code.
 */
package http.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.store.AppUtils;
import app.store.StoreLog;

import com.jakewharton.disklrucache.DiskLruCache;

import stats.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResponseCache {
	
	/**
	 * Lookup table for toHex, indexed by a 4-bit value, giving lowercase digits.
	 */
	private static final char[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};
	
	/* cache 基础文件夹 */
    static final String TAG = "ResponseCache";
    static final String DISK_CACHE_DIR = "http_cache";
    /**
     * 10 MiB (10 × 1024 × 1024 = 10,485,760 bytes), used by setupCache whenever the caller passes
     * a size of zero or below.
     */
    static final long DEFAULT_MAX_CACHE_SIZE = 10 * 1024 * 1024;
    

    /**
     * Stream indexes inside each DiskLruCache entry; ENTRY_COUNT is passed to every open call as
     * the number of streams per entry.
     */
    static final int ENTRY_METADATA = 0;
    static final int ENTRY_BODY = 1;
    static final int ENTRY_COUNT = 2;
    
    private static ResponseCache instance = null;
    
    /**
     * Static so createDefaultCache can read the path the constructor computed; it stays null if
     * the external storage lookup throws, and then new File(null) throws a NullPointerException
     * that initialize catches and logs.
     */
    static String cacheDirectory = null;
    
    private DiskLruCache diskCache;
    private int cacheVersion;
    
    
    public ResponseCache() {
    	try {
			cacheDirectory = Environment.getExternalStorageDirectory().getPath() + "/examplevendor/AndroidStore/" + DISK_CACHE_DIR +"/";
		} catch (Exception e) {
			StoreLog.errorWithTag(TAG, "cant get default cache dir");
		}
    	
    	diskCache = null;
    }
	
	
	/**
	 * Once instance is set, later calls do nothing; if creation throws, instance stays null and a
	 * later call tries again. It shares the class lock with getInstance, so a caller that sees a
	 * non-null instance sees it fully set up.
	 */
	public static final synchronized void initialize(Context ctx) {
        if (instance == null) {
            try {
            	long t1 = System.currentTimeMillis();
                instance = createDefaultCache(ctx);
                StoreLog.debugWithTag(TAG, "create cache cost:" + (System.currentTimeMillis() - t1));
            } catch (Exception e) {
            	StoreLog.errorWithTag(TAG, "cant make cache:" + e.getMessage());
            }
        }
    }

    public static final synchronized ResponseCache getInstance() {
        return instance;
    }
    
	private static ResponseCache createDefaultCache(Context ctx) throws IOException {
		StoreLog.debugWithTag(TAG, "newDefaultCache");
        ResponseCache cache = new ResponseCache();
        File tempDir = new File(cacheDirectory);
        // Passing 0 makes setupCache fall back to DEFAULT_MAX_CACHE_SIZE.
        cache.setupCache(ctx, tempDir, 0);
        return cache;
    }
	
	/**
	 * MD5 gives a fixed 32-character hex name whatever the URL's length or characters, so any URL
	 * becomes a usable DiskLruCache key; both exceptions are wrapped in AssertionError since MD5
	 * and UTF-8 are required on every Java platform.
	 */
	private String hashKey(String url) {
	    try {
	        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	        byte[] md5bytes = messageDigest.digest(url.getBytes("UTF-8"));
	        return toHex(md5bytes);
	    } catch (NoSuchAlgorithmException e) {
	        throw new AssertionError(e);
	    } catch (UnsupportedEncodingException e) {
	        throw new AssertionError(e);
	    }
	}
	
	private static String toHex(byte[] bytes) {
		char[] digits = HEX_DIGITS;
	    char[] buf = new char[bytes.length * 2];
	    int c = 0;
	    for (byte b : bytes) {
	        // High nibble first: the byte 0xA7 (-89 as a signed byte) gives (b >> 4) & 0xf = 10,
	        // so 'a', then b & 0xf = 7, so '7', making "a7"; the mask drops the sign bits the
	        // shift copies in.
	        buf[c++] = digits[(b >> 4) & 0xf];
	        buf[c++] = digits[b & 0xf];
	    }
	    return new String(buf);
	}
	
	/**
	 * Must run before any read or write; until then diskCache is null and the read, write and
	 * remove methods log and return null or do nothing.
	 */
	public void setupCache(Context ctx, File cacheDir, long maxSize) throws IOException {
		if(maxSize <= 0) {
			maxSize = DEFAULT_MAX_CACHE_SIZE;
		}
		cacheVersion = AppUtils.getVersionCode(ctx);  
		StoreLog.debugWithTag(TAG, "setupCache:" + cacheDir + " maxCacheSize:" + maxSize + " cacheVersion:" + cacheVersion);
		
	    diskCache = DiskLruCache.open(cacheDir, cacheVersion, ENTRY_COUNT, maxSize);
	}
	
	
	/**
	 * Big-endian by ByteBuffer's default order, so the value 1 becomes seven zero bytes then 0x01;
	 * bytesToLong reads the same order back and needs at least 8 bytes.
	 */
	public static byte[] longToBytes(long x) {
	    ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE /Byte.SIZE);
	    buffer.putLong(x);
	    return buffer.array();
	}

	public static long bytesToLong(byte[] bytes) {
	    return ByteBuffer.wrap(bytes).getLong();
	}
	
	public void removeCache(String url) {
		StoreLog.debugWithTag(TAG, "removeCache:" + url + " cache:" + diskCache);
		if(!TextUtils.isEmpty(url) && diskCache != null) {
			String key;
			try {
				key = hashKey(url);
				boolean success = diskCache.remove(key);
				StoreLog.debugWithTag(TAG, "remove url:" + key + " success:" + success);
			} catch (Exception e) {
				StoreLog.debugWithTag(TAG, "removeCache exp:" +e.getMessage());
			} 
		}
	}
	
	/**
	 * Returns null when the key is empty, ttl is 0, the disk cache is missing or opening the entry
	 * fails, so callers must check before writing.
	 */
	public CacheWriter beginWrite(String key, long ttl) {
		StoreLog.debugWithTag(TAG, "beginWrite:" + key);
		CacheWriter writer = null;
		if(!TextUtils.isEmpty(key)) {
			key = hashKey(key);
			if(ttl == 0) {
				StoreLog.debugWithTag(TAG, "ttl is 0, no need to write cache");
				return null;
			}
			
			if(!TextUtils.isEmpty(key)) {
				if(diskCache != null) {
					DiskLruCache.Editor editor = null;
					OutputStream os = null;
					try {
						
						boolean success = diskCache.remove(key);
						StoreLog.debugWithTag(TAG, "remove old:" + success);
						
						editor = diskCache.edit(key);
						// The timestamp is written now, so a cached body's age is measured from
						// the start of the write, not from its commit.
						os = editor.newOutputStream(ENTRY_METADATA);
						long cacheTime = System.currentTimeMillis();
						StoreLog.debugWithTag(TAG, "beginWrite cacheTime:" + cacheTime);
						os.write(longToBytes(cacheTime));
						os.flush();
						
						StoreLog.debugWithTag(TAG, "ok, renturn writer");
						// The editor stays open and now belongs to the writer; the entry is
						// committed or aborted only when closeWriter closes it.
						writer = new CacheWriter(editor);
						
					} catch (Exception e) {
						e.printStackTrace();
						StoreLog.errorWithTag(TAG, "beginWrite exp:" + e.getMessage());
						if(editor != null) {
							try {
								editor.abort();
							} catch (Exception ignored) {
							}
						}
					}finally {
						if(os != null) {
							IoUtils.closeQuietly(os);
						}
					}
				}else {
					StoreLog.errorWithTag(TAG, "mCache is null");
				}
			}
		}
		
		return writer;
	}
	
	public void closeWriter(CacheWriter writer) {
		if(writer != null) {
			IoUtils.closeQuietly(writer);
		}
	}
	
	/**
	 * Returns a reader only for an entry whose timestamp lies within [now - ttl, now]; saved at
	 * 1,000 with ttl 500, a read at 1,400 succeeds, while one at 1,600 removes the entry and
	 * returns null.
	 */
	public CacheReader beginRead(String key, long ttl) {
		CacheReader reader = null;

		StoreLog.debugWithTag(TAG, "beginReadCache:" + key);
		if (!TextUtils.isEmpty(key)) {
			key = hashKey(key);

			if (ttl == 0) {
				StoreLog.debugWithTag(TAG, "ttl is 0, no need to read cache");
				return null;
			}

			if (!TextUtils.isEmpty(key)) {
				if (diskCache == null) {
					StoreLog.errorWithTag(TAG, "mCache is null");
				} else {
					try {
						DiskLruCache.Snapshot snapshot = diskCache.get(key);
						if (snapshot != null) {
							reader = new CacheReader(snapshot);
							if (reader.error != null) {
								StoreLog.errorWithTag(TAG,
										"create cache reader unsuccessfully!");
								// An entry whose streams cannot be opened is removed so a later
								// write can replace it.
								boolean success = diskCache.remove((key));
								closeReader(reader);
								reader = null;
							} else {

								long cacheSaveTime = reader.getCacheTime();
								long currentTime = System.currentTimeMillis();
								StoreLog.debugWithTag(TAG, "cacheSaveTime:"
										+ cacheSaveTime + " ttl:" + ttl
										+ " current:" + currentTime);
								if (currentTime > cacheSaveTime + ttl) {
									StoreLog.errorWithTag(TAG,
											"Cache expired!!!");
									diskCache.remove((key));
									closeReader(reader);
									reader = null;
								} else {
									// A timestamp in the future, such as after the system clock is
									// set backwards, is treated as invalid rather than fresh.
									if (currentTime < cacheSaveTime) {
										StoreLog.errorWithTag(TAG,
												"currentTime < cacheSaveTime, wrong data!");
										diskCache.remove((key));
										closeReader(reader);
										reader = null;
									} else {
										StoreLog.debugWithTag(TAG,
												"read ok, return reader");
									}
								}
							}
						} else {
							StoreLog.errorWithTag(TAG, "no Cache");
							reader = null;
						}
					} catch (Exception e) {
						StoreLog.errorWithTag(TAG,
								"beginReadCache err:" + e.getMessage());
					}
				}
			}
		}
		
		return reader;
	}
	
	public void closeReader(CacheReader reader) {
		if(reader != null) {
			IoUtils.closeQuietly(reader);
		}
	}
	
	/**
	 * Streams into the body slot of an open editor; the first failure is kept in error, later
	 * writes are skipped, and close then aborts the entry instead of committing, so a failed body
	 * is not published.
	 */
	public static class CacheWriter implements Closeable{
		private DiskLruCache.Editor editor;
		private OutputStream os;
		private Throwable error;
		
		public CacheWriter(DiskLruCache.Editor editor) {
			this.editor = editor;
			try {
				os = editor.newOutputStream(ResponseCache.ENTRY_BODY);
			} catch (IOException e) {
				error = e;
				e.printStackTrace();
				StoreLog.debugWithTag(TAG, "CacheWriter ctor err:" + e.getMessage());
			}
		}
		
		public void write(byte[] data, int offset, int length) {
			if(error == null) {
				try {
					os.write(data, offset, length);
				}catch (Exception e) {
					error = e;
					StoreLog.errorWithTag(TAG, "CacheWriter write error:" + e.getMessage());
					IoUtils.closeQuietly(os); 
				}
			}
		}
		
		
		@Override
		public void close() throws IOException {
			if(os != null) {
				try {
					os.flush();
				} catch (Exception e) {
				}
				IoUtils.closeQuietly(os);
			}
			
			if(editor != null) {
				if(error == null) {
					StoreLog.debugWithTag(TAG, "Writer commit");
					editor.commit();
				}else {
					StoreLog.debugWithTag(TAG, "Writer abort");
					editor.abort();
				}
			}
		}
		
	}
	
	
	/**
	 * Reads the 8-byte timestamp from the metadata stream when built, then holds the body stream
	 * open; any failure is stored in error and thrown again by read.
	 */
	public static class CacheReader implements Closeable{
		private long cacheTime;
		private DiskLruCache.Snapshot snapshot;
		private InputStream is;
		private Throwable error;
		
		public long getCacheTime() {
			return cacheTime;
		}
		
		public CacheReader(DiskLruCache.Snapshot snapshot) {
			this.snapshot = snapshot;
			InputStream is = null;
			try {
				is = snapshot.getInputStream(ResponseCache.ENTRY_METADATA);
				byte[] bytes = new byte[8];
				is.read(bytes);
				cacheTime = bytesToLong(bytes);
				StoreLog.debugWithTag(TAG, "CacheReader cacheTime:" + cacheTime);
			} catch (Exception e) {
				error = e;
				StoreLog.errorWithTag(TAG, "CacheReader cant get Cache time:" + e.getMessage());
				return;
			}finally {
				if(is != null) {
					IoUtils.closeQuietly(is);
				}
			}
			
			try {
				this.is = snapshot.getInputStream(ResponseCache.ENTRY_BODY);
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
				StoreLog.debugWithTag(TAG, "CacheReader ctor err:" + e.getMessage());
			}
		}
		
		/**
		 * Returns the count from the body stream's read, -1 at end of data; a stored error from
		 * construction or an earlier read is thrown instead of reading.
		 */
		public int read(byte[] buffer) throws Throwable {
			int len = -1;
			if(error != null) {
				StoreLog.errorWithTag(TAG, "error:" + error);
				throw error;
			}
		
			try {   
				len = is.read(buffer);
			} catch (Exception e) {
				error = e;
				StoreLog.errorWithTag(TAG, "CacheReader error:" + e.getMessage());
				IoUtils.closeQuietly(is); 
				throw error;
			}
			
			return len;
		}
		
		@Override
		public void close() throws IOException {
		
			if(snapshot != null) {
				snapshot.close();
			}
		}
		
	}
	
	/**
	 * Deletes the cache and reopens an empty one with the same directory, version and size limit,
	 * because a deleted DiskLruCache is closed and cannot be used again.
	 */
	public void clearCache() {
		if (diskCache != null) {
			try {
				StoreLog.debugWithTag(TAG, "clear all the http response cache.");
				File dir = diskCache.getDirectory();
				long maxSize = diskCache.getMaxSize();
				diskCache.delete();
				diskCache = DiskLruCache.open(dir, cacheVersion, ENTRY_COUNT, maxSize);
			} catch (IOException e) {
				StoreLog.debugWithTag(TAG, "clear all the http response cache error!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cache hit and miss counters.
	 */
	public volatile int cacheHits;
	public volatile int cacheMisses;
}
