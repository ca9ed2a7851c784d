/*
 * Stores a login receipt as one '#'-separated string of key=value pairs in the app-private file
 * "pw_receipt" and reads it back. saveReceiptString writes the string. loadReceiptFromDevice reads
 * the file and passes the text to decodeReceipt, which fills a StoredReceipt. removeReceiptString
 * empties the file. Errors are logged, not thrown, so callers see failure only as a null or
 * unchanged result.
 */
package com.garleria.ruk.android.paywizard.util;

import android.content.Context;
import android.util.Log;

import com.garleria.ruk.android.paywizard.object.StoredReceipt;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PwUtil
{
  public static String TAG = "PwUtil";

  // Save a Receipt Request String to the Device
  public static void saveReceiptString(Context context, String strEmail, String strPassword, String strProdcode, int iCSN)
  {
    try
    {
      String strReceipt = "strEmail=" + strEmail;
      strReceipt += "#strPassword=" + strPassword;
      strReceipt += "#strPlatform=" + strProdcode;
      if (iCSN > 0)
        strReceipt += "#intCSN=" + iCSN;

      FileOutputStream fos = context.openFileOutput("pw_receipt", Context.MODE_PRIVATE);
      fos.write(strReceipt.getBytes());
      fos.close();
    }
    catch (Exception e)
    {
      Log.e(TAG, "Error creating receipt string for storage: " + e.toString());
    }
  }

  // Load the Stored Receipt from the Device
  public static StoredReceipt loadReceiptFromDevice(Context context, StoredReceipt sr)
  {
    try
    {
      FileInputStream file = context.openFileInput("pw_receipt");

      // Concatenate the string returned into one buffer so we can process it
      StringBuffer buff = new StringBuffer();
      DataInputStream in = new DataInputStream(file);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String line;
      // Lines are joined with no separator, so any line break inside the stored text is dropped
      // before decoding.
      while ((line = br.readLine()) != null)
      {
        buff.append(line);
      }

      in.close();
      file.close();

      sr = decodeReceipt(buff.toString());

      // Validate the Email Address, Password, and Product Code
      if (sr != null)
      {
        // decodeReceipt never returns null, so this check is what turns an emptied or partial
        // receipt into a null result.
        if ((sr.getEmail() == null) || (sr.getPassword() == null) || (sr.getProductCode() == null))
          sr = null;
      }
    }
    catch (IOException ioe)
    {
      // A missing file also lands here, and the sr the caller passed in is returned unchanged.
      Log.e(TAG, "Error searching device for receipt: " + ioe.toString());
    }

    return sr;
  }

  // Remove the Receipt using the String
  public static void removeReceiptString(Context context)
  {
    // The file stays in place but is empty, so a later load decodes no fields and its null checks
    // decide the result.
    String strReceipt = "";
    try
    {
      FileOutputStream fos = context.openFileOutput("pw_receipt", Context.MODE_PRIVATE);
      fos.write(strReceipt.getBytes());
      fos.close();
    }
    catch (Exception e)
    {
      Log.e(TAG, "Error removing receipt string: " + e.toString());
    }
  }

  // Decode the Receipt back into a Container Object
  public static StoredReceipt decodeReceipt(String strReceipt)
  {
    StoredReceipt sr = new StoredReceipt();

    try
    {
      String strEl[];
      String[] el = strReceipt.split("#");
      for (int i = 0; i < el.length; i++)
      {
        // The value is only the text between the first and second '='. For "strEmail=" split drops
        // the trailing empty part, so strEl[1] throws and the outer catch ends decoding with only
        // the fields set so far.
        strEl = el[i].split("=");
        if (strEl[0].equals("strEmail"))
        {
          sr.setEmail(strEl[1]);
        }

        if (strEl[0].equals("strPassword"))
        {
          sr.setPassword(strEl[1]);
        }

        if (strEl[0].equals("strPlatform"))
        {
          sr.setProductCode(strEl[1]);
        }

        // The CSN has its own catch, so a non-numeric value is logged and the loop moves on to the
        // remaining pairs.
        try
        {
          if (strEl[0].equals("intCSN"))
          {
            sr.setCustomerRef(Integer.parseInt(strEl[1]));
          }
        }
        catch (Exception e)
        {
          Log.e(TAG, "Could not decode CSN: " + e.toString());
        }
      }
    }
    catch (Exception e)
    {
      Log.e(TAG, "Error decoding receipt: " + e.toString());
    }

    return sr;
  }
}
