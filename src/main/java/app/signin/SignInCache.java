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

/**
 * Process-wide cache of the stored Google sign-in account, read from one shared-preferences file
 * through a single lazily created instance.
 */
public class SignInCache
{
  private static final Lock instanceLock = new ReentrantLock();
  @GuardedBy("sLk")
  private static SignInCache instance;
  private final Lock lock = new ReentrantLock();
  @GuardedBy("mLk")
  private final SharedPreferences preferences;

  /**
   * Package-private so callers go through getInstance and share one instance.
   */
  SignInCache(Context paramContext)
  {
    this.preferences = paramContext.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  /**
   * Creation is serialised by instanceLock, so concurrent first calls still yield one instance;
   * the application context is kept so no activity is retained.
   */
  public static SignInCache getInstance(Context paramContext)
  {
    // A null context fails here, before the lock is taken.
    Preconditions.checkNotNull(paramContext);
    instanceLock.lock();
    SignInCache localSignInCache;
    try
    {
      if (instance == null)
        instance = new SignInCache(paramContext.getApplicationContext());
      localSignInCache = instance;
      return localSignInCache;
    }
    finally
    {
      instanceLock.unlock();
    }
  }

  /**
   * Joins a prefix and a suffix as "prefix:suffix"; a null suffix becomes the text "null" through
   * String.valueOf.
   */
  private static final String composeKey(String paramString1, String paramString2)
  {
    // The builder capacity covers the suffix, the one-character separator and the prefix, e.g.
    // "ab" and "xyz" give 6.
    int i = 1 + String.valueOf(paramString2).length();
    StringBuilder localStringBuilder = new StringBuilder(i + paramString1.length());
    localStringBuilder.append(paramString1).append(":").append(paramString2);
    return localStringBuilder.toString();
  }

  /**
   * Two-step lookup: the default entry names an account id, which then keys the stored account.
   * Returns null when no default is set, the entry is missing or it cannot be parsed.
   */
  public GoogleSignInAccount getSignInAccount()
  {
    String str1 = getString("defaultGoogleSignInAccount");
    boolean bool = TextUtils.isEmpty(str1);
    GoogleSignInAccount localGoogleSignInAccount = null;
    if (!bool)
    {
      String str2 = getString(composeKey("googleSignInAccount", str1));
      if (str2 != null)
      {
        try
        {
          localGoogleSignInAccount = GoogleSignInAccount.zaa(str2);
        }
        catch (JSONException localJSONException)
        {
          // an unparseable stored account is treated as absent
        }
      }
    }
    return localGoogleSignInAccount;
  }

  /**
   * Returns null for an absent key; reads are taken under the instance lock.
   */
  protected final String getString(String paramString)
  {
    this.lock.lock();
    try
    {
      return this.preferences.getString(paramString, null);
    }
    finally
    {
      this.lock.unlock();
    }
  }
}
