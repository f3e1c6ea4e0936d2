/*
 * Sends at most one ad request at a time and reports each outcome to the registered listener,
 * either as an h response or as an error. a(b) clears any earlier request through a(). It reports
 * an error when there is no network connection. When o.a.a(request) is true it answers from
 * o.a.c(request) without sending anything, and otherwise it builds and sends the request on a
 * shared thread pool. The worker and the callback from b(b) compare their captured request with
 * currentRequest under this object's lock, and each delivery calls a() first, so a stale result is
 * dropped.
 */
package com.facebook.ads.internal.o;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.ads.internal.p.a.m;
import com.facebook.ads.internal.p.a.n;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.q.a.l;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public class c
{
  private static final l threadFactory = new l();
  private static final ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newCachedThreadPool(threadFactory);
  private final Context context;
  private final f parser;
  private final com.facebook.ads.internal.l.a configStore;
  private final String endpointUrl;
  /**
   * Set by the worker just before sending and cleared by a() or by either callback; a() reaches a
   * request that has already been handed over through it.
   */
  private com.facebook.ads.internal.p.a.a httpClient;
  /**
   * Marks the live request: the worker and the callbacks compare their captured request with it by
   * reference, and a mismatch means it was cancelled or replaced.
   */
  private b currentRequest;
  private a listener;
  /**
   * Holds the fields of the last request prepared by the worker; a(String) reads CLIENT_REQUEST_ID
   * from it, and it stays null until some worker gets past its checks.
   */
  private Map<String, String> requestFields;
  
  public c(Context context)
  {
    this.context = context.getApplicationContext();
    parser = f.a();
    configStore = new com.facebook.ads.internal.l.a(this.context);
    endpointUrl = d.a();
  }
  
  private void a(h adResponse)
  {
    a();
    if (listener != null) {
      listener.a(adResponse);
    }
  }
  
  private void a(com.facebook.ads.internal.protocol.a adError)
  {
    a();
    if (listener != null) {
      listener.a(adError);
    }
  }
  
  /**
   * Turns a response body, from the server or from o.a.c, into a listener call. ADS goes to a(h),
   * ERROR becomes an error carrying the server's type and message, and any other type gives
   * UNKNOWN_RESPONSE. Any exception on the way, including one from the listener's own a(h), is
   * reported as PARSER_FAILURE with its message.
   */
  private void a(String responseBody)
  {
    try
    {
      g response = parser.a(responseBody);
      
      com.facebook.ads.internal.h.c info = response.a();
      if (info != null)
      {
        // Response metadata is applied before branching on type, so error responses also update
        // configStore and the cache state for currentRequest.
        configStore.a(info.b());
        
        com.facebook.ads.internal.o.a.a(info.a().d(), currentRequest);
      }
      switch (response.b())
      {
      case ADS: 
        h adResponse = (h)response;
        
        if (info != null)
        {
          if (info.a().e()) {
            com.facebook.ads.internal.o.a.a(responseBody, currentRequest);
          }
          // With no field map or no CLIENT_REQUEST_ID, requestString stays null or empty, and both
          // the hash steps and the k.a step below are skipped.
          String requestString = null;
          if (requestFields != null) {
            requestString = requestFields.get("CLIENT_REQUEST_ID");
          }
          String adResponseHash = response.c();
          if ((!TextUtils.isEmpty(adResponseHash)) && (!TextUtils.isEmpty(requestString)))
          {
            // ROT13-decode the salt
            StringBuilder salt = new StringBuilder();
            for (int index = 0; index < "m92823riscwqvg816njev620n51jsi9q".length(); index++)
            {
              char currentCharCode = "m92823riscwqvg816njev620n51jsi9q".charAt(index);
              if (((currentCharCode >= 'a') && (currentCharCode <= 'm')) || ((currentCharCode >= 'A') && (currentCharCode <= 'M'))) {
                // Letters a-m and A-M shift forward by 13, n-z and N-Z shift back by 13, and digits
                // pass through unchanged.
                currentCharCode = (char)(currentCharCode + 13);
              } else if (((currentCharCode >= 'n') && (currentCharCode <= 'z')) || ((currentCharCode >= 'N') && (currentCharCode <= 'Z'))) {
                currentCharCode = (char)(currentCharCode - 13);
              }
              salt.append(currentCharCode);
            }
            // The header hash is SHA-1 over request id, then response hash, then salt, encoded as
            // ISO-8859-1; the order must match the value carried in response.d() or the comparison
            // below never passes.
            byte[] headerHashValues = (requestString + adResponseHash + salt.toString()).getBytes("iso-8859-1");
            // A failure from getBytes or getInstance is caught at the end of this method, so the
            // whole response becomes PARSER_FAILURE and no ad is delivered.
            MessageDigest headerMessageDigest = MessageDigest.getInstance("SHA-1");
            headerMessageDigest.update(headerHashValues, 0, headerHashValues.length);
            String headerHash = com.facebook.ads.internal.q.a.h.a(headerMessageDigest.digest());
            // A mismatch only reports an event through q.d.a; the response is still delivered.
            if (!response.d().equals(headerHash)) {
              com.facebook.ads.internal.q.d.a.a(new com.facebook.ads.internal.protocol.i(), context);
            }
            // Uses the same three parts with the response hash first, so contentHash differs from
            // headerHash; it is handed to a new e(context) and not compared.
            byte[] contentHashValues = (adResponseHash + requestString + salt.toString()).getBytes("iso-8859-1");
            MessageDigest contentMessageDigest = MessageDigest.getInstance("SHA-1");
            contentMessageDigest.update(contentHashValues, 0, contentHashValues.length);
            String contentHash = com.facebook.ads.internal.q.a.h.a(contentMessageDigest.digest());
            new e(context).a(contentHash);
          }
          if ((!TextUtils.isEmpty(response.e())) && (!TextUtils.isEmpty(requestString))) {
            new com.facebook.ads.internal.k.a(context, requestString, response.e()).a();
          }
        }
        a(adResponse);
        return;
      case ERROR: 
        i errorResponse = (i)response;
        String errorMessage = errorResponse.f();
        AdErrorType errorType = AdErrorType.adErrorTypeFromCode(errorResponse.g(), AdErrorType.ERROR_MESSAGE);
        // When the error carries no message, the raw body becomes the message.
        a(com.facebook.ads.internal.protocol.a.a(errorType, errorMessage != null ? errorMessage : responseBody));
        return;
      }
      a(com.facebook.ads.internal.protocol.a.a(AdErrorType.UNKNOWN_RESPONSE, responseBody));
    }
    catch (Exception exception)
    {
      a(com.facebook.ads.internal.protocol.a.a(AdErrorType.PARSER_FAILURE, exception.getMessage()));
    }
  }
  
  private com.facebook.ads.internal.p.a.b b(final b request)
  {
    return new com.facebook.ads.internal.p.a.b()
    {
      // Reached only from a(Exception) with the lock held. If the exception carries a response
      // whose body is an ERROR object, that error's own type and message are reported. A missing
      // response, a body that throws JSONException, or any other body type falls through to
      // NETWORK_ERROR.
      void a(m exception)
      {
        com.facebook.ads.internal.o.a.b(c.this.currentRequest);
        
        c.this.httpClient = null;
        try
        {
          n networkResponse = exception.a();
          if (networkResponse != null)
          {
            String responseBody = networkResponse.e();
            g adApiResponse = c.this.parser.a(responseBody);
            if (adApiResponse.b() == g.a.ERROR)
            {
              i errorResponse = (i)adApiResponse;
              String errorMessage = errorResponse.f();
              
              AdErrorType errorType = AdErrorType.adErrorTypeFromCode(errorResponse.g(), AdErrorType.ERROR_MESSAGE);
              
              c.this.a(com.facebook.ads.internal.protocol.a.a(errorType, errorMessage == null ? responseBody : errorMessage));
              return;
            }
          }
        }
        catch (JSONException ignored) {}
        c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, exception.getMessage()));
      }
      
      // A result of a request that was cancelled or replaced meanwhile is dropped.
      @Override
      public void a(n networkResponse)
      {
        // The lock is held while a(String) runs, so listener calls for a server body run under it;
        // a null response is ignored and the listener hears nothing.
        synchronized (c.this)
        {
          if ((networkResponse != null) && (c.this.currentRequest == request))
          {
            String responseBody = networkResponse.e();
            
            com.facebook.ads.internal.o.a.b(c.this.currentRequest);
            c.this.httpClient = null;
            c.this.a(responseBody);
          }
        }
      }
      
      @Override
      public void a(Exception exception)
      {
        synchronized (c.this)
        {
          if (c.this.currentRequest != request) {
            return;
          }
          // The class must match exactly: a subclass of m takes the generic NETWORK_ERROR branch
          // and its response is never read.
          if (m.class.equals(exception.getClass())) {
            a((m)exception);
          } else {
            c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, exception.getMessage()));
          }
        }
      }
    };
  }
  
  /**
   * Cancels the live request, sent or not yet sent, so no result of it reaches the listener; also
   * runs with every result, before the listener hears of it, so one request is live at a time and
   * a request made on that answer is not cut short.
   */
  public synchronized void a()
  {
    currentRequest = null;
    if (httpClient != null)
    {
      httpClient.c(1);
      httpClient.b(1);
      httpClient = null;
    }
  }
  
  public void a(final b request)
  {
    a();
    // This runs before currentRequest is set, so the error goes out with no live request and
    // nothing else follows for this request.
    if (com.facebook.ads.internal.q.c.d.c(context) == com.facebook.ads.internal.q.c.d.a.NONE)
    {
      a(new com.facebook.ads.internal.protocol.a(AdErrorType.NETWORK_ERROR, "No network connection"));
      return;
    }
    currentRequest = request;
    
    com.facebook.ads.internal.g.a.a(context);
    // When this is true nothing is sent: a string from o.a.c(request) goes through a(String) on
    // the caller's thread, outside the lock, and a null gives LOAD_TOO_FREQUENTLY.
    if (com.facebook.ads.internal.o.a.a(request))
    {
      String cachedResponse = com.facebook.ads.internal.o.a.c(request);
      if (cachedResponse != null) {
        a(cachedResponse);
      } else {
        a(com.facebook.ads.internal.protocol.a.a(AdErrorType.LOAD_TOO_FREQUENTLY, null));
      }
      return;
    }
    executor.submit(new Runnable()
    {
      @Override
      public void run()
      {
        com.facebook.ads.internal.c.b.a(context);
        synchronized (c.this)
        {
          // A request cancelled or replaced before it goes out is dropped.
          if (currentRequest != request) {
            return;
          }
          // When request.e().a() is true no HTTP call is made: a protocol.b thrown by
          // request.e().a(b_3) is reported as an error, and otherwise request.e().b() is handled
          // as the body.
          if (request.e().a())
          {
            try
            {
              request.e().a(com.facebook.ads.internal.c.b.b_3);
            }
            catch (com.facebook.ads.internal.protocol.b ae)
            {
              c.this.a(com.facebook.ads.internal.protocol.a.a(ae));
              return;
            }
            c.this.a(request.e().b());
            return;
          }
          requestFields = request.f();
        }
        try
        {
          // NO_WRAP keeps the value on one line. Failure here is ignored so the request still goes
          // out.
          requestFields.put("M_BANNER_KEY", new String(
            Base64.encode((context.getPackageName() + " " + context.getPackageManager().getInstallerPackageName(context
            .getPackageName())).getBytes(), Base64.NO_WRAP)));
        }
        catch (Exception ignored) {}
        try
        {
          // True for NATIVE_250, NATIVE_UNKNOWN or a null c_3, and passed to q.c.d.b along with
          // the context.
          boolean isFullCoverage = (request.c_3 == com.facebook.ads.internal.protocol.f.NATIVE_250) || (request.c_3 == com.facebook.ads.internal.protocol.f.NATIVE_UNKNOWN) || (request.c_3 == null);
          com.facebook.ads.internal.p.a.a client = com.facebook.ads.internal.q.c.d.b(context, isFullCoverage);
          synchronized (c.this)
          {
            // The client was obtained outside the lock, so a() may have run meanwhile; the second
            // check stops a cancelled request from being sent, and storing the client lets a later
            // a() reach it.
            if (currentRequest != request) {
              return;
            }
            httpClient = client;
          }
          client.a(endpointUrl, client.b().a(requestFields), b(request));
        }
        catch (Exception exception)
        {
          synchronized (c.this)
          {
            if (currentRequest == request) {
              c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.AD_REQUEST_FAILED, exception.getMessage()));
            }
          }
        }
      }
    });
  }
  
  public void a(a listener)
  {
    this.listener = listener;
  }
  
  /**
   * A delivered result reaches one of these: a(h) for an ad response, or a(protocol.a) for any
   * error.
   */
  public interface a
  {
    void a(h response);
    
    void a(com.facebook.ads.internal.protocol.a error);
  }
}
