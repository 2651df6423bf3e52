/*
 * Builds signed, URL-encoded query strings for a web service, one method per request kind, each
 * with its own ws number. Each method joins its parameters as name=value pairs sorted by name and
 * signs that raw text with HMAC-SHA1 through sign. It then adds the same values plus the hex key
 * through Uri.Builder and returns the encoded query. Three methods first read a stored date from
 * the local database or preferences and use defaultDate when none is found.
 */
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

public class ServiceUrlBuilder
{
  /**
   * Lowercase hex digits, indexed by a nibble value from 0 to 15.
   */
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
  private AppPreferences store = null;
  /**
   * Fallback tarih value sent when no stored date is found for a request.
   */
  private final String defaultDate;
  private Context context;

  public ServiceUrlBuilder(Context context)
  {
    this.defaultDate = "2012-07-07 19:20:20";
    this.context = context;
  }

  /**
   * Each byte becomes two lowercase hex characters, high nibble first, so the output is twice the
   * input length; for byte 0x3A the nibbles 3 and 10 give "3a".
   */
  private static String toHex(byte[] bytes)
  {
    char[] hex = new char[2 * bytes.length];
    for (int i = 0; i < bytes.length; i++)
    {
      // Masking with 0xFF maps the signed byte into 0..255; without it a byte of -1 would shift to
      // a huge index and throw.
      int value = 0xFF & bytes[i];
      hex[2 * i] = HEX_DIGITS[value >>> 4];
      hex[2 * i + 1] = HEX_DIGITS[value & 0xF];
    }
    return new String(hex);
  }

