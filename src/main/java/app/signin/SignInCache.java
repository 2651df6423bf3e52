/*
 * Caches Google sign-in data in the private shared preferences file
 * "com.google.android.gms.signin" behind one process-wide instance. getSignInAccount reads the
 * default account id, then the JSON stored under a composed key, and parses it. Every preference
 * read goes through getString under a per-instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class SignInCache
{
  /**
   * Guards creation of the shared instance so that concurrent first calls create only one.
   */
  private static final Lock instanceLock = new ReentrantLock();
  @GuardedBy("instanceLock")
  private static SignInCache instance;
  private final Lock lock = new ReentrantLock();
  @GuardedBy("lock")
  private final SharedPreferences preferences;

  SignInCache(Context context)
  {
    this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
  }

  /**
   * The application context is kept, so the instance holds no Activity; later calls ignore their
   * context and return the first instance.
   */
  public static SignInCache getInstance(Context context)
  {
    Preconditions.checkNotNull(context);
    instanceLock.lock();
    try
    {
      if (instance == null)
        instance = new SignInCache(context.getApplicationContext());
      return instance;
    }
    finally
    {
      instanceLock.unlock();
    }
  }

  /**
   * For example, composeKey("googleSignInAccount", id) gives "googleSignInAccount:" followed by
   * the id.
   */
  private static final String composeKey(String prefix, String suffix)
  {
    return prefix + ":" + suffix;
  }

  public GoogleSignInAccount getSignInAccount()
  {
    String accountId = getString("defaultGoogleSignInAccount");
    GoogleSignInAccount account = null;
    // An empty or missing default id means no account, so null is returned without a second read.
    if (!TextUtils.isEmpty(accountId))
    {
      String accountJson = getString(composeKey("googleSignInAccount", accountId));
      if (accountJson != null)
      {
        try
        {
          account = GoogleSignInAccount.zaa(accountJson);
        }
        catch (JSONException e)
        {
          // an unparseable stored account is treated as absent
        }
      }
    }
    return account;
  }

  /**
   * Returns null when the key is absent.
   */
  protected final String getString(String key)
  {
    this.lock.lock();
    try
    {
      return this.preferences.getString(key, null);
    }
    finally
    {
      this.lock.unlock();
    }
  }
}
