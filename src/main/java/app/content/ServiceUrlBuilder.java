package app.content;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.storage.CommunicationDatabase;
import app.storage.CommunicationRecord;
import app.storage.CorporatePage;
import app.storage.CorporatePageDao;

import util.AppPreferences;
import util.BulletinTitleResolver;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds encoded query strings for service calls, each carrying a "key" parameter that signs the
 * request's parameters.
 */
public class ServiceUrlBuilder
{
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
  private AppPreferences store = null;
  private final String date;
  private Context context;

  public ServiceUrlBuilder(Context paramContext)
  {
    this.date = "2012-07-07 19:20:20";
    this.context = null;
    this.context = paramContext;
  }

  /**
   * Two lowercase hex characters per byte, high nibble first, e.g. byte 0x3A gives "3a"; masking
   * with 0xFF stops negative bytes indexing out of range.
   */
  private static String toHex(byte[] paramArrayOfByte)
  {
    char[] arrayOfChar1 = new char[2 * paramArrayOfByte.length];
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      int j = 0xFF & paramArrayOfByte[i];
      int k = 2 * i;
      char[] arrayOfChar2 = HEX_DIGITS;
      arrayOfChar1[k] = arrayOfChar2[(j >>> 4)];
      arrayOfChar1[(k + 1)] = arrayOfChar2[(j & 0xF)];
    }
    return new String(arrayOfChar1);
  }

  /**
   * The first argument is the message and the second the key; both are encoded with the platform
   * default charset.
   */
  private static String hmacSha1(String paramString1, String paramString2)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramString2.getBytes(), "HmacSHA1");
    Mac localMac = Mac.getInstance("HmacSHA1");
    localMac.init(localSecretKeySpec);
    return toHex(localMac.doFinal(paramString1.getBytes()));
  }

  public String buildDateQuery(String paramString)
  {
    // The signed string lists parameters alphabetically, which need not match the order in the
    // query itself; the same name order and raw values must be reproduced wherever the key is
    // checked.
    String str = sign("tarih=" + paramString + "&ws=9");
    return new Uri.Builder().appendQueryParameter("ws", "9").appendQueryParameter("tarih", paramString).appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildTypeQuery(String paramString)
  {
    String str = sign("tip=" + paramString + "&ws=7");
    return new Uri.Builder().appendQueryParameter("tip", paramString).appendQueryParameter("ws", "7").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildStatusQuery()
  {
    String str = sign("ws=5");
    return new Uri.Builder().appendQueryParameter("ws", "5").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildListQuery(String paramString)
  {
    String str = sign("tip=" + paramString + "&ws=3");
    return new Uri.Builder().appendQueryParameter("tip", paramString).appendQueryParameter("ws", "3").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildCurrentDateQuery()
  {
    CommunicationDatabase localCommunicationDatabase = new CommunicationDatabase(this.context);
    localCommunicationDatabase.open();
    CommunicationRecord localCommunicationRecord = localCommunicationDatabase.getRecord();
    localCommunicationDatabase.close();
    String str1;
    // When no record is stored, the fixed default date is both sent and signed.
    if (localCommunicationRecord != null)
      str1 = localCommunicationRecord.getDate();
    else
      str1 = "2012-07-07 19:20:20";
    String str2 = sign("tarih=" + str1 + "&tip=" + "7" + "&ws=" + "1");
    return new Uri.Builder().appendQueryParameter("tarih", str1).appendQueryParameter("ws", "1").appendQueryParameter("tip", "7").appendQueryParameter("key", str2).build().getEncodedQuery();
  }

  public String buildRateQuery(String paramString)
  {
    CorporatePageDao localCorporatePageDao = new CorporatePageDao(this.context);
    localCorporatePageDao.open();
    // The page is looked up by the name resolved from the type before its stored date is read.
    CorporatePage localCorporatePage = localCorporatePageDao.findByPageName(BulletinTitleResolver.getInstance().resolveTitle(paramString));
    localCorporatePageDao.close();
    String str1;
    if (localCorporatePage != null)
      str1 = localCorporatePage.getDate();
    else
      str1 = "2012-07-07 19:20:20";
    String str2 = sign("tarih=" + str1 + "&tip=" + paramString + "&ws=" + "1");
    return new Uri.Builder().appendQueryParameter("tarih", str1).appendQueryParameter("ws", "1").appendQueryParameter("tip", paramString).appendQueryParameter("key", str2).build().getEncodedQuery();
  }

  public String buildRateQueryFromStore(String paramString)
  {
    AppPreferences localAppPreferences = new AppPreferences(this.context);
    String str1 = localAppPreferences.getString(BulletinTitleResolver.getInstance().resolveTitle(paramString));
    // The signature covers the stored date, or the default when none is stored.
    String str2 = (str1 == null) ? "2012-07-07 19:20:20" : str1;
    String str3 = sign("tarih=" + str2 + "&tip=" + paramString + "&ws=" + "1");
    return new Uri.Builder().appendQueryParameter("tip", paramString).appendQueryParameter("tarih", str2).appendQueryParameter("ws", "1").appendQueryParameter("key", str3).build().getEncodedQuery();
  }

  public String buildIdQuery(String paramString)
  {
    String str = sign("id=" + paramString + "&tip=" + "3" + "&ws=" + "8");
    return new Uri.Builder().appendQueryParameter("id", paramString).appendQueryParameter("tip", "3").appendQueryParameter("ws", "8").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildDateOnlyQuery(String paramString)
  {
    String str = sign("tarih=" + paramString + "&ws=" + "9");
    return new Uri.Builder().appendQueryParameter("tarih", paramString).appendQueryParameter("ws", "9").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildNotificationQuery(String paramString1, String paramString2, String paramString3)
  {
    // Names are signed in alphabetical order: bildirimKodu, regId, tip, ws.
    String str = sign("bildirimKodu=" + paramString1 + "&regId=" + paramString2 + "&tip=" + paramString3 + "&ws=" + "11");
    return new Uri.Builder().appendQueryParameter("bildirimKodu", paramString1).appendQueryParameter("regId", paramString2).appendQueryParameter("tip", paramString3).appendQueryParameter("ws", "11").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildRegistrationQuery(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    // Signed order is bildirimKodu, ePosta, isim, regId, tip, ws; the query appends them in a
    // different order.
    String str1 = "bildirimKodu=" + paramString1 + "&ePosta=" + paramString4 + "&isim=" + paramString5 + "&regId=" + paramString2 + "&tip=" + paramString3 + "&ws=" + "11";
    Log.i("appclient", "ParameterStr = " + str1);
    String str2 = sign(str1);
    return new Uri.Builder().appendQueryParameter("bildirimKodu", paramString1).appendQueryParameter("regId", paramString2).appendQueryParameter("tip", paramString3).appendQueryParameter("ws", "11").appendQueryParameter("isim", paramString5).appendQueryParameter("ePosta", paramString4).appendQueryParameter("key", str2).build().getEncodedQuery();
  }

  // HMAC-SHA1 of the parameter string as lowercase hex, or null when signing fails
  public String sign(String paramString)
  {
    try
    {
      // Every signature uses this one fixed key.
      String str = hmacSha1(paramString, "HMAC_KEY_PLACEHOLDER");
      return str;
    }
    catch (Exception localException)
    {
      // Any failure is swallowed, so callers get a null signature and the key parameter carries no
      // usable value.
      localException.printStackTrace();
    }
    return null;
  }

  public String buildPeriodQuery(String paramString1, String paramString2, String paramString3)
  {
    // Signed order is donem, doviz, tip, ws, while the query starts with tip.
    String str = sign("donem=" + paramString2 + "&doviz=" + paramString3 + "&tip=" + paramString1 + "&ws=" + "4");
    return new Uri.Builder().appendQueryParameter("tip", paramString1).appendQueryParameter("donem", paramString2).appendQueryParameter("doviz", paramString3).appendQueryParameter("ws", "4").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildSimpleTypeQuery(String paramString)
  {
    String str = sign("tip=" + paramString + "&ws=" + "2");
    return new Uri.Builder().appendQueryParameter("tip", paramString).appendQueryParameter("ws", "2").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildVersionQuery()
  {
    String str = sign("ws=" + "10");
    return new Uri.Builder().appendQueryParameter("ws", "10").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildIdTypeQuery(String paramString1, String paramString2)
  {
    String str = sign("id=" + paramString1 + "&tip=" + paramString2 + "&ws=" + "8");
    return new Uri.Builder().appendQueryParameter("id", paramString1).appendQueryParameter("tip", paramString2).appendQueryParameter("ws", "8").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildContactQuery(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    // The telefon value is signed after mesaj, keeping the alphabetical order of names rather than
    // argument order.
    String str = sign("adSoyad=" + paramString1 + "&ePosta=" + paramString3 + "&mesaj=" + paramString4 + "&telefon=" + paramString2 + "&ws=" + "12");
    return new Uri.Builder().appendQueryParameter("adSoyad", paramString1).appendQueryParameter("ePosta", paramString3).appendQueryParameter("telefon", paramString2).appendQueryParameter("mesaj", paramString4).appendQueryParameter("ws", "12").appendQueryParameter("key", str).build().getEncodedQuery();
  }

  public String buildKindQuery(String paramString)
  {
    String str = sign("tip=" + paramString + "&ws=" + "6");
    return new Uri.Builder().appendQueryParameter("tip", paramString).appendQueryParameter("ws", "6").appendQueryParameter("key", str).build().getEncodedQuery();
  }
}