  /**
   * Key and message become bytes through getBytes with the platform default charset, and the
   * 20-byte HMAC-SHA1 result is returned as 40 hex characters.
   */
  private static String hmacSha1(String message, String key)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(keySpec);
    return toHex(mac.doFinal(message.getBytes()));
  }

  /**
   * The signed text lists tarih before ws while the query puts ws first; the key covers only the
   * raw text passed to sign, so query order does not change it.
   */
  public String buildDateQuery(String date)
  {
    String key = sign("tarih=" + date + "&ws=9");
    // getEncodedQuery percent-encodes values while the signed text uses them raw, so a date such
    // as "2012-07-07 19:20:20" is signed with its space but sent encoded.
    return new Uri.Builder().appendQueryParameter("ws", "9").appendQueryParameter("tarih", date).appendQueryParameter("key", key).build().getEncodedQuery();
  }

  public String buildTypeQuery(String type)
  {
    String key = sign("tip=" + type + "&ws=7");
    return new Uri.Builder().appendQueryParameter("tip", type).appendQueryParameter("ws", "7").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * With no variable input, the key for ws=5 is identical on every call.
   */
  public String buildCifQuotationQuery()
  {
    String key = sign("ws=5");
    return new Uri.Builder().appendQueryParameter("ws", "5").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  public String buildListQuery(String type)
  {
    String key = sign("tip=" + type + "&ws=3");
    return new Uri.Builder().appendQueryParameter("tip", type).appendQueryParameter("ws", "3").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * The communication database is opened, read once and closed before signing, so no open handle
   * outlives the method.
   */
  public String buildContactInfoQuery()
  {
    CommunicationDatabase communicationDatabase = new CommunicationDatabase(this.context);
    communicationDatabase.open();
    CommunicationRecord record = communicationDatabase.getRecord();
    communicationDatabase.close();
    String date;
    if (record != null)
      date = record.getDate();
    else
      date = defaultDate;
    // tip is fixed at 7; the signed text keeps the alphabetical order tarih, tip, ws even though
    // the query sends ws before tip.
    String key = sign("tarih=" + date + "&tip=7&ws=1");
    return new Uri.Builder().appendQueryParameter("tarih", date).appendQueryParameter("ws", "1").appendQueryParameter("tip", "7").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * The page row is looked up by the title BulletinTitleResolver gives for type, and its date
   * becomes tarih; with no matching page, defaultDate is sent.
   */
  public String buildCorporatePageQuery(String type)
  {
    CorporatePageDao corporatePageDao = new CorporatePageDao(this.context);
    corporatePageDao.open();
    CorporatePage page = corporatePageDao.findByPageName(BulletinTitleResolver.getInstance().resolveTitle(type));
    corporatePageDao.close();
    String date;
    if (page != null)
      date = page.getDate();
    else
      date = defaultDate;
    String key = sign("tarih=" + date + "&tip=" + type + "&ws=1");
    return new Uri.Builder().appendQueryParameter("tarih", date).appendQueryParameter("ws", "1").appendQueryParameter("tip", type).appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * Same date fallback as buildCorporatePageQuery, but the date is read from AppPreferences under
   * the resolved title instead of the database.
   */
  public String buildBoardQuery(String type)
  {
    String storedDate = new AppPreferences(this.context).getString(BulletinTitleResolver.getInstance().resolveTitle(type));
    String date = (storedDate == null) ? defaultDate : storedDate;
    String key = sign("tarih=" + date + "&tip=" + type + "&ws=1");
    return new Uri.Builder().appendQueryParameter("tip", type).appendQueryParameter("tarih", date).appendQueryParameter("ws", "1").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * Same as buildIdTypeQuery with tip fixed at 3.
   */
  public String buildIdQuery(String id)
  {
    String key = sign("id=" + id + "&tip=3&ws=8");
    return new Uri.Builder().appendQueryParameter("id", id).appendQueryParameter("tip", "3").appendQueryParameter("ws", "8").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * Signs exactly the same text as buildDateQuery, so both give the same key for a date; only the
   * parameter order in the query differs.
   */
  public String buildDateOnlyQuery(String date)
  {
    String key = sign("tarih=" + date + "&ws=9");
    return new Uri.Builder().appendQueryParameter("tarih", date).appendQueryParameter("ws", "9").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * notificationCodes travels as a single value, so any separators inside it are signed raw and
   * percent-encoded in the query.
   */
  public String buildNotificationQuery(String notificationCodes, String token, String type)
  {
    String key = sign("bildirimKodu=" + notificationCodes + "&regId=" + token + "&tip=" + type + "&ws=11");
    return new Uri.Builder().appendQueryParameter("bildirimKodu", notificationCodes).appendQueryParameter("regId", token).appendQueryParameter("tip", type).appendQueryParameter("ws", "11").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  public String buildRegistrationQuery(String notificationCodes, String token, String type, String email, String name)
  {
    // ePosta and isim sit between bildirimKodu and regId to keep names alphabetical in the signed
    // text, while the query appends them last.
    String parameters = "bildirimKodu=" + notificationCodes + "&ePosta=" + email + "&isim=" + name + "&regId=" + token + "&tip=" + type + "&ws=11";
    Log.i("appclient", "ParameterStr = " + parameters);
    String key = sign(parameters);
    return new Uri.Builder().appendQueryParameter("bildirimKodu", notificationCodes).appendQueryParameter("regId", token).appendQueryParameter("tip", type).appendQueryParameter("ws", "11").appendQueryParameter("isim", name).appendQueryParameter("ePosta", email).appendQueryParameter("key", key).build().getEncodedQuery();
  }

  // HMAC-SHA1 of the parameter string as lowercase hex, or null when signing fails
  public String sign(String parameters)
  {
    try
    {
      return hmacSha1(parameters, "HMAC_KEY_PLACEHOLDER");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Signed order is donem, doviz, tip, ws, while the query starts with tip.
   */
  public String buildPeriodQuery(String type, String period, String currency)
  {
    String key = sign("donem=" + period + "&doviz=" + currency + "&tip=" + type + "&ws=4");
    return new Uri.Builder().appendQueryParameter("tip", type).appendQueryParameter("donem", period).appendQueryParameter("doviz", currency).appendQueryParameter("ws", "4").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  public String buildSimpleTypeQuery(String type)
  {
    String key = sign("tip=" + type + "&ws=2");
    return new Uri.Builder().appendQueryParameter("tip", type).appendQueryParameter("ws", "2").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * Like buildCifQuotationQuery, the key for ws=10 never varies.
   */
  public String buildMagazineQuery()
  {
    String key = sign("ws=10");
    return new Uri.Builder().appendQueryParameter("ws", "10").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  public String buildIdTypeQuery(String id, String type)
  {
    String key = sign("id=" + id + "&tip=" + type + "&ws=8");
    return new Uri.Builder().appendQueryParameter("id", id).appendQueryParameter("tip", type).appendQueryParameter("ws", "8").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  /**
   * The signed text puts mesaj before telefon alphabetically, but the query sends telefon before
   * mesaj.
   */
  public String buildSuggestionQuery(String nameSurname, String phone, String email, String message)
  {
    String key = sign("adSoyad=" + nameSurname + "&ePosta=" + email + "&mesaj=" + message + "&telefon=" + phone + "&ws=12");
    return new Uri.Builder().appendQueryParameter("adSoyad", nameSurname).appendQueryParameter("ePosta", email).appendQueryParameter("telefon", phone).appendQueryParameter("mesaj", message).appendQueryParameter("ws", "12").appendQueryParameter("key", key).build().getEncodedQuery();
  }

  public String buildKindQuery(String type)
  {
    String key = sign("tip=" + type + "&ws=6");
    return new Uri.Builder().appendQueryParameter("tip", type).appendQueryParameter("ws", "6").appendQueryParameter("key", key).build().getEncodedQuery();
  }
}
