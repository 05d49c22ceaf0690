/*
 * Provides one shared instance that runs blocking GET and POST requests through BDNetworkCore and
 * returns each outcome as a BDNetworkResult instead of throwing. A GET may carry a key: while a
 * GET with that key is running, another GET with the same key returns null instead of running.
 * Keys go into a shared list before the request and are removed in a finally block. Failures map
 * to ERROR_CODE_IO for IOException, the exception's own status code for NetworkException, and
 * ERROR_CODE_UNKNOWN for anything else.
 */
package us.renbenix.bigdata.network;

import android.text.TextUtils;

import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.bigdata.network.basic.IBDNetwork;
import us.renbenix.bigdata.network.basic.NetworkException;
import us.renbenix.bigdata.network.core.BDNetworkCore;
import us.renbenix.bigdata.network.model.BDNetworkResult;

public class BDNetwork implements IBDNetwork {
    /**
     * Volatile so the unsynchronized first null check in instance() sees a fully constructed
     * object published by another thread.
     */
    private static volatile BDNetwork sBDNetwork = null;

    public static final int ERROR_CODE_IO = -1;
    public static final int ERROR_CODE_UNKNOWN = -2;
    private final BDNetworkCore mCore = new BDNetworkCore();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Holds keys of GET requests now running; a copy-on-write list lets contains, add and remove
     * be called from many threads without external locking.
     */
    private CopyOnWriteArrayList<String> mRequestList =
            new CopyOnWriteArrayList<String>();
    /**
     * double check单例
     *
     * @return BDNetwork单例对象
     */
    public static BDNetwork instance() {
        if (null == sBDNetwork) {
            synchronized (BDNetwork.class) {
                if (null == sBDNetwork) {
                    sBDNetwork = new BDNetwork();
                }
            }
        }
        return sBDNetwork;
    }

    private BDNetwork() {

    }

    @Override
    public BDNetworkResult get(final String url) {
        // A null key skips duplicate suppression, so this overload always performs the request.
        return get(null, url);
    }

    @Override
    public BDNetworkResult get(String key, final String url) {
        // When the key is already listed the method returns null, not a failed result, so callers
        // must check for null.
        if(canBeExecute(key)) {
            addKey(key);
            BDNetworkResult result = new BDNetworkResult();
            try {
                String content = mCore.get(url);
                handleSuccess(result, content);
            }catch (IOException e) {
                handleException(result, BDNetwork.ERROR_CODE_IO, e.getLocalizedMessage());
            }catch (NetworkException e) {
                handleException(result, e.getStatusCode(), e.getLocalizedMessage());
            }catch (Exception e) {
                handleException(result, BDNetwork.ERROR_CODE_UNKNOWN, e.getLocalizedMessage());
            }finally {
                // Runs after success and after every caught failure, so the key is freed and a
                // later GET with the same key can run.
                removeKey(key);
            }
            return result;
        }
        return null;
    }
    private boolean canBeExecute(String key) {
        boolean can = false;
        // Null or empty keys are never tracked, so they are always allowed.
        if(TextUtils.isEmpty(key)) {
            can = true;
        } else {
            if(mRequestList.contains(key)) {
                can = false;
            } else {
                can = true;
            }
        }
        return can;
    }
    @Override
    public BDNetworkResult post(final String url,
                                final SequenceInputStream inputStream) {
        // POST takes no key, so identical concurrent posts are never suppressed.
        BDNetworkResult result = new BDNetworkResult();
        try {
            String postResult = mCore.post(url, inputStream);
            handleSuccess(result, postResult);
        }catch (IOException e) {
            handleException(result, BDNetwork.ERROR_CODE_IO, e.getLocalizedMessage());
        }catch (NetworkException e) {
            handleException(result, e.getStatusCode(), e.getLocalizedMessage());
        }catch (Exception e) {
            handleException(result, BDNetwork.ERROR_CODE_UNKNOWN, e.getLocalizedMessage());
        }

        return result;
    }

    private void addKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            mRequestList.add(key);
        }
    }

    private void removeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Removes only the first matching entry.
            mRequestList.remove(key);
        }
    }

    private void handleException(BDNetworkResult result, int errorCode, String errorMsg) {
        // The code is either a NetworkException status or one of the negative constants, which
        // lets callers tell local failures from ones reported by the core.
        result.setErrorCode(errorCode);
        result.setErrorMsg(errorMsg);
        result.setSuccess(false);
    }

    private void handleSuccess(BDNetworkResult result, String data) {
        result.setSuccess(true);
        result.setResult(data);
    }
}
