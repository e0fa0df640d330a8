/*
 * Ties a calling Activity to header and parameter maps and a retry count, and passes itself,
 * together with the method, URL, tag and listener, to ApiClient's shared instance for the request.
 * ResponseListener is the success and failure callback pair that callers supply, each callback
 * taking a tag and a string.
 */
package com.belvofen.formationXFree;

import android.app.Activity;

import java.util.HashMap;

public class RequestHelper
{
  private HashMap headers = new HashMap();
  private HashMap params = new HashMap();
  private int retryCount = 0;
  private final Activity activity;
  
  public Activity getActivity()
  {
    return this.activity;
  }
  
  public HashMap getParams()
  {
    return this.params;
  }
  
  public HashMap getHeaders()
  {
    return this.headers;
  }
  
  public int getRetryCount()
  {
    return this.retryCount;
  }
  
  public interface ResponseListener
  {
    void onSuccess(String tag, String response);
    
    void onFailure(String tag, String error);
  }

    public RequestHelper(final Activity _activity) {
        activity = _activity;
    }

    public void request(final String _method, final String _url, final String _tag, final ResponseListener listener) {
        ApiClient.getInstance().execute(this, _method, _url, _tag, listener);
    }
}
